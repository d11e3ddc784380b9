/*
 * Turns Firebase data messages into incoming-call notifications and ends them again. Each message
 * first sets up the call channel. A message with module "call" and activity "end-call" cancels
 * notification 1 and kills the process. A message with module "call" and no activity builds a
 * CallStyle notification on API 31+ and posts it as notification 1. The caller name, channel,
 * token and uuid from the payload are copied into every accept intent.
 * MainApplication.isAppInForeground decides whether accepting opens CallActionActivity or sends a
 * broadcast to AcceptCallReceiver.
 */
package com.fenvomex.movil.call.notification

import android.app.Dialog
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Person
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.Button
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.fenvomex.movil.CallActionActivity
import com.fenvomex.movil.MainApplication
import com.fenvomex.movil.R

class VoipNotificationService : FirebaseMessagingService() {
    private val TAG = "VoipNoptificationService"
    /**
     * Changing this ID creates a new channel. The old channel stays registered on the device with
     * its old settings.
     */
    private val CHANNEL_ID = "voip_notification"
    private val CHANNEL_NAME = "call_Notifications"
    private val MODULE = "call"
    private val ACTIVITY = "end-call"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: ${remoteMessage.from}")
        // This runs on every message. Re-creating an existing channel ID keeps the importance and
        // sound the user already has, so the values set below only apply when the channel is first
        // created.
        createNotificationChannel()

        // Messages with no data payload are only logged and ignored.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: ${remoteMessage.data}")

            // A missing key becomes an empty string. For example, {module: "call"} with no
            // activity key falls into the incoming-call branch below.
            val module: String = remoteMessage.data["module"] ?: ""
            val activity: String = remoteMessage.data["activity"] ?: ""

            Log.d("Activity", "Activity: $activity")
            Log.d("module", "module: $module")
            // Finaliza la llamada: cierra la notificación y termina el proceso
            if (module == MODULE && activity == ACTIVITY) {
                Log.d("wtf", "Activity: ${remoteMessage.data}")
                val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Cancelar la notificación usando el mismo ID
                notificationManager.cancel(1)
                // Killing the process ends the whole app, including any UI still open, and nothing
                // after this line runs.
                android.os.Process.killProcess(android.os.Process.myPid())
            }

            // With only {module: "call", channel: "c1"}, callerName becomes "Unknown" and token
            // and uuid become empty strings.
            if (module == MODULE && activity == "") {
                val notificationManager: NotificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                isDeviceLocked(this)

                val callerName: String = remoteMessage.data["name"] ?: "Unknown"
                val channel: String = remoteMessage.data["channel"] ?: ""
                val token: String = remoteMessage.data["token"] ?: ""
                val uuid: String = remoteMessage.data["uuid"] ?: ""

                // CallStyle needs API 31, so on older devices no call notification is posted at
                // all.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val caller: Person = Person.Builder()
                        .setName(callerName)
                        .build()

                    val notification: Notification = createCallNotification(caller, callerName, channel, token, uuid)

                    // It uses the same ID 1 that the end-call branch cancels. A second call
                    // therefore replaces the first notification instead of stacking.
                    notificationManager.notify(1, notification)
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")
    }

    private fun isDeviceLocked(context: Context): Boolean {
        val keyguardManager: KeyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

        // This returns true if the keyguard is showing or the device needs credentials to unlock.
        return keyguardManager.isKeyguardLocked || keyguardManager.isDeviceLocked
    }

    private fun createNotificationChannel() {
        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // High importance is needed for a heads-up alert. Visibility public shows the full content
        // on the lock screen.
        val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        // The sound comes from the raw resource aperturaold, played with ringtone usage so it
        // follows the ringer volume.
        channel.setSound(
            Uri.parse("android.resource://${applicationContext.packageName}/raw/aperturaold"),
            AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
        )
        notificationManager.createNotificationChannel(channel)
    }

    private fun createCallNotification(
        person: Person,
        callerName: String,
        channel: String,
        token: String,
        uuid: String
    ): Notification {
        // NEW_TASK is required because the activity starts from a service context. CLEAR_TASK
        // removes any existing task so the call screen starts fresh.
        val intent = Intent(applicationContext, CallActionActivity::class.java).apply {
            action = "ACTION_ACCEPT_CALL"
            putExtra("name", callerName)
            putExtra("channel", channel)
            putExtra("token", token)
            putExtra("uuid", uuid)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }

        val intentActivityAccept = Intent(applicationContext, CallActionActivity::class.java).apply {
            action = "ACTION_ACCEPT_CALL"
            putExtra("name", callerName)
            putExtra("channel", channel)
            putExtra("token", token)
            putExtra("uuid", uuid)
        }

        // The broadcast carries the same extras, so AcceptCallReceiver gets the same call data as
        // the activity.
        val acceptReceiverIntent = Intent(applicationContext, AcceptCallReceiver::class.java).apply {
            action = "ACTION_ACCEPT_CALL"
            putExtra("name", callerName)
            putExtra("channel", channel)
            putExtra("token", token)
            putExtra("uuid", uuid)
        }

        // All use request code 0. The full-screen and accept intents both target CallActionActivity
        // and differ only in flags, which don't tell PendingIntents apart, so they share one
        // PendingIntent; the broadcast stays separate. FLAG_UPDATE_CURRENT refreshes the extras on
        // each call, and FLAG_IMMUTABLE is required from API 31.
        val alertAppActive = PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val acceptIntent = PendingIntent.getActivity(applicationContext, 0, intentActivityAccept, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val accept = PendingIntent.getBroadcast(applicationContext, 0, acceptReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // The reject broadcast carries no extras, so the receiver gets no call data from this
        // intent.
        val rejectIntent = PendingIntent.getBroadcast(
            applicationContext, 0, Intent(applicationContext, RejectCallReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The full-screen intent always opens CallActionActivity. Only the accept target depends
        // on the foreground flag.
        val notification = Notification.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(R.drawable.com_facebook_send_button_icon)
            .setContentTitle("Incoming call")
            .setContentText("Call from $callerName")
            .setStyle(Notification.CallStyle.forIncomingCall(person, rejectIntent, acceptIntent))
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .setFullScreenIntent(alertAppActive, true)
            .setContentIntent(acceptIntent)
            .setCategory(Notification.CATEGORY_CALL)

        if (MainApplication.isAppInForeground) {
            // This replaces the CallStyle set above, so the accept button and a tap send the
            // broadcast instead of opening the activity. The full-screen intent does not change.
            notification.setStyle(Notification.CallStyle.forIncomingCall(person, rejectIntent, accept))
            notification.setContentIntent(accept)
        } else {
            // This runs only when the app is in the background, before the notification is built.
            IncomingCallModule.clearPreferences()
        }

        return notification.build()
    }

    /**
     * This inflates R.layout.dialog with a transparent window background, so only the layout's own
     * drawing shows. A null title leaves the layout's text as it is. The button runs action first
     * and then dismisses, so action still runs while the dialog is on screen.
     */
    fun showCustomDialog(title: String?, action: () -> Unit) {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog)
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

        val dialogTitle = dialog.findViewById<TextView>(R.id.dialog_title)
        val understoodButton = dialog.findViewById<Button>(R.id.button_understood)

        title?.let { value -> dialogTitle.text = value }

        understoodButton.setOnClickListener {
            action.invoke()
            dialog.dismiss()
        }

        dialog.show()
    }
}
