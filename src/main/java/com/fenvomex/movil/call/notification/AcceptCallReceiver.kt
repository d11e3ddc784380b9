package com.fenvomex.movil.call.notification

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.facebook.react.bridge.Arguments

/**
 * Handles the accept action of the call notification when the app is in the foreground, passing
 * the call extras on to JS.
 */
class AcceptCallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Log.d("CallNotification", "Llamada aceptada")
        val token = intent.getStringExtra("token")
        val uuid = intent.getStringExtra("uuid")
        val name = intent.getStringExtra("name")
        val channel = intent.getStringExtra("channel")
        val module = intent.getStringExtra("module")

        // Envía el evento a través del módulo
        val params = Arguments.createMap().apply {
            putString("name", name)
            putString("channel", channel)
            putString("module", module)
            putString("token", token)
            putString("uuid", uuid)
        }
        // While JS isn't running the event is queued for the next host resume; with no module
        // instance yet, it is dropped.
        IncomingCallModule.sendEvent("CallAnswered", params)

        // Cierra la notificación
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Same ID 1 the incoming call notification is posted with.
        notificationManager.cancel(1)
    }
}
