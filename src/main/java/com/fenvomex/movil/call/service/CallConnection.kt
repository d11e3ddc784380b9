package com.fenvomex.movil.call.service

import android.telecom.Connection

/**
 * The Telecom connection of one call, made by CallConnectionService.
 */
class CallConnection : Connection()
