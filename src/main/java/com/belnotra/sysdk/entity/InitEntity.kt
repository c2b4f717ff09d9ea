/*
 * Carries one integer duration as try_play_duration, and no unit is fixed here.
 */
package com.belnotra.sysdk.entity

class InitEntity(val try_play_duration: Int)
