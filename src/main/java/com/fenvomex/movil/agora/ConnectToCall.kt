/*
 * Use case passing a channel id and token to CallRepository.connectToCall and returning its
 * result.
 */
package com.fenvomex.movil.agora

class ConnectToCall(private val callRepository: CallRepository) {
    operator fun invoke(callId: String, token: String): Boolean {
        return callRepository.connectToCall(callId, token)
    }
}
