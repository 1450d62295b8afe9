/*
 * Keeps one shared stack of Activity instances; push adds on top, and remove drops a matching
 * activity from anywhere, doing nothing if absent.
 */
package app.core

import android.app.Activity
import java.util.Stack

/**
 * 应用页面栈，用于管理 Activity 的进出顺序
 */
object ActivityStack {
    val stack: Stack<Activity> by lazy {
        Stack<Activity>()
    }

    fun push(activity: Activity) {
        stack.push(activity)
    }

    fun remove(activity: Activity) {
        if (!stack.empty()) {
            val match = stack.firstOrNull { it == activity }
            match?.apply {
                stack.remove(activity)
            }
        }
    }
}
