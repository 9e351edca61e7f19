package com.garvolio.gift.asyncproject

import android.graphics.Bitmap
import com.garvolio.giftnobility.entity.MuaGiftGradeNoticeEntity
import java.io.File

/**
 * Told once a gift grade-up notice is ready to show: the notice, its downloaded SVGA file and the
 * picture for the notice's first image slot (null when it has none or it failed to load).
 */
interface MuaGiftGradeNoticeCallback {
    fun onNoticeLoaded(noticeEntity: MuaGiftGradeNoticeEntity, svgaFile: File, bitmap: Bitmap?)
}
