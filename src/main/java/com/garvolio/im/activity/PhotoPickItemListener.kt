/*
 * Routes a dialog choice by its string resource id: the camera entry takes a photo, the album
 * entry picks one with both flags false, and any other id is ignored.
 */
package com.garvolio.im.activity

import com.garvolio.basis.dialog.ArrayDialogUtils
import com.garvolio.mediatools.utlis.PicturePickerHelper
import com.garvolio.resource.R

/** 处理从弹窗选中拍摄还是从相册挑选 */
class PhotoPickItemListener(private val picker: PicturePickerHelper) : ArrayDialogUtils.ItemSelectListener {

    override fun onItemSelected(item: String?, result: Int) {
        if (result == R.string.photo_pick_camera) {
            picker.takePhoto(false)
        } else if (result == R.string.photo_pick_album) {
            picker.pickPhotoWithBurn(false, false)
        }
    }
}
