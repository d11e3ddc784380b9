/*
 * Exposes a React Native module to JS that reads one-shot call parameters from the CallActionPrefs
 * preferences and registers a Telecom phone account backed by CallConnectionService. Its companion
 * keeps the latest constructed instance, so native code such as AcceptCallReceiver and the
 * messaging service can emit events to JS or clear those preferences. Both calls do nothing until
 * a module has been built. Events go out at once while the JS runtime is active. Otherwise they
 * wait in pendingEvents, which onHostResume sends in arrival order.
 */
package com.fenvomex.movil.call.notification

import android.content.ComponentName
import android.content.Context
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.fenvomex.movil.call.service.CallConnectionService

class IncomingCallModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext), LifecycleEventListener {
    private var reactContext: ReactApplicationContext
    /**
     * Each pair is an event name and its payload, and entries stay until a resume finds the
     * runtime active.
     */
    private val pendingEvents = mutableListOf<Pair<String, WritableMap>>()

    init {
        reactContext.addLifecycleEventListener(this)
        this.reactContext = reactContext
        // Each new module overwrites the shared instance, so only the latest one receives
        // sendEvent and clearPreferences calls.
        Companion.instance = this
    }

    @ReactMethod
    fun getEventParams(promise: Promise) {
        val sharedPreferences = getReactApplicationContext()
            .getSharedPreferences("CallActionPrefs", Context.MODE_PRIVATE)
        // Read-and-remove: the first call after the value is stored resolves it as a string, and
        // later calls resolve null until it is stored again.
        val params = sharedPreferences.getString("callParams", null)

        if (params != null) {
            promise.resolve(params)
            sharedPreferences.edit().remove("callParams").apply() // Limpia los datos después de leerlos
        } else {
            promise.resolve(null)
        }
    }

    @ReactMethod
    fun setupPhoneAccount() {
        val telecomManager = getReactApplicationContext().getSystemService(Context.TELECOM_SERVICE) as TelecomManager

        // The handle names CallConnectionService with the fixed id call_service_id, so Telecom
        // ties calls on this account to that service.
        val phoneAccountHandle = PhoneAccountHandle(
            ComponentName(getReactApplicationContext(), CallConnectionService::class.java),
            "call_service_id"
        )

        val phoneAccount = PhoneAccount.builder(
            phoneAccountHandle,
            "Call Service"
        )
            .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER)
            .build()

        telecomManager.registerPhoneAccount(phoneAccount)
    }

    /**
     * JS looks this module up as NativeModules.IncomingCall.
     */
    override fun getName(): String {
        return "IncomingCall"
    }

    companion object {
        private var instance: IncomingCallModule? = null

        /**
         * Emits when JS is running. Otherwise the event waits in pendingEvents for the next host
         * resume; with no module yet, it is lost.
         */
        fun sendEvent(eventName: String, params: WritableMap) {
            instance?.let {
                val reactContext = it.getReactApplicationContext()
                if (reactContext.hasActiveCatalystInstance()) {
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                        .emit(eventName, params)
                } else {
                    it.pendingEvents.add(eventName to params)
                }
            }
        }

        fun clearPreferences() {
            instance?.let {
                val sharedPreferences = it.getReactApplicationContext()
                    .getSharedPreferences("CallActionPrefs", Context.MODE_PRIVATE)

                val params = sharedPreferences.getString("callParams", null)
                if (params != null) {
                    sharedPreferences.edit().remove("callParams").apply() // Limpia los datos
                }
            }
        }
    }

    override fun onHostResume() {
        val reactContext = getReactApplicationContext()
        // If the runtime is still inactive at this resume, the queue is kept for the next one.
        if (reactContext.hasActiveCatalystInstance()) {
            for ((eventName, params) in pendingEvents) {
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    .emit(eventName, params)
            }
            pendingEvents.clear()
        }
    }

    override fun onHostPause() {
        // No se requiere nada aqui
    }

    override fun onHostDestroy() {
        // No se requiere nada aqui
    }
}
