/*
 * Runs the Google Play in-app review flow for an activity: requestReview asks a shared
 * ReviewManager for a ReviewInfo, and when that completes, handleRequestResult either launches the
 * review flow or reports the request's error. Outcomes of the launched flow are logged and
 * forwarded to the caller's ReviewListener as success, cancel or error.
 */
package app.review

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.garvolio.framework.utils.AppLogger

object InAppReviewUtil{

    private const val TAG = "PlayEvaluateUtil"

    /**
     * Created on the first call that has a non-null activity and reused afterwards; because it is
     * public and mutable, setting it to null makes the next call create a new one.
     */
    var reviewManager: ReviewManager? = null

    fun requestReview(activity: Activity?, listener: ReviewListener) {
        // With a null activity nothing is requested and no listener method is called.
        if(activity==null) return
        if(reviewManager==null){
            reviewManager= ReviewManagerFactory.create(activity)
        }
        val request: Task<ReviewInfo>? = reviewManager?.requestReviewFlow()
        // 监听上面请求的结果
        request?.addOnCompleteListener { task ->
            handleRequestResult(activity,listener,task)
        }
    }

    private fun handleRequestResult(activity: Activity,listener: ReviewListener,task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            // 获取ReviewInfo对象
            val reviewInfo = task.result
            // 启动评价流程
            val flow = reviewManager?.launchReviewFlow(activity, reviewInfo)
            // 监听评价请求结果
            flow?.addOnFailureListener { e ->
                // 评价请求失败
                notifyFailure(listener, e)
            }
            flow?.addOnSuccessListener {
                notifySuccess(listener,it)
            }
            flow?.addOnCanceledListener {
                // 评价流程被取消
                notifyCancel(listener)
            }
        } else {
            // 评价请求失败
            AppLogger.logInfo(TAG,"启动应用内评价请求失败 ")
            val exception = task.exception
            // The message can be null if the task carries no exception.
            listener.onError(exception?.message)
        }
    }


    private fun notifyCancel(listener: ReviewListener) {
        AppLogger.logInfo(TAG,"启动应用内评价弹窗取消 ")
        listener.onCancel()
    }

    private fun notifySuccess(listener: ReviewListener,void: Void?) {
        AppLogger.logInfo(TAG,"启动应用内评价弹窗成功 ")
        listener.onSuccess()
    }

    private fun notifyFailure(listener: ReviewListener,e:Exception) {
        AppLogger.logInfo(TAG,"启动应用内评价弹窗失败 $e")
        // Passes the exception's whole string, not only its message as the request-failure branch
        // does.
        listener.onError(e.toString())
    }

    interface ReviewListener{

        fun onCancel()

        fun onSuccess()

        fun onError(error: String?)
    }
}
