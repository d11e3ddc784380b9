package com.fenvomex.movil.call.service

import android.telecom.Connection
import android.telecom.ConnectionRequest
import android.telecom.ConnectionService
import android.telecom.PhoneAccountHandle

class CallConnectionService : ConnectionService() {


    override fun onCreateIncomingConnection(
        connectionManagerPhoneAccount: PhoneAccountHandle?,
        request: ConnectionRequest?
    ): Connection {
        // setRinging runs after setInitializing, so the connection is returned to Telecom as ringing.
        val incomingConnection = CallConnection()
        incomingConnection.setInitializing()
        incomingConnection.setRinging()

        return incomingConnection
    }
    override fun onCreateOutgoingConnection(
        connectionManagerPhoneAccount: PhoneAccountHandle?,
        request: ConnectionRequest?
    ): Connection {
        // Same order as incoming: the connection is returned as dialing.
        val outgoingConnection = CallConnection()
        outgoingConnection.setInitializing()
        outgoingConnection.setDialing()

        return outgoingConnection
    }
}
