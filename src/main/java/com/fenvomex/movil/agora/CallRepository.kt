/*
 * Call operations the use cases depend on, each reporting a Boolean; the permission request
 * suspends and needs an activity.
 */
package com.fenvomex.movil.agora

import androidx.appcompat.app.AppCompatActivity

interface CallRepository {
    suspend fun requestAudioPermissions(activity: AppCompatActivity): Boolean
    fun connectToCall(callId: String, token: String): Boolean
    fun disconnectCall(): Boolean
    fun muteMicrophone(mute: Boolean): Boolean
    fun toggleSpeaker(speakerOn: Boolean): Boolean
}
