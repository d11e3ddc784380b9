/*
 * Whether a channel exists, plus an optional numeric total.
 */
package com.fenvomex.movil.agora

data class ChannelInfo(
    val channelExist: Boolean,
    val total: Number?,

)
