package com.garvolio.framework.utils

import android.app.Activity
import android.app.Dialog
import android.content.MutableContextWrapper
import android.view.ContextThemeWrapper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * Activity堆栈管理类
 */
@Deprecated("暫不使用")
object ActivityStack {
    // 以taskId为键的Activity堆栈
    @Volatile
    private var taskStacks: MutableMap<Int, ArrayList<ActivityEntity?>> = HashMap()
    /**
     * These three holders are created once. They are only changed in place by the update methods
     * and are never reassigned.
     */
    private var rootEntity: ActivityEntity? = ActivityEntity()
    private var previousEntity: ActivityEntity? = ActivityEntity()
    private var topEntity: ActivityEntity? = ActivityEntity()

    fun addActivity(activity: Activity?) {
        if (activity == null) return

        val taskId = activity.taskId
        var stack = taskStacks[taskId]
        if (stack == null) {
            stack = ArrayList()
            // The launcher is read from the current top before this activity is recorded, so call
            // this before updateTopEntity for the same activity. getActivityBelow relies on that
            // link.
            stack.add(ActivityEntity.create(activity, getTopActivity()))
        } else if (findEntity(activity) == null) {
            stack.add(ActivityEntity.create(activity, getTopActivity()))
        }
        // Storing the list back is needed when it was just created, because a new list is not in
        // the map until then.
        taskStacks[taskId] = stack
    }

    fun removeActivity(activity: Activity): Boolean {
        return try {
            val stack = taskStacks[activity.taskId] ?: return false
            // ArrayList.remove matches by equals, and findEntity returns a clone, so removal works
            // only if entity equality treats the clone as equal to the stored entry.
            stack.remove(findEntity(activity))
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    // 返回该Activity对应entity的副本
    fun findEntity(activity: Activity?): ActivityEntity? {
        if (activity == null || taskStacks.isEmpty()) return null
        taskStacks[activity.taskId]?.let { stack ->
            for (i in stack.indices.reversed()) {
                stack[i]?.let {
                    if (it.getActivity() === activity) {
                        return try {
                            // A clone is returned so callers cannot change the stored entry. A
                            // failed clone gives null.
                            return it.clone() as ActivityEntity
                        } catch (e: Exception) {
                            null
                        }
                    }
                }
            }
        }
        return null
    }

    fun updatePreviousEntity(activity: Activity) {
        previousEntity?.setTaskId(activity.taskId)
        previousEntity?.setActivityClass(activity.javaClass)
        previousEntity?.setHashCode(activity.hashCode())
    }

    fun updateTopEntity(activity: Activity) {
        topEntity?.setTaskId(activity.taskId)
        topEntity?.setActivityClass(activity.javaClass)
        topEntity?.setHashCode(activity.hashCode())
    }

    fun updateRootEntity(activity: Activity) {
        rootEntity?.setTaskId(activity.taskId)
        rootEntity?.setActivityClass(activity.javaClass)
        rootEntity?.setHashCode(activity.hashCode())
    }

    fun isTopActivityClass(activity: Activity?): Boolean {
        activity ?: return false
        topEntity ?: return false
        return activity.javaClass == topEntity?.getActivityClass()
    }

    // 结束目前正在执行的Activity
    fun finishCurrentActivity(): Boolean {
        val topActivity = getTopActivity()
        return if (topActivity != null) {
            topActivity.finish()
            true
        } else {
            false
        }
    }

    // 结束项目中最顶部的一个Activity
    fun finishTopActivity() {
        if (!taskStacks.isNullOrEmpty()) {
            // Tasks are visited in HashMap order. With several tasks, the finished activity is the
            // newest non-null entry of whichever task comes first.
            taskStacks.forEach {
                it.value?.run {
                    for (i in indices.reversed()) {
                        if (this[i]?.getActivity() != null) {
                            this[i]?.getActivity()?.finish()
                            return
                        }
                    }
                }
            }
        }
    }

    // 是否有相对应的Activity实例
    fun containsActivityClass(targetActivityClass: Class<out Activity?>): Boolean {
        taskStacks?.forEach {
            it.value?.run {
                for (i in indices.reversed()) {
                    val activityInfo = this[i]
                    val activityClass = activityInfo?.getActivity()?.javaClass
                    if (activityClass != null && activityClass == targetActivityClass) {
                        return true
                    }
                }
            }
        }
        return false
    }

    // 同类型的activity存在则关闭其
    fun finishActivityOfClass(hash: Int, clazz: Class<out Activity?>) {
        if (taskStacks.size > 0) {
            taskStacks.forEach {
                val key = it.key
                val value = it.value
                // The hash parameter is compared with the task id key, and only the newest
                // matching activity in that task is finished.
                if (key == hash && value != null) {
                    for (i in value.indices.reversed()) {
                        val activityInfo = value[i]
                        val activityClass = activityInfo?.getActivity()?.javaClass
                        if (activityClass != null && activityClass == clazz) {
                            activityInfo?.getActivity()?.finish()
                            return
                        }
                    }
                }
            }
        }
    }

    //当前激活是否有这个activity
    fun hasLiveActivity(targetActivityClass: Class<out Activity?>): Boolean {
        taskStacks?.forEach {
            it.value?.run {
                for (i in indices.reversed()) {
                    val activityInfo = this[i]
                    val activityClass = activityInfo?.getActivity()?.javaClass
                    if (activityClass != null && activityClass == targetActivityClass) {
                        activityInfo.getActivity()?.let {
                            if (!it.isDestroyed && !it.isFinishing) {
                                return true
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    // 当前激活是否有这个activity
    fun isActivityAlive(hash: Int): Boolean {
        taskStacks?.forEach {
            it.value?.run {
                for (i in indices.reversed()) {
                    val activityInfo = this[i]
                    // A null activity hashes to 0, but the let below skips it, so a hash of 0
                    // never matches an empty entry.
                    val activityHash = activityInfo?.getActivity().hashCode()
                    if (activityHash == hash) {
                        activityInfo?.getActivity()?.let {
                            if (!it.isDestroyed && !it.isFinishing) {
                                return true
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    //从当前任务堆栈中找到相对应的entity(dead doesn't matter)
    fun findEntityByHash(hash: Int): ActivityEntity? {
        if (taskStacks.isNullOrEmpty()) return null
        taskStacks.forEach {
            it.value?.run {
                // This scans from the bottom across every task, so the first match by hash is
                // returned even if that activity has finished.
                for (i in indices) {
                    val activityInfo = this[i]
                    if (activityInfo?.getActivity() != null && activityInfo.getActivity().hashCode() == hash) {
                        return try {
                            return activityInfo.clone() as ActivityEntity
                        } catch (e: Exception) {
                            null
                        }
                    }
                }
            }
        }
        return null
    }

    //从任务堆栈中找到baseContext为该contextThemeWrapper的Activity
    fun findActivityByContext(contextThemeWrapper: ContextThemeWrapper): Activity? {
        if (taskStacks.isNullOrEmpty()) return null
        taskStacks?.forEach {
            it.value?.run {
                for (i in indices.reversed()) {
                    val activityInfo = this[i]
                    if (activityInfo?.getActivity() != null) {
                        var activityContext =
                            if (activityInfo != null && activityInfo.getActivity() != null) activityInfo.getActivity()!!.baseContext else null
                        // The match is by identity of the activity's base context.
                        if (activityContext === contextThemeWrapper) {
                            return activityInfo.getActivity()
                        }
                    }
                }
            }
        }
        return null
    }

    fun containsActivityHash(hash: Int): Boolean {
        taskStacks.forEach {
            it.value?.run {
                for (i in indices.reversed()) {
                    val activityInfo = this[i]
                    if (activityInfo?.getActivity() != null && activityInfo.getActivity().hashCode() == hash) {
                        return true
                    }
                }
            }
        }
        return false
    }

    //判断是否是最顶部的Activity
    fun isTopActivityHash(hash: Int): Boolean {
        val stack: ArrayList<ActivityEntity?>? = taskStacks[topEntity?.getTaskId()]
        if (stack == null || stack.size == 0) return false
        // This compares against the last entry of the top task's list, not against the hash held
        // in topEntity.
        return if (stack[stack.size - 1]?.getActivity() != null) stack[stack.size - 1]?.getActivity().hashCode() == hash else false
    }

    //判断是否是最顶部的Activity
    fun isTopActivityOfClass(targetActivityClass: Class<out Activity?>): Boolean {
        val stack: ArrayList<ActivityEntity?>? = taskStacks[topEntity?.getTaskId()]
        if (stack == null || stack.size == 0) return false

        return if (stack[stack.size - 1]?.getActivity() != null) {
            val clazz: Class<*>? = stack[stack.size - 1]?.getActivity()?.javaClass
            clazz != null && clazz == targetActivityClass
        } else false
    }

    fun isRootActivityClass(activity: Activity?): Boolean {
        activity ?: return false
        rootEntity ?: return false
        return activity.javaClass == rootEntity?.getActivityClass()
    }

    fun isPreviousActivityClass(activity: Activity?): Boolean {
        activity ?: return false
        previousEntity ?: return false
        return activity.javaClass == previousEntity?.getActivityClass()
    }

    /**
     * This matches the activity by the hash recorded in topEntity, not by position. It returns
     * null once that activity's entry has been removed.
     */
    fun getTopActivity(): Activity? {
        topEntity ?: return null
        val stack: ArrayList<ActivityEntity?>? = taskStacks[topEntity?.getTaskId()]
        stack?.forEach { data ->
            if (data?.getActivity() != null) {
                if (data.getActivity().hashCode() == topEntity?.getHashCode())
                    return data.getActivity()
            }
        }
        return null
    }

    fun getTopActivity(hash: Int): Activity? {
        // The hash parameter is used as a task id key here and in the similar lookups below.
        val stack: ArrayList<ActivityEntity?>? = taskStacks[hash]
        if (stack != null && stack.size > 0) {
            val entity = stack[stack.size - 1]
            if (entity != null) return entity.getActivity()
        }
        return null
    }

    fun getBottomActivity(hash: Int): Activity? {
        val stack: ArrayList<ActivityEntity?>? = taskStacks[hash]
        if (stack != null && stack.size > 0) {
            val entity = stack[0]
            if (entity != null) return entity.getActivity()
        }
        return null
    }

    fun getActivitiesInTask(hash: Int): ArrayList<Activity> {
        val stack: ArrayList<ActivityEntity?>? = taskStacks[hash]
        val activities = ArrayList<Activity>()
        stack?.run {
            forEach {
                it?.getActivity()?.let { activity ->
                    activities.add(activity)
                }
            }
        }
        return activities
    }

    /**
     * This is true if any task list has entries, even if those entries hold no activity.
     */
    fun hasActivities(): Boolean {
        taskStacks.forEach {
            it.value?.also { data ->
                if (data.size > 0)
                    return true
            }
        }
        return false
    }

    // 在指定任务堆栈中从顶部查找该类型的Activity
    fun findActivityInTask(hash: Int, clazz: Class<out Activity?>): Activity? {
        if (taskStacks.size <= 0) return null
        val stack = taskStacks[hash] ?: return null
        for (i in stack.indices.reversed()) {
            val currentEntity = stack[i] ?: continue
            if (currentEntity.getActivity() != null && currentEntity.getActivity()?.javaClass == clazz) {
                return currentEntity.getActivity()
            }
        }
        return null
    }

    fun getPreviousActivity(): Activity? {
        previousEntity ?: return null
        val stack: ArrayList<ActivityEntity?>? = taskStacks[previousEntity?.getTaskId()]
        stack?.forEach { data ->
            if (data?.getActivity() != null) {
                if (data.getActivity().hashCode() == previousEntity?.getHashCode())
                    return data.getActivity()
            }
        }
        return null
    }

    fun getActivityBelow(activity: Activity?): Activity? {
        val entity = findEntity(activity)
        if (entity?.getLaunchedBy() == null) {
            return null
        }
        // The launcher is looked up by hash in every task. The 0 fallback is never used, because
        // the check above has already returned when there is no launcher.
        val launchMeId = entity?.getLaunchedBy()?.getHashCode() ?: 0
        val activityBelow: ActivityEntity? = findEntityByHash(launchMeId)
        return activityBelow?.getActivity()
    }

    fun resolveActivity(o: Any?): Activity? {
        // This is an exact class check, so subclasses such as Activity are not unwrapped here and
        // reach the when branch below.
        if (o != null && o::class.java == ContextThemeWrapper::class.java) {
            return resolveActivity((o as ContextThemeWrapper).baseContext)
        } else if (o is MutableContextWrapper) {
            return resolveActivity(o.baseContext)
        } else {
            return when (o) {
                is Activity -> {
                    o
                }
                is Fragment -> {
                    var activity = o.activity
                    if (activity == null && o.parentFragment != null) {
                        activity = o.parentFragment?.let { resolveActivity(it) }
                    }
                    activity
                }
                is Dialog -> {
                    if (o.ownerActivity == null) {
                        // With no owner set, the dialog's context is cast to an Activity.
                        if (o.context == null) null else o.context as Activity
                    } else {
                        o.ownerActivity
                    }
                }
                is View -> {
                    o.getActivity()
                }
                is RecyclerView.ViewHolder -> {
                    o.itemView.getActivity()
                }
                else -> {
                    null
                }
            }
        }
    }

    fun getRootActivity(): Activity? {
        rootEntity ?: return null
        val stack: ArrayList<ActivityEntity?>? = taskStacks[rootEntity?.getTaskId()] ?: return null
        stack?.forEach { data ->
            if (data?.getActivity() == null) return@forEach
            if (data.getActivity().hashCode() != rootEntity?.getHashCode()) return@forEach
            return data.getActivity()
        }
        return null
    }

    /**
     * Names run from top to bottom, separated by commas. For example, a list of A then B gives
     * "B,A" with full class names. A null entry appears as "null", and a missing or empty list
     * gives "".
     */
    fun getTaskActivityNames(): String {
        var result = ""
        val stack: ArrayList<ActivityEntity?>? = taskStacks[topEntity?.getTaskId()]
        stack ?: return result
        if (stack.size < 1) return result
        for (i in stack.size - 1 downTo 0) {
            result += "${stack[i]?.getActivity()?.javaClass?.name},"
        }
        // Drops the comma added after the last name.
        if (result.endsWith(",")) {
            result = result.substring(0, result.length - 1)
        }
        return result
    }

    fun getActivityNames(hash: Int): String {
        var result = ""
        val stack: ArrayList<ActivityEntity?>? = taskStacks[hash]
        stack ?: return result
        if (stack.size < 1) return result
        for (i in stack.size - 1 downTo 0) {
            result += "${stack[i]?.getActivity()?.javaClass?.name},"
        }
        if (result.endsWith(",")) {
            result = result.substring(0, result.length - 1)
        }
        return result
    }
}
