/*
 * Downloads an album file, saves it locally, and, when the save yields a URI, makes that file the
 * only picture of the moment being edited. It then refreshes the edit screen. All edit-screen
 * state is reached through static accessors on MuaMomentsEditActivity. The loading dialog is
 * dismissed on every callback path, including a null download or a failed save. A 30 ms delayed
 * task readjusts the center area's height.
 */
package com.garvolio.moments.activity

import android.app.Dialog
import android.net.Uri
import app.callback.AbstractConsumer
import com.garvolio.framework.utils.FileSaver
import com.garvolio.views.utils.FileCacheUtil
import java.io.File
import java.util.ArrayList

internal fun uploadAlbumFile(
    path: String,
    fileName: String,
    token: String,
    activity: MuaMomentsEditActivity,
    loadingDialog: Dialog
) {
    FileCacheUtil.downloadFileCallback(
        "Album",
        path,
        fileName,
        token,
        false,
        object : AbstractConsumer<File>() {
            override fun accept(result: File?) {
                if (result != null) {
                    val activityContext = MuaMomentsEditActivity.getActivityContext(activity)
                    if (activityContext != null) {
                        val uri: Uri? = FileSaver.saveFile(
                            result,
                            activityContext,
                            fileName,
                            path
                        )
                        if (uri != null) {
                            // A fresh list replaces any earlier picks, so this file becomes the
                            // single selected picture.
                            MuaMomentsEditActivity.setPicPathList(activity, ArrayList())
                            val picPath =
                                uri.toString().replace("external_primary", "external")
                            MuaMomentsEditActivity.getPicPathList(activity) ?.add(picPath)
                            MuaMomentsEditActivity.getDynamicEntity(activity) ?.tmpPicList = MuaMomentsEditActivity.getPicPathList(activity)
                            MuaMomentsEditActivity.getDynamicEntity(activity) ?.resourceType = 2
                            MuaMomentsEditActivity.refreshPicListStatic(activity)
                            MuaMomentsEditActivity.refreshContentState(activity)
                            MuaMomentsEditActivity.getCenterHolderOf(activity) ?.postDelayed(
                                { adjustCenterHeight(activity) },
                                30
                            )
                        }
                    }
                }
                loadingDialog.dismiss()
            }
        }
    )
}

private fun adjustCenterHeight(activity: MuaMomentsEditActivity) {
    // The delayed task may run after the screen has closed, so it returns without doing anything
    // in that case.
    if (activity.isFinishing || activity.isDestroyed) {
        return
    }
    MuaMomentsEditActivity.adjustCenterHeightStatic(activity, true)
}
