/*
 * Wraps one app_uid and is Serializable, so it can be stored in a Bundle argument.
 */
package com.belnotra.sysdk.entity

import java.io.Serializable

class SmallUsername(val app_uid: String) : Serializable
