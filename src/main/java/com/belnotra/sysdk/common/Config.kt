/*
 * Holds mutable process-wide flags and init data, which any code reads and writes directly.
 */
package com.belnotra.sysdk.common

import com.belnotra.sysdk.entity.InitEntity

object Config {

    var VISITOR_MODEL = false

    var FORCE_REAL_NAME = false

    var initEntity: InitEntity? = null
}
