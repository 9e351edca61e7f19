/*
 * Handles the edit screen's permission result. It always clears the permission-dialog flag, hides
 * the keyboard and closes the emoji panel. Only when every permission was granted does it open
 * album selection, passing the entity's current temporary picture list.
 */
package com.garvolio.moments.activity

import com.garvolio.framework.permission.common.PermissionResultCallback
import com.garvolio.framework.utils.DeviceUtils
import com.garvolio.provider.router.MediaRouter

internal class MuaMomentsEditActivityPermissionCallback(
    private val activity: MuaMomentsEditActivity
) : PermissionResultCallback {

    override fun onResult(
        all: Boolean,
        granted: MutableList<String>?,
        denied: MutableList<String>?,
        settingDenied: MutableList<String>?
    ) {
        MuaMomentsEditActivity.setShowingPermissionDialog(activity, false)
        DeviceUtils.hideKeyboard(
            MuaMomentsEditActivity.getContentEditOf(activity),
            false
        )
        MuaMomentsEditActivity.setEmojiPanelShown(activity, false)

        if (all) {
            MediaRouter.openAlbumSelect(
                activity, MuaMomentsEditActivity.getDynamicEntity(activity)?.tmpPicList);
        }
    }
}
