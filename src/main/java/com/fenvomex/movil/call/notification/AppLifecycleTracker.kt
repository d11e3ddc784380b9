/*
 * Tracks app visibility in two MainApplication flags that other code reads, such as the
 * incoming-call notification when it picks its accept target. Resume sets foreground and clears
 * stopped, and pause clears foreground. Stop works out stopped from whether any activity has
 * resumed since the last pause. Other events only log.
 */
package com.fenvomex.movil.call.notification

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.fenvomex.movil.MainApplication

class AppLifecycleTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.d("CallNotification", "onActivityCreated")
    }

    override fun onActivityStarted(activity: Activity) {
        Log.d("CallNotification", "onActivityStarted")
    }

    override fun onActivityResumed(activity: Activity) {
        Log.d("CallNotification", "onActivityResumed")
        MainApplication.isAppInForeground = true
        MainApplication.isAppStopped = false
    }

    override fun onActivityPaused(activity: Activity) {
        MainApplication.isAppInForeground = false
    }

    /**
     * Example: switching from A to B runs A paused (foreground false), then B resumed (true), then
     * A stopped, so isAppStopped stays false. Pressing Home gives paused then stopped, so it
     * becomes true.
     */
    override fun onActivityStopped(activity: Activity) {
        Log.d("CallNotification", "onActivityStopped")
        // An activity that stops after another one has resumed leaves the app in the foreground.
        MainApplication.isAppStopped = !MainApplication.isAppInForeground
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        Log.d("CallNotification", "onActivitySaveInstanceState")
    }

    override fun onActivityDestroyed(activity: Activity) {
        Log.d("CallNotification", "onActivityDestroyed")
    }
}
