package com.garvolio.framework.permission.common

import android.content.Intent
import androidx.fragment.app.FragmentActivity

/**
 * Description: 权限辅助类
 */
open class PermissionHelper(activity: FragmentActivity){
    //处理Fragment
    protected var fragment: ProcessFragment = ProcessFragment()

    /**
     * ProcessFragment reads its context in onCreate, so requests made before the fragment is
     * created fail there. Each helper adds its own fragment under the same tag.
     */
    init {
        //添加到界面
        val fragmentManager = activity.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(fragment, "ProcessFragment").commit()
    }

    /**
     * 设置权限结果监听器
     */
    fun setResultListener(listener: ((Boolean) -> Unit)?) {
        fragment.setResultListener(listener)
    }

    /**
     * 清空意图回调
     */
    open fun clearCallback() {
        // Only the intent callback is cleared. A pending permission callback is left untouched.
        fragment.setActivityResultCallback(null)
    }



    /**
     * 请求默认权限
     * @param showRationale 显示权限理由响应框
     * @param resultCallback 结果回调
     */
    fun requestDefaultPermissions(showRationale: Boolean, resultCallback: PermissionResultCallback?) {
        // Uses the permission set returned by PermissionUtil.getPermissions.
        fragment.requestPermission(showRationale, com.garvolio.framework.utils.PermissionUtil.getPermissions(), resultCallback)
    }

    /**
     * 请求权限
     * @param showRationale 显示权限理由响应框
     * @param permissions 权限数组
     * @param call 结果回调
     */
    fun requestPermissions(showRationale: Boolean, permissions: Array<String>, call: PermissionResultCallback?) {
        fragment.requestPermission(showRationale, permissions, call)
    }

    /**
     * 开启意图请求界面
     * @param intent 意图
     * @param call 结果回调
     */
    fun launchIntentForResult(intent: Intent?, call: IntentResultCallback?) {
        fragment.launchIntentForResult(intent, call)
    }


}
