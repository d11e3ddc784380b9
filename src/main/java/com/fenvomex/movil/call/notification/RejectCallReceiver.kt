/*
 * Logs each received broadcast under the CallNotification tag, then cancels this app's
 * notification with id 1; the receiver does nothing else to the call.
 */
package com.fenvomex.movil.call.notification

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * Handles the reject action of the call notification by dismissing it.
 */
class RejectCallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Log.d("CallNotification", "Llamada rechazada")
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Removes only an untagged notification that was posted with id 1; if none is showing,
        // this call does nothing.
        notificationManager.cancel(1)
    }
}
