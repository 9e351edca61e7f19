package com.garvolio.mediatools.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One picture of the picture selector: its file path and its pick order (0 while not picked,
 * otherwise its 1-based position among the picks).
 */
@Parcelize
class MuaPicBean(var path: String = "", var num: Int = 0) : Parcelable
