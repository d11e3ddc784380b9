/*
 * Runs each call use case over a CallImp wrapped around one RtcEngine, then reads the engine's
 * state back. Permission must be granted, joining must store channel and token as a communication
 * broadcaster, mute and speaker must switch on, and leaving must clear the channel.
 */
package com.fenvomex.movil.agora

import com.fenvomex.movil.launchApp
import io.agora.rtc2.Constants
import io.agora.rtc2.RtcEngine
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallUseCasesTest {
    private val engine = RtcEngine()
    private val calls = CallImp(engine)

    @Test
    fun useCasesDriveTheEngine() {
        // RequestAudioPermission takes the launched activity and runs inside runBlocking.
        assertTrue(runBlocking { RequestAudioPermission(calls)(launchApp().get()) })

        assertTrue(ConnectToCall(calls)("sala-7", "tk"))
        assertEquals("sala-7" to "tk", engine.channelId to engine.token)
        assertEquals(Constants.CLIENT_ROLE_BROADCASTER, engine.options.clientRoleType)
        assertEquals(Constants.CHANNEL_PROFILE_COMMUNICATION, engine.options.channelProfile)

        assertTrue(MuteMicrophone(calls)(true))
        assertTrue(ToggleSpeaker(calls)(true))
        assertTrue(engine.isLocalAudioMuted && engine.isSpeakerphoneEnabled)

        assertTrue(DisconnectCall(calls)())
        assertNull(engine.channelId)
    }
}
