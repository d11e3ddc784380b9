/*
 * Subclasses the system InCallService; both call callbacks only defer to the base implementation.
 */
package com.fenvomex.movil.call.service

import android.telecom.Call
import android.telecom.InCallService

class CallInCallService : InCallService(){
    override fun onCallAdded(call: Call) {
        super.onCallAdded(call)
    }

    override fun onCallRemoved(call: Call) {
        super.onCallRemoved(call)
    }
}
