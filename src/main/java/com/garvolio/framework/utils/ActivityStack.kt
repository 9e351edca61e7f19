/*
 * Tracks activities in per-task lists and answers lookups about them. Callers push activities with
 * addActivity and drop them with removeActivity. They also keep three snapshot entries (root,
 * previous, top) current through the update methods. The get and is methods for root, previous and
 * top resolve a snapshot back to a live activity by matching its taskId and hashCode against the
 * stored lists, so those methods return null until the matching update method has run and the
 * activity is also in its task's list. addActivity records the current getTopActivity() as each
 * new entry's launcher, and getActivityBelow follows that link later.
 */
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
    private var taskStacks: MutableMap<Int, ArrayList<ActivityInfo2?>> = HashMap()
    /**
     * These snapshots are separate from the list entries. The update methods only copy taskId,
     * class and hashCode into them, and they start as default ActivityInfo2 instances, so they are
     * non-null from the start.
     */
    private var rootEntity: ActivityInfo2? = ActivityInfo2()
    private var previousEntity: ActivityInfo2? = ActivityInfo2()
    private var topEntity: ActivityInfo2? = ActivityInfo2()

    /**
     * A null activity is ignored. A repeat add of the same instance is detected by identity
     * through findEntity, so it does not create a second entry.
     */
    fun addActivity(activity: Activity?) {
        if (activity == null) return

        val taskId = activity.taskId
        var stack = taskStacks[taskId]
        if (stack == null) {
            stack = ArrayList()
            // getTopActivity() is evaluated before the new entry exists, so the launcher is
            // whatever topEntity pointed at beforehand. For example, with top = A, adding B stores
            // B with launchMe built from A.
            stack.add(ActivityInfo2.create(activity, getTopActivity()))
        } else if (findEntity(activity) == null) {
            stack.add(ActivityInfo2.create(activity, getTopActivity()))
        }
        // The put is required for a freshly created list and simply re-stores an existing one.
        taskStacks[taskId] = stack
    }

    /**
     * ArrayList.remove compares with equals against the copy returned by findEntity. It returns
     * false when the task has no list or when an exception is thrown.
     */
    fun removeActivity(activity: Activity): Boolean {
        return try {
            val stack = taskStacks[activity.taskId] ?: return false
            stack.remove(findEntity(activity))
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    // 返回该Activity对应entity的副本
    fun findEntity(activity: Activity?): ActivityInfo2? {
        if (activity == null || taskStacks.isEmpty()) return null
        taskStacks[activity.taskId]?.let { stack ->
            for (i in stack.indices.reversed()) {
                stack[i]?.let {
                    if (it.activity === activity) {
                        return try {
                            return it.clone() as ActivityInfo2
                        } catch (e: Exception) {
                            null
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * The update methods change only the snapshot fields and never touch the lists.
     */
    fun updatePreviousEntity(activity: Activity) {
        previousEntity?.taskId = activity.taskId
        previousEntity?.activityClass = activity.javaClass
        previousEntity?.hashCode = activity.hashCode()
    }

    fun updateTopEntity(activity: Activity) {
        topEntity?.taskId = activity.taskId
        topEntity?.activityClass = activity.javaClass
        topEntity?.hashCode = activity.hashCode()
    }

    fun updateRootEntity(activity: Activity) {
        rootEntity?.taskId = activity.taskId
        rootEntity?.activityClass = activity.javaClass
        rootEntity?.hashCode = activity.hashCode()
    }

    /**
     * Compares classes only, so any other instance of the top activity's class also counts as top.
     */
    fun isTopActivityClass(activity: Activity?): Boolean {
        activity ?: return false
        topEntity ?: return false
        return activity.javaClass == topEntity?.activityClass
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
        // Visits tasks in HashMap iteration order and finishes the newest non-null activity of the
        // first task that has one, then stops.
        if (!taskStacks.isNullOrEmpty()) {
            taskStacks.forEach {
                it.value?.run {
                    for (i in indices.reversed()) {
                        if (this[i]?.activity != null) {
                            this[i]?.activity?.finish()
                            return
                        }
                    }
                }
            }
        }
    }

    // 是否有相对应的Activity实例
    fun containsActivityClass(targetActivityClass: Class<out Activity?>): Boolean {
        // Uses exact class equality, so subclasses do not match; finishing or destroyed instances
        // still count.
        taskStacks?.forEach {
            it.value?.run {
                for (i in indices.reversed()) {
                    val activityInfo = this[i]
                    val activityClass = activityInfo?.activity?.javaClass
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
        // The hash argument is compared with the taskId key. Only the newest instance of clazz in
        // that task is finished.
        if (taskStacks.size > 0) {
            taskStacks.forEach {
                val key = it.key
                val value = it.value
                if (key == hash && value != null) {
                    for (i in value.indices.reversed()) {
                        val activityInfo = value[i]
                        val activityClass = activityInfo?.activity?.javaClass
                        if (activityClass != null && activityClass == clazz) {
                            activityInfo?.activity?.finish()
                            return
                        }
                    }
                }
            }
        }
    }

    //当前激活是否有这个activity
    fun hasLiveActivity(targetActivityClass: Class<out Activity?>): Boolean {
        // If a matching instance is destroyed or finishing, the scan continues to older entries
        // and other tasks instead of returning false.
        taskStacks?.forEach {
            it.value?.run {
                for (i in indices.reversed()) {
                    val activityInfo = this[i]
                    val activityClass = activityInfo?.activity?.javaClass
                    if (activityClass != null && activityClass == targetActivityClass) {
                        activityInfo.activity?.let {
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
        // The hash argument is compared with each activity's hashCode(), and a match only counts
        // when that activity is neither destroyed nor finishing.
        taskStacks?.forEach {
            it.value?.run {
                for (i in indices.reversed()) {
                    val activityInfo = this[i]
                    val activityHash = activityInfo?.activity.hashCode()
                    if (activityHash == hash) {
                        activityInfo?.activity?.let {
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
    fun findEntityByHash(hash: Int): ActivityInfo2? {
        // Scans each task from oldest to newest and returns a copy of the first entry whose
        // activity hashCode matches, live or not.
        if (taskStacks.isNullOrEmpty()) return null
        taskStacks.forEach {
            it.value?.run {
                for (i in indices) {
                    val activityInfo = this[i]
                    if (activityInfo?.activity != null && activityInfo.activity.hashCode() == hash) {
                        return try {
                            return activityInfo.clone() as ActivityInfo2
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
        // Matches by identity: the result is the activity whose baseContext is this exact wrapper
        // object.
        if (taskStacks.isNullOrEmpty()) return null
        taskStacks?.forEach {
            it.value?.run {
                for (i in indices.reversed()) {
                    val activityInfo = this[i]
                    if (activityInfo?.activity != null) {
                        var activityContext =
                            if (activityInfo != null && activityInfo.activity != null) activityInfo.activity!!.baseContext else null
                        if (activityContext === contextThemeWrapper) {
                            return activityInfo.activity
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
                    if (activityInfo?.activity != null && activityInfo.activity.hashCode() == hash) {
                        return true
                    }
                }
            }
        }
        return false
    }

    //判断是否是最顶部的Activity
    fun isTopActivityHash(hash: Int): Boolean {
        // Reads the newest entry of topEntity's task, so the answer follows list order rather than
        // topEntity's stored hashCode.
        val stack: ArrayList<ActivityInfo2?>? = taskStacks[topEntity?.taskId]
        if (stack == null || stack.size == 0) return false
        return if (stack[stack.size - 1]?.activity != null) stack[stack.size - 1]?.activity.hashCode() == hash else false
    }

    //判断是否是最顶部的Activity
    fun isTopActivityOfClass(targetActivityClass: Class<out Activity?>): Boolean {
        // Like isTopActivityHash, but compares the newest entry's exact class instead of its
        // hashCode.
        val stack: ArrayList<ActivityInfo2?>? = taskStacks[topEntity?.taskId]
        if (stack == null || stack.size == 0) return false

        return if (stack[stack.size - 1]?.activity != null) {
            val clazz: Class<*>? = stack[stack.size - 1]?.activity?.javaClass
            clazz != null && clazz == targetActivityClass
        } else false
    }

    /**
     * Compares classes only, like isTopActivityClass, against the class last copied into
     * rootEntity.
     */
    fun isRootActivityClass(activity: Activity?): Boolean {
        activity ?: return false
        rootEntity ?: return false
        return activity.javaClass == rootEntity?.activityClass
    }

    fun isPreviousActivityClass(activity: Activity?): Boolean {
        activity ?: return false
        previousEntity ?: return false
        return activity.javaClass == previousEntity?.activityClass
    }

    /**
     * Scans topEntity's task from oldest to newest for the activity whose hashCode equals the
     * snapshot's. It returns null once that activity is no longer in the list.
     */
    fun getTopActivity(): Activity? {
        topEntity ?: return null
        val stack: ArrayList<ActivityInfo2?>? = taskStacks[topEntity?.taskId]
        stack?.forEach { data ->
            if (data?.activity != null) {
                if (data.activity.hashCode() == topEntity?.hashCode)
                    return data.activity
            }
        }
        return null
    }

    /**
     * The hash argument is a taskId key; this returns the newest entry's activity, or null if that
     * entry is null.
     */
    fun getTopActivity(hash: Int): Activity? {
        val stack: ArrayList<ActivityInfo2?>? = taskStacks[hash]
        if (stack != null && stack.size > 0) {
            val entity = stack[stack.size - 1]
            if (entity != null) return entity.activity
        }
        return null
    }

    /**
     * Returns the oldest entry of the task keyed by hash.
     */
    fun getBottomActivity(hash: Int): Activity? {
        val stack: ArrayList<ActivityInfo2?>? = taskStacks[hash]
        if (stack != null && stack.size > 0) {
            val entity = stack[0]
            if (entity != null) return entity.activity
        }
        return null
    }

    /**
     * Builds a new list each call, oldest first, leaving out null entries and null activities.
     */
    fun getActivitiesInTask(hash: Int): ArrayList<Activity> {
        val stack: ArrayList<ActivityInfo2?>? = taskStacks[hash]
        val activities = ArrayList<Activity>()
        stack?.run {
            forEach {
                it?.activity?.let { activity ->
                    activities.add(activity)
                }
            }
        }
        return activities
    }

    /**
     * True as soon as any task list is non-empty, even if it holds only null entries.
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
        // Searches newest to oldest, so the most recently added instance of clazz in that task
        // wins.
        if (taskStacks.size <= 0) return null
        val stack = taskStacks[hash] ?: return null
        for (i in stack.indices.reversed()) {
            val currentEntity = stack[i] ?: continue
            if (currentEntity.activity != null && currentEntity.activity?.javaClass == clazz) {
                return currentEntity.activity
            }
        }
        return null
    }

    /**
     * Resolves previousEntity the same way getTopActivity resolves topEntity.
     */
    fun getPreviousActivity(): Activity? {
        previousEntity ?: return null
        val stack: ArrayList<ActivityInfo2?>? = taskStacks[previousEntity?.taskId]
        stack?.forEach { data ->
            if (data?.activity != null) {
                if (data.activity.hashCode() == previousEntity?.hashCode)
                    return data.activity
            }
        }
        return null
    }

    /**
     * Follows the launcher recorded by addActivity and looks it up across all tasks by hashCode,
     * so the launcher may sit in another task.
     */
    fun getActivityBelow(activity: Activity?): Activity? {
        val entity = findEntity(activity)
        if (entity?.launchMe == null) {
            return null
        }
        val launchMeId = entity?.launchMe?.hashCode ?: 0
        val activityBelow: ActivityInfo2? = findEntityByHash(launchMeId)
        return activityBelow?.activity
    }

    fun resolveActivity(o: Any?): Activity? {
        // Exact class comparison is needed here because Activity is itself a ContextThemeWrapper.
        // An `is` test would unwrap an activity to its base context and lose it.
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
                    // When the fragment is detached, the code walks up the parent fragments
                    // recursively until one returns an activity or none is left.
                    var activity: Activity? = o.activity
                    if (activity == null && o.parentFragment != null) {
                        activity = o.parentFragment?.let { resolveActivity(it) }
                    }
                    activity
                }
                is Dialog -> {
                    if (o.ownerActivity == null) {
                        // With no owner set, the activity is resolved from the dialog's context.
                        if (o.context == null) null else resolveActivity(o.context)
                    } else {
                        o.ownerActivity
                    }
                }
                is View -> {
                    // Views and view holders are delegated to ViewUtil.getActivity.
                    ViewUtil.getActivity(o)
                }
                is RecyclerView.ViewHolder -> {
                    ViewUtil.getActivity(o.itemView)
                }
                else -> {
                    null
                }
            }
        }
    }

    /**
     * Resolves rootEntity against its task list by hashCode, as getTopActivity does for topEntity.
     */
    fun getRootActivity(): Activity? {
        rootEntity ?: return null
        val stack: ArrayList<ActivityInfo2?>? = taskStacks[rootEntity?.taskId] ?: return null
        stack?.forEach { data ->
            if (data?.activity == null) return@forEach
            if (data.activity.hashCode() != rootEntity?.hashCode) return@forEach
            return data.activity
        }
        return null
    }

    /**
     * Lists topEntity's task newest first, comma-separated. For example, a list [A, B] gives
     * "B,A", and a null entry appears as "null".
     */
    fun getTaskActivityNames(): String {
        var result = ""
        val stack: ArrayList<ActivityInfo2?>? = taskStacks[topEntity?.taskId]
        stack ?: return result
        if (stack.size < 1) return result
        for (i in stack.size - 1 downTo 0) {
            result += "${stack[i]?.activity?.javaClass?.name},"
        }
        // Every element adds a trailing comma, so for a non-empty list this always strips the last
        // one.
        if (result.endsWith(",")) {
            result = result.substring(0, result.length - 1)
        }
        return result
    }

    /**
     * Same output as getTaskActivityNames, but for the task keyed by hash.
     */
    fun getActivityNames(hash: Int): String {
        var result = ""
        val stack: ArrayList<ActivityInfo2?>? = taskStacks[hash]
        stack ?: return result
        if (stack.size < 1) return result
        for (i in stack.size - 1 downTo 0) {
            result += "${stack[i]?.activity?.javaClass?.name},"
        }
        if (result.endsWith(",")) {
            result = result.substring(0, result.length - 1)
        }
        return result
    }
}
