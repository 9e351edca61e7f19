/*
 * Holds per-upload token options, defaulting to compression on and a public token.
 */
package com.garvolio.basis.upload

import androidx.annotation.Keep

@Keep
class MuaUploadParams constructor(tokenType: Int = 107,
                state: Int = UploadState.getStateNone()) {
    var isCompression = true
    var tokenSufix = ""
    var tokenIsPublic = true
    var tokenType: Int
    init {
        this.tokenType = tokenType
    }

}
