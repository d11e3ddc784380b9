/*
 * Feeds push payloads to VoipNotificationService and follows what they cause: call notification 1,
 * where its answer, decline and full-screen intents lead, the "callParams" entry in
 * "CallActionPrefs", and the CallAnswered events that reach JS. Whether the app is in the
 * background decides the answer path. From the background it goes through CallActionActivity,
 * which stores the call, opens MainActivity and finishes. From the foreground it goes through
 * AcceptCallReceiver, which emits the event. Other tests cover ending and rejecting, an event held
 * until the host resumes, the one-time read of the stored call, and the service's dialog.
 */
package com.fenvomex.movil.call.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.fenvomex.movil.CallActionActivity
import com.fenvomex.movil.MainActivity
import com.fenvomex.movil.R
import com.fenvomex.movil.eventNames
import com.fenvomex.movil.launchApp
import com.fenvomex.movil.reactContext
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class IncomingCallTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = app.getSystemService(NotificationManager::class.java)
    /**
     * One service instance takes every push of a test.
     */
    private val service = Robolectric.buildService(VoipNotificationService::class.java).create().get()
    /**
     * The four extras of a full call push, later compared with the intent extras and the emitted
     * event map.
     */
    private val callExtras = mapOf("name" to "Ana", "channel" to "sala-7", "token" to "tk", "uuid" to "u-1")
    /**
     * The same preferences the code under test writes "callParams" into, fetched again on each
     * read.
     */
    private val callParams get() = app.getSharedPreferences("CallActionPrefs", Context.MODE_PRIVATE)

    /**
     * Builds a RemoteMessage whose data bundle holds each pair as a string, and passes it to the
     * service.
     */
    private fun push(vararg data: Pair<String, String>) =
        service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } }))

    /**
     * Puts module=call first, which every push in these tests carries; other pairs follow it.
     */
    private fun pushCall(vararg data: Pair<String, String>) = push("module" to "call", *data)

    /**
     * The !! fails the test if the saved intent has no explicit component.
     */
    private fun target(pendingIntent: PendingIntent?): String = shadowOf(pendingIntent).savedIntent.component!!.className

    /**
     * The answer PendingIntent is read from the notification's extras under EXTRA_ANSWER_INTENT.
     */
    private fun answerIntent(notification: Notification) =
        notification.extras.getParcelable(Notification.EXTRA_ANSWER_INTENT, PendingIntent::class.java)

    @Test
    fun backgroundPushRingsAndAcceptOpensCallActionActivity() {
        // Pausing and stopping the activity puts the app in the background before the push, which
        // picks the CallActionActivity path.
        launchApp().pause().stop()
        // A stale entry from an earlier call, which the background push must remove.
        callParams.edit().putString("callParams", "{\"name\":\"old\"}").commit()
        pushCall(*callExtras.toList().toTypedArray())

        val notification = shadowOf(notifications).getNotification(1)
        assertEquals("Call from Ana", notification.extras.getCharSequence(Notification.EXTRA_TEXT))
        assertTrue(notifications.getNotificationChannel("voip_notification").sound.toString().endsWith("/raw/aperturaold"))
        assertEquals(CallActionActivity::class.java.name, target(answerIntent(notification)))
        // The full-screen intent must open the same activity as answering.
        assertEquals(CallActionActivity::class.java.name, target(notification.fullScreenIntent))
        // The call extras travel inside the answer intent, checked here by the channel.
        assertEquals(callExtras["channel"], shadowOf(answerIntent(notification)).savedIntent.getStringExtra("channel"))
        assertNull(callParams.getString("callParams", null))
    }

    @Test
    fun foregroundPushAcceptsThroughTheReceiverAndNamesUnknownCallers() {
        launchApp()
        callParams.edit().putString("callParams", "{}").commit()
        // With no name extra, the text falls back to Unknown.
        pushCall("channel" to "sala-7")

        val notification = shadowOf(notifications).getNotification(1)
        assertEquals("Call from Unknown", notification.extras.getCharSequence(Notification.EXTRA_TEXT))
        assertEquals(AcceptCallReceiver::class.java.name, target(answerIntent(notification)))
        // In the foreground the stored entry stays as it was, unlike on the background path.
        assertEquals("{}", callParams.getString("callParams", null))

        // The broadcast reaches AcceptCallReceiver only once the main looper is idled.
        answerIntent(notification)!!.send()
        ShadowLooper.idleMainLooper()
        assertEquals("CallAnswered", reactContext().eventNames().last())
        assertNull(shadowOf(notifications).getNotification(1))
    }

    @Test
    fun endCallPushCancelsTheNotification() {
        launchApp()
        pushCall("name" to "Ana")
        // A second push, activity end-call, must cancel the ringing notification.
        push("module" to "call", "activity" to "end-call")
        assertNull(shadowOf(notifications).getNotification(1))
    }

    @Test
    fun rejectDismissesTheNotification() {
        launchApp()
        pushCall("name" to "Ana")
        val notification = shadowOf(notifications).getNotification(1)
        notification.extras.getParcelable(Notification.EXTRA_DECLINE_INTENT, PendingIntent::class.java)!!.send()
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(notifications).getNotification(1))
    }

    @Test
    fun acceptReceiverSendsCallAnsweredToJs() {
        launchApp()
        pushCall("name" to "Ana")
        // The event map must equal every extra on the intent, module included, so the receiver
        // passes all of them on.
        val extras = callExtras + ("module" to "call")
        AcceptCallReceiver().onReceive(app, Intent().apply { extras.forEach { (k, v) -> putExtra(k, v) } })

        val event = reactContext().emittedEvents.last()
        assertEquals("CallAnswered", event.key)
        assertEquals(extras, (event.value as com.facebook.react.bridge.ReadableMap).toHashMap())
        assertNull(shadowOf(notifications).getNotification(1))
    }

    @Test
    fun eventSentBeforeJsRunsArrivesOnHostResume() {
        // The host makes the modules first, then starts JS.
        val context = ReactApplicationContext(app)
        // The modules exist on this context but JS is not running, so the receiver's event must be
        // held, not emitted.
        IncomingCallPackage().createNativeModules(context)
        AcceptCallReceiver().onReceive(app, Intent().putExtra("name", "Ana"))
        assertTrue(context.emittedEvents.isEmpty())

        // The held event is sent only after the instance is set up and the host resumes.
        context.initializeWithInstance(emptyMap())
        context.onHostResume(null)
        assertEquals(listOf("CallAnswered"), context.eventNames())
        // A second resume must not send it again.
        context.onHostResume(null)
        assertEquals(1, context.emittedEvents.size)
    }

    @Test
    fun callActionActivityStoresTheCallOpensTheAppAndFinishes() {
        launchApp()
        pushCall("name" to "Ana")
        // The activity acts only on ACTION_ACCEPT_CALL; without an action it does nothing, as the
        // next test shows.
        val intent = Intent(app, CallActionActivity::class.java).setAction("ACTION_ACCEPT_CALL")
        callExtras.forEach { (k, v) -> intent.putExtra(k, v) }
        val activity = Robolectric.buildActivity(CallActionActivity::class.java, intent).create().get()

        // The stored call is JSON of the intent's extras, checked by its channel pair.
        assertTrue(callParams.getString("callParams", null)!!.contains("\"channel\":\"sala-7\""))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // MainActivity gets the same action and extras, the token among them.
        assertEquals("ACTION_ACCEPT_CALL", started.action)
        assertEquals("tk", started.getStringExtra("token"))
        assertEquals("CallAnswered", reactContext().eventNames().last())
        assertNull(shadowOf(notifications).getNotification(1))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun callActionActivityWithNoActionStaysOpen() {
        launchApp()
        // setup() runs the whole lifecycle, yet with no action the activity neither finishes,
        // stores nor starts anything.
        val activity = Robolectric.buildActivity(CallActionActivity::class.java).setup().get()
        assertFalse(activity.isFinishing)
        assertNull(callParams.getString("callParams", null))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun getEventParamsResolvesTheStoredCallOnce() {
        launchApp()
        callParams.edit().putString("callParams", "{\"name\":\"Ana\"}").commit()
        val module = reactContext().getNativeModule("IncomingCall") as IncomingCallModule
        val answers = mutableListOf<Any?>()
        // The first read resolves the stored string and the second null, so the first read uses
        // the entry up.
        module.getEventParams(Promise { answers.add(it) })
        module.getEventParams(Promise { answers.add(it) })
        assertEquals(listOf("{\"name\":\"Ana\"}", null), answers)
    }

    @Test
    fun customDialogShowsTheTitleAndTheButtonRunsTheActionThenDismisses() {
        var ran = false
        // The lambda is the button's action; the flag shows it ran.
        service.showCustomDialog("Llamada perdida") { ran = true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Llamada perdida", dialog.findViewById<TextView>(R.id.dialog_title).text)
        dialog.findViewById<Button>(R.id.button_understood).performClick()
        assertTrue(ran)
        assertFalse(dialog.isShowing)

        // A null title falls back to the dialog_title string resource.
        service.showCustomDialog(null) {}
        assertEquals(app.getString(R.string.dialog_title),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_title).text)
    }
}
