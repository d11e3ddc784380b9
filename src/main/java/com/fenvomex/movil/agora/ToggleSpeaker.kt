/*
 * Use case forwarding the speaker flag to CallRepository.toggleSpeaker and returning its result.
 */
package com.fenvomex.movil.agora

class ToggleSpeaker(private val callRepository: CallRepository) {
    operator fun invoke(speakerOn: Boolean): Boolean {
        return callRepository.toggleSpeaker(speakerOn)
    }
}
