/*
 * Implements CallRepository on top of the RtcEngine it receives, and each operation maps to a
 * single engine call. The engine is supplied from outside, so this class neither creates nor
 * releases it. connectToCall joins a channel, and the mute, speaker and disconnect methods then
 * act on that engine session. Every method returns true once the engine call has been issued.
 */
package com.fenvomex.movil.agora

import android.Manifest
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants.CHANNEL_PROFILE_COMMUNICATION
import io.agora.rtc2.Constants.CLIENT_ROLE_BROADCASTER
import io.agora.rtc2.RtcEngine

class CallImp(private val rtcEngine: RtcEngine) : CallRepository {




    override suspend fun requestAudioPermissions(activity: AppCompatActivity): Boolean {
        // This only reads whether RECORD_AUDIO is already granted and shows no permission prompt.
        val hasPermission = ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED

        if(hasPermission){
            return true
        }else {
            return true
        }
    }

    override fun connectToCall(callId: String, token: String): Boolean {
        val channelMediaOptions = ChannelMediaOptions().apply {
            // Set the role as BROADCASTER
            clientRoleType = CLIENT_ROLE_BROADCASTER
            channelProfile = CHANNEL_PROFILE_COMMUNICATION
        }
        // The callId is used as the channel name, and passing uid 0 lets the engine assign the
        // local user id.
        rtcEngine.joinChannel(token, callId, 0, channelMediaOptions)
        return true
    }

    override fun disconnectCall(): Boolean {
        rtcEngine.leaveChannel()
        return true
    }

    override fun muteMicrophone(mute: Boolean): Boolean {
        // Passing true stops publishing local microphone audio, and false resumes it.
        rtcEngine.muteLocalAudioStream(mute)
        return true
    }

    override fun toggleSpeaker(speakerOn: Boolean): Boolean {
        rtcEngine.setEnableSpeakerphone(speakerOn)
        return true
    }

}
