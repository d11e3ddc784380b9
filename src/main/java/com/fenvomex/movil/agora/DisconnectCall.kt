/*
 * Use case forwarding to CallRepository.disconnectCall and returning its Boolean result.
 */
package com.fenvomex.movil.agora

class DisconnectCall(private val callRepository: CallRepository) {
    operator fun invoke(): Boolean {
        return callRepository.disconnectCall()
    }
}
