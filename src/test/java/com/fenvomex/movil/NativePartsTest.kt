/*
 * Checks single native pieces under Robolectric. The storage module must write into the private
 * "store" preferences. The phone account set up by IncomingCallModule must let Telecom build
 * CallConnection objects for both incoming and outgoing calls. A receiver registered with no flags
 * must be marked not exported and still receive an app broadcast. The answer and decline
 * activities must already be finishing once onCreate returns.
 */
package com.fenvomex.movil

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.telecom.Connection
import android.telecom.TelecomManager
import com.facebook.react.bridge.Promise
import com.fenvomex.movil.call.notification.AnswerCallActivity
import com.fenvomex.movil.call.notification.DeclineCallActivity
import com.fenvomex.movil.call.notification.IncomingCallModule
import com.fenvomex.movil.call.service.CallConnection
import com.fenvomex.movil.call.service.CallConnectionService
import com.fenvomex.movil.storage.StorageModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTelecomManager.CallRequestMode

@RunWith(RobolectricTestRunner::class)
class NativePartsTest {
    /**
     * The cast holds only because Robolectric builds the application class named in the manifest;
     * the tests read preferences and Telecom through it.
     */
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @Test
    fun nativeStorageKeepsTheItem() {
        launchApp()
        // The lambda keeps whatever the module resolves with, so the assertion below sees its
        // answer; the Promise shown has one method, resolve.
        var answer: Any? = null
        (reactContext().getNativeModule("NativeStorage") as StorageModule).setItem("token", "abc", Promise { answer = it })
        assertEquals("Success", answer)
        // The value must land in the private "store" preferences under the same key it was set
        // with.
        assertEquals("abc", app.getSharedPreferences("store", Context.MODE_PRIVATE).getString("token", null))
    }

    @Test
    fun phoneAccountLetsTelecomMakeConnectionsFromCallConnectionService() {
        launchApp()
        (reactContext().getNativeModule("IncomingCall") as IncomingCallModule).setupPhoneAccount()
        // The shadow records every registered account, so single() fails the test if
        // setupPhoneAccount registered none or more than one.
        val telecom = shadowOf(app.getSystemService(TelecomManager::class.java))
        val account = telecom.allPhoneAccounts.single()
        assertEquals("Call Service", account.label)
        assertEquals(CallConnectionService::class.java.name, account.accountHandle.componentName.className)

        // In MANUAL mode Telecom holds each call request until the test allows it, and allowing it
        // returns the connection the service made.
        telecom.setCallRequestMode(CallRequestMode.MANUAL)
        app.getSystemService(TelecomManager::class.java).addNewIncomingCall(account.accountHandle, Bundle())
        val incoming = telecom.allowIncomingCall(telecom.lastIncomingCall)
        // The outgoing call names the same account through EXTRA_PHONE_ACCOUNT_HANDLE, so Telecom
        // also sends it to CallConnectionService.
        app.getSystemService(TelecomManager::class.java).placeCall(Uri.parse("tel:5550100"),
            Bundle().apply { putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, account.accountHandle) })
        val outgoing = telecom.allowOutgoingCall(telecom.lastOutgoingCall)
        assertTrue(incoming is CallConnection && outgoing is CallConnection)
        // Pairing the states checks both at once: the incoming connection must be ringing and the
        // outgoing one dialing.
        assertEquals(Connection.STATE_RINGING to Connection.STATE_DIALING, incoming!!.state to outgoing!!.state)
    }

    @Test
    fun receiverRegisteredWithoutFlagsIsNotExportedAndReceives() {
        val received = mutableListOf<String?>()
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { received.add(intent.action) }
        }, IntentFilter("com.fenvomex.movil.TEST"))
        // Registering with no flag argument is recorded as RECEIVER_NOT_EXPORTED, yet the app's
        // own broadcast below must still arrive.
        assertEquals(Context.RECEIVER_NOT_EXPORTED, shadowOf(app).registeredReceivers.last().flags)
        app.sendBroadcast(Intent("com.fenvomex.movil.TEST"))
        // Broadcasts are delivered on the main looper, so it must be idled before the received
        // list is checked.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("com.fenvomex.movil.TEST"), received)
    }

    @Test
    fun answerAndDeclineActivitiesFinishAtOnce() {
        // create() alone is enough, with no start or resume.
        assertTrue(Robolectric.buildActivity(AnswerCallActivity::class.java).create().get().isFinishing)
        assertTrue(Robolectric.buildActivity(DeclineCallActivity::class.java).create().get().isFinishing)
    }
}
