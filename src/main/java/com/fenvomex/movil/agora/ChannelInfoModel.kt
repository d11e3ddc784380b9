/*
 * Wraps a ChannelInfo under a data field.
 */
package com.fenvomex.movil.agora

data class ChannelInfoModel(
    val data: ChannelInfo,
)
