/*
 * Immutable snapshot of one call: its id plus mute, speaker and connection flags.
 */
package com.fenvomex.movil.agora

data class Call(
    val callId: String,
    val isMuted: Boolean,
    val isSpeakerOn: Boolean,
    val isConnected: Boolean
)
