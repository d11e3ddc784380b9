/*
 * Suspending use case that hands the activity to CallRepository.requestAudioPermissions, so it
 * must be invoked from a coroutine.
 */
package com.fenvomex.movil.agora

import androidx.appcompat.app.AppCompatActivity

class RequestAudioPermission(private val callRepository: CallRepository) {
    suspend operator fun invoke(activity: AppCompatActivity): Boolean {
        return callRepository.requestAudioPermissions(activity)
    }
}
