/*
 * Tells whether the code is running in the app's default process. It reads the process name
 * declared in ApplicationInfo, then finds the running process whose pid matches this one and
 * compares the two names.
 */
package app.core

import android.app.ActivityManager
import android.content.Context
import android.os.Process

object ProcessHelper {

    fun isMainProcess(context: Context): Boolean {
        return isSameProcess(context, Process.myPid(), getProcessName(context))
    }

    fun getProcessName(context: Context): String {
        val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, 0)
        return applicationInfo.processName
    }

    /**
     * Returns false when no running process has the given pid. The first entry with a matching pid
     * decides the result.
     */
    fun isSameProcess(context: Context, pid: Int, processName: String): Boolean {
        val processInfoList = getRunningAppProcesses(context)
        for (processInfo in processInfoList) {
            if (processInfo.pid == pid) {
                return processInfo.processName == processName
            }
        }
        return false
    }

    fun getRunningAppProcesses(context: Context): List<ActivityManager.RunningAppProcessInfo> {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return activityManager.runningAppProcesses
    }
}
