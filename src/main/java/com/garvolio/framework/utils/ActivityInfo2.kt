/*
 * Holds a snapshot of one activity plus a smaller snapshot of the activity that launched it. The
 * factory fills in the activity's task id, hash code and reference. It always attaches a launcher
 * record, which holds only a task id and a hash code. activityClass and name are left for callers
 * to set.
 */
package com.garvolio.framework.utils

import android.app.Activity

class ActivityInfo2 : Cloneable {
    var taskId: Int = 0
    var activityClass: Class<out Activity?>? = null
    var name: String? = null
    var hashCode: Int = 0
    var activity: Activity? = null


    var launchMe: ActivityInfo2? = null

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    public override fun toString(): String {
        return "ActivityInfo{" +
                "taskId=" + taskId +
                ", clazz=" + activityClass +
                ", name='" + name + '\'' +
                ", hashCode=" + hashCode +
                ", me=" + activity +
                ", launchMe=" + launchMe +
                '}'
    }

    companion object ActivityInfoFactory {

        /**
         * With a null me, the record keeps task id and hash code at 0 and activity at null. With a
         * null launchMe, the launcher record still exists, with zeros.
         */
        fun create(me: Activity?, launchMe: Activity?): ActivityInfo2 {
            val info = ActivityInfo2()
            if (me != null) {
                info.taskId = me.taskId
                info.hashCode = me.hashCode()
                info.activity = me
            }
            info.launchMe = ActivityInfo2()
            if (launchMe != null) {
                info.launchMe!!.taskId = launchMe.taskId
                info.launchMe!!.hashCode = launchMe.hashCode()
            }
            return info
        }
    }
}
