/*
 * Creation and destruction keep ActivityStack in step. A counter of started activities turns its
 * 0-to-1 and 1-to-0 steps into foreground and background events.
 */
package app.startup

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.core.ActivityStack
import com.ralsavia.base.event.AppStatusEvent
import org.greenrobot.eventbus.EventBus

/**
 * Keeps the activity stack and posts AppStatusEvent when the first activity starts (foreground)
 * and when the last one stops (background).
 */
class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * Activities between onActivityStarted and onActivityStopped. On a switch from A to B, B
     * starts before A stops, so the count goes 1, 2, 1 and nothing is posted.
     */
    private var started = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityStack.push(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        // Post-increment compares the old count, so only the step from 0 to 1 posts.
        if (started++ == 0) EventBus.getDefault().post(AppStatusEvent(true))
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        if (--started == 0) EventBus.getDefault().post(AppStatusEvent(false))
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        ActivityStack.remove(activity)
    }
}
