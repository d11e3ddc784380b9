/*
 * Drives PhoneCallModule through the React context and reads, in order, the events it emits to JS.
 * Register and unregister report success, or an error naming an invalid access token. A call emits
 * onRinging then onConnected with its sid, while an empty token gives onConnectFailure. Disconnect
 * reports onDisconnected. Mute and speaker act on the current call and the audio manager, and
 * sayHi emits an event of its own.
 */
package com.fenvomex.movil.phone.call

import android.media.AudioManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.fenvomex.movil.eventNames
import com.fenvomex.movil.launchApp
import com.fenvomex.movil.reactContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PhoneCallTest {
    private lateinit var phoneCall: PhoneCallModule
    /**
     * A getter, so each use sees the context's live event list, which tests clear between steps.
     */
    private val events get() = reactContext().emittedEvents
    /**
     * The payload of the event at that index, as a plain map.
     */
    private fun data(index: Int) = (events[index].value as ReadableMap).toHashMap()
    private val params = Arguments.createMap().apply { putString("to", "client:ana") }

    @Before
    fun openApp() {
        launchApp()
        phoneCall = reactContext().getNativeModule("PhoneCall") as PhoneCallModule
    }

    @Test
    fun registerAndUnregisterReportTheirOutcome() {
        phoneCall.register("access", "fcm")
        // An empty access token is what makes register, and below unregister, fail.
        phoneCall.register("", "fcm")
        phoneCall.unregister("access", "fcm")
        phoneCall.unregister("", "fcm")
        assertEquals(listOf("onRegisterSuccess", "onRegisterError", "onUnregisterSuccess", "onUnregisterError"),
            reactContext().eventNames())
        assertTrue(data(1)["Exception"].toString().contains("Invalid Access Token"))
        assertTrue(data(3)["Exception"].toString().contains("Invalid Access Token"))
    }

    @Test
    fun callRingsThenConnectsWithTheSid() {
        phoneCall.call("access", params)
        assertEquals(listOf("onRinging", "onConnected"), reactContext().eventNames())
        assertEquals(phoneCall.currentCall!!.sid, data(1)["sid"])
        // The call logs its params map once under the tag "VoiceCall params".
        assertEquals("{to=client:ana}", ShadowLog.getLogsForTag("VoiceCall params").single().msg)
    }

    @Test
    fun callFailsOnARefusedTokenAndStopsOnANonStringParam() {
        phoneCall.call("", params)
        assertEquals(listOf("onConnectFailure"), reactContext().eventNames())

        // Clearing the events and currentCall lets the second call be judged on its own.
        events.clear()
        phoneCall.currentCall = null
        val withNumber = Arguments.createMap().apply { putBoolean("video", true) }
        // A boolean param makes call throw before any event or current call exists, so every param
        // must be a string.
        assertTrue(runCatching { phoneCall.call("access", withNumber) }.exceptionOrNull() is ClassCastException)
        assertTrue(events.isEmpty())
        assertNull(phoneCall.currentCall)
    }

    @Test
    fun disconnectReportsTheCallThenTheManualEvent() {
        phoneCall.call("access", params)
        val sid = phoneCall.currentCall!!.sid
        events.clear()
        phoneCall.disconnect(true)
        phoneCall.disconnect(false)
        assertEquals(listOf("onDisconnected", "onDisconnected"), reactContext().eventNames())
        // The first disconnect carries the connected call's sid, the second an empty sid, with
        // cancelCall true both times.
        assertEquals(mapOf("sid" to sid, "cancelCall" to true), data(0))
        assertEquals(mapOf("sid" to "", "cancelCall" to true), data(1))
    }

    @Test
    fun muteSpeakerAndSayHi() {
        val audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java)
        phoneCall.toggleSpeaker(true)
        // With no current call, toggleSpeaker leaves the speakerphone off.
        assertFalse(audio.isSpeakerphoneOn)

        phoneCall.call("access", params)
        phoneCall.toggleMute(true)
        phoneCall.toggleSpeaker(true)
        assertTrue(phoneCall.currentCall!!.isMuted)
        assertTrue(audio.isSpeakerphoneOn)

        phoneCall.sayHi()
        assertEquals("AJA", reactContext().eventNames().last())
    }
}
