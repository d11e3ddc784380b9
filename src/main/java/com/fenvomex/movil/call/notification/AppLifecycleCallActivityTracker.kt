/*
 * Lifecycle callbacks that write a fixed message for each event under the tag
 * AppLifecycleCallActivityTracker and change no state. The message names no activity, so the log
 * shows which event happened but not for which screen. Once registered on an Application, it fires
 * for each of that application's activities.
 */
package com.fenvomex.movil.call.notification

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

class AppLifecycleCallActivityTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.d("AppLifecycleCallActivityTracker", "onActivityCreated")
    }

    override fun onActivityStarted(activity: Activity) {
        Log.d("AppLifecycleCallActivityTracker", "onActivityStarted")
    }

    override fun onActivityResumed(activity: Activity) {
        Log.d("AppLifecycleCallActivityTracker", "onActivityResumed")
    }

    /**
     * Pauses are not logged, so an activity switch shows every other event but never the pause.
     */
    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        Log.d("AppLifecycleCallActivityTracker", "onActivityStopped")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        Log.d("AppLifecycleCallActivityTracker", "onActivitySaveInstanceState")
    }

    override fun onActivityDestroyed(activity: Activity) {
        Log.d("AppLifecycleCallActivityTracker", "onActivityDestroyed")
    }
}
