/*
 * Holds a channel name, a status string and an optional duration, all as strings.
 */
package com.fenvomex.movil.agora

data class UpdateStatusPayload(
    val channel: String,
    val status: String,
    val duration: String?,
)
