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
        // setInitializing runs after setRinging and replaces that state, so the connection is
        // returned to Telecom as initializing.
        val incomingConnection = CallConnection()
        incomingConnection.setRinging()
        incomingConnection.setInitializing()

        return incomingConnection
    }
    override fun onCreateOutgoingConnection(
        connectionManagerPhoneAccount: PhoneAccountHandle?,
        request: ConnectionRequest?
    ): Connection {
        // Same order as incoming: the dialing state is replaced by initializing before returning.
        val outgoingConnection = CallConnection()
        outgoingConnection.setDialing()
        outgoingConnection.setInitializing()

        return outgoingConnection
    }
}
