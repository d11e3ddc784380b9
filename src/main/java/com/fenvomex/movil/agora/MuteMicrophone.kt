/*
 * Use case forwarding the mute flag to CallRepository.muteMicrophone and returning its result.
 */
package com.fenvomex.movil.agora

class MuteMicrophone(private val callRepository: CallRepository) {
    operator fun invoke( mute: Boolean): Boolean {
        return callRepository.muteMicrophone( mute)
    }
}
