/*
 * Call states paired with their wire strings. fromString needs an exact, case-sensitive match, so
 * "completed" gives ENDED and unknown text gives null.
 */
package com.fenvomex.movil.agora

enum class CallStatus(val status: String) {
    CREATED("created"),
    RECEIVED("received"),
    ANSWERED("answered"),
    REJECTED("rejected"),
    CANCELED("canceled"),
    NO_SIGNAL("noSignal"),
    UNANSWERED("unanswered"),
    ENDED("completed");

    companion object {
        fun fromString(value: String): CallStatus? {
            return values().find { it.status == value }
        }
    }

}
