/*
 * Immutable snapshot of one call's id and three boolean state flags.
 */
package com.fenvomex.movil.agora

data class Call(
    val callId: String,
    val isMuted: Boolean,
    val isSpeckOn: Boolean,
    val isConnected: Boolean
)
