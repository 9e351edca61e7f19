/*
 * Runs runtime permission requests and activity-for-result launches from a fragment with no view,
 * and routes each result back to a callback. requestPermission stores the rationale flag and the
 * pending callback. It answers at once if every permission is already granted; otherwise it asks
 * the system. onRequestPermissionsResult splits the grants into granted and denied lists, answers
 * pendingCallback and then clears it. launchIntentForResult stores activityResultCallback, which
 * onActivityResult later picks by result code. context is only set in onCreate, so the permission
 * check, the rationale check and the tips dialog all depend on onCreate having run first.
 */
package com.garvolio.framework.permission.common

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import ui.permission.PermissionDialog

/**
 * Description: 内部帮忙授权权限
 */
class ProcessFragment: Fragment() {
    /**
     * Invoked with false from onCreate, and with true at the end of showPermissionTips when it
     * gets a non-empty list.
     */
    private var resultListener: ((Boolean) -> Unit)? = null
    //判断是否需要提示
    private var showRationale = false
    //上下文对象
    private var context: Context? = null
    //意图结果回调
    private var activityResultCallback: IntentResultCallback? = null

    /**
     * Held from requestPermission until onRequestPermissionsResult. A second request made before
     * the first result arrives overwrites it, so only the latest caller is answered.
     */
    private var pendingCallback: PermissionResultCallback? = null

    /**
     * 设置权限结果监听器
     */
    fun setResultListener(listener: ((Boolean) -> Unit)?) {
        this.resultListener = listener
    }

    /**
     * 获取结果监听器
     */
    fun getResultListener(): ((Boolean) -> Unit)? {
        return resultListener
    }

    /**
     * 开启意图请求界面
     * @param intent 意图
     * @param resultCallback 结果回调
     */
    fun launchIntentForResult(intent: Intent?, resultCallback: IntentResultCallback?) {
        // Stored before launching so that onActivityResult can find it. The launch uses request
        // code 0, which is the code onActivityResult filters on.
        activityResultCallback = resultCallback
        super.startActivityForResult(intent!!, 0)
    }

    /**
     * 设置意图界面结果回调
     * @param resultCallback 结果回调
     */
    fun setActivityResultCallback(resultCallback: IntentResultCallback?) {
        // Passing null, as PermissionHelper.clearCallback does, makes onActivityResult ignore any
        // later result.
        activityResultCallback = resultCallback
    }

    /**
     * 开启动态权限请求
     * @param showRationale 显示权限理由响应框
     * @param permissions 权限数组(需要动态权限请求检测的权限)
     * @param resultCallback 结果回调
     */
    fun requestPermission(
        showRationale: Boolean,
        permissions: Array<String>,
        resultCallback: PermissionResultCallback?
    ) {
        // Kept in a field because it is read later in onRequestPermissionsResult, after the system
        // dialog returns.
        this.showRationale = showRationale
        // With a null callback no check or request is made; only the showRationale flag changes.
        if (resultCallback != null) {
            //判断是否全部已经授权
            if (hasAllPermissions(permissions)) {
                // Every permission is already granted, so the callback gets true with null lists
                // and no system dialog is shown. pendingCallback is left unchanged.
                resultCallback.onResult(true, null, null, null)
                return
            }
            pendingCallback = resultCallback
            // Fragment.requestPermissions needs an attached host. Without one, the callback stays
            // pending and nothing asks the system.
            if (host != null) {
                requestPermissions(permissions, 0)
            }
        }
    }

    /**
     * 此方法用于显示提示信息
     */
    private fun showPermissionTips(permissions: List<String>?) {
        // A null or empty list does nothing at all, and resultListener is not invoked either.
        if (permissions != null && permissions.isNotEmpty()) {
            val permissionNames: MutableList<String> = ArrayList()
            // All four storage-related permissions share one label, and the contains checks keep
            // each label once. For example, denied READ_MEDIA_IMAGES and READ_EXTERNAL_STORAGE
            // give a single storage entry. Permissions not listed in the when add nothing.
            for (permission in permissions) {
                when (permission) {
                    Manifest.permission.READ_MEDIA_IMAGES -> {
                        val permission_storage = com.garvolio.resource.R.string.permission_storage
                        if (!permissionNames.contains(getString(permission_storage))) {
                            permissionNames.add(getString(permission_storage))
                        }
                    }
                    Manifest.permission.READ_MEDIA_AUDIO -> {
                        val permission_storage = com.garvolio.resource.R.string.permission_storage
                        if (!permissionNames.contains(getString(permission_storage))) {
                            permissionNames.add(getString(permission_storage))
                        }
                    }
                    Manifest.permission.READ_MEDIA_VIDEO -> {
                        val permission_storage = com.garvolio.resource.R.string.permission_storage
                        if (!permissionNames.contains(getString(permission_storage))) {
                            permissionNames.add(getString(permission_storage))
                        }
                    }
                    Manifest.permission.READ_EXTERNAL_STORAGE -> {
                        val permission_storage = com.garvolio.resource.R.string.permission_storage
                        if (!permissionNames.contains(getString(permission_storage))) {
                            permissionNames.add(getString(permission_storage))
                        }
                    }
                    Manifest.permission.CAMERA -> {
                        val to_take_photo = com.garvolio.resource.R.string.to_take_photo
                        if (!permissionNames.contains(getString(to_take_photo))) {
                            permissionNames.add(getString(to_take_photo))
                        }
                    }
                    Manifest.permission.RECORD_AUDIO -> {
                        val permission_mic = com.garvolio.resource.R.string.permission_mic
                        if (!permissionNames.contains(getString(permission_mic))) {
                            permissionNames.add(getString(permission_mic))
                        }
                    }
                    Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                        val permission_storage = com.garvolio.resource.R.string.permission_storage
                        if (!permissionNames.contains(getString(permission_storage))) {
                            permissionNames.add(getString(permission_storage))
                        }
                    }
                    Manifest.permission.POST_NOTIFICATIONS -> {
                        val notify = com.garvolio.resource.R.string.notify
                        if (!permissionNames.contains(getString(notify))) {
                            permissionNames.add(getString(notify))
                        }
                    }
                }
            }
            // The dialog appears only if at least one listed permission matched, with its labels
            // joined by "、".
            if (permissionNames.isNotEmpty()) {
                PermissionDialog.showPermissionDialog(
                    context!!,
                    com.garvolio.framework.utils.StringUtils.join("、", permissionNames)
                )
            }
            // Reached for any non-empty list, even when no label matched and no dialog was shown.
            resultListener?.invoke(true)
        }
    }


    /**
     * 判断是否包含所有权限
     */
    private fun hasAllPermissions(permissions: Array<String>): Boolean {
        //发现没有权限直接返回false
        for (permission in permissions) {
            // Returns false at the first permission not granted, so an empty array yields true.
            if (ContextCompat.checkSelfPermission(
                    context!!, permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result code other than RESULT_OK, such as RESULT_CANCELED, goes to onFinished. The
        // callback is not cleared afterward, so it also receives the results of later launches.
        if (requestCode == 0 && activityResultCallback != null) {
            if (resultCode == Activity.RESULT_OK) {
                activityResultCallback?.onResult(data)
            } else {
                activityResultCallback?.onFinished()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity is stored here and later cast to Activity for the rationale check.
        context = activity
        resultListener?.invoke(false)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        val grantedList: MutableList<String> = ArrayList()
        val deniedList: MutableList<String> = ArrayList()
        // Starts as true only if results came back, so an empty grantResults counts as not
        // granted.
        var isGranted = grantResults.isNotEmpty()
        for (i in grantResults.indices) {
            // Index i pairs each entry with permissions[i]. For example, [CAMERA, RECORD_AUDIO]
            // with [GRANTED, DENIED] gives granted [CAMERA], denied [RECORD_AUDIO] and isGranted
            // false.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permissions[i])
                isGranted = false
            } else {
                grantedList.add(permissions[i])
            }
        }
        if (isGranted) {
            pendingCallback?.onResult(true, grantedList, deniedList, null)
        } else {
            //只保留不再显示权限理由的权限
            val tempList = java.util.ArrayList<String>()
            for (string in deniedList) {
                // Keeps the denied permissions for which the system would no longer show a
                // rationale.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        context as Activity,
                        string
                    )
                ) {
                    tempList.add(string)
                }
            }
            // The fourth argument is tempList only when it is non-empty, and the tips dialog then
            // follows only if showRationale was set. Otherwise the fourth argument is null.
            if (tempList.size > 0) {
                if (pendingCallback != null) {
                    pendingCallback!!.onResult(false, grantedList, deniedList, tempList)
                    if (showRationale) {
                        showPermissionTips(tempList)
                    }
                }
            } else {
                pendingCallback?.onResult(false, grantedList, deniedList, null)
            }
        }
        // Cleared after every result, so a later result cannot reach a callback that has already
        // been answered.
        pendingCallback = null
    }
}
