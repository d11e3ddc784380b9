/*
 * A React Native module named "PhoneCall" exposes Twilio Voice registration, outgoing calls and
 * in-call controls to JavaScript. It reports each outcome as a device event rather than a return
 * value. call stores the Call it starts in currentCall, which disconnect, toggleMute and
 * toggleSpeaker then act on. disconnect records its cancel flag, which the next onDisconnected
 * event reports before resetting it.
 */
package com.fenvomex.movil.phone.call

import android.media.AudioManager
import android.util.Log
import androidx.core.content.ContextCompat
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.twilio.voice.Call
import com.twilio.voice.CallException
import com.twilio.voice.ConnectOptions
import com.twilio.voice.RegistrationException
import com.twilio.voice.RegistrationListener
import com.twilio.voice.UnregistrationListener
import com.twilio.voice.Voice

class PhoneCallModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext){
    /**
     * Holds the last Call returned by Voice.connect. It is never cleared here, so after a hang-up
     * the controls still target that call object.
     */
    var currentCall: Call? = null
    /**
     * Carries disconnect's argument into the onDisconnected payload. Every path that emits
     * onDisconnected resets it to false.
     */
    private var cancelCall: Boolean = false
    /**
     * May be null when the service is unavailable, in which case toggleSpeaker has no effect.
     */
    private val audioManager = ContextCompat.getSystemService(reactContext, AudioManager::class.java)

    /**
     * JavaScript listeners subscribe by eventName. params may be null for events with no payload.
     */
    private fun sendEvent(eventName: String, params: WritableMap?) {
        reactApplicationContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit(eventName, params)
    }

    @ReactMethod
    fun sayHi() {
        sendEvent("AJA", null)
    }

    /**
     * JavaScript reaches this module by this name.
     */
    override fun getName(): String {
        return "PhoneCall"
    }

    @ReactMethod
    fun register(accessToken: String, deviceToken: String) {
        // Registers over the FCM channel. Success and failure arrive later through the listener as
        // onRegisterSuccess or onRegisterError.
        Voice.register(accessToken, Voice.RegistrationChannel.FCM, deviceToken, object: RegistrationListener{
            override fun onRegistered(accessToken: String, fcmToken: String) {
                sendEvent("onRegisterSuccess", null)
            }

            override fun onError(error: RegistrationException, accessToken: String, fcmToken: String) {
                val params = Arguments.createMap().apply {
                    putString("Exception", error.toString())
                }
                sendEvent("onRegisterError", params)
            }

        })
    }

    @ReactMethod
    fun unregister(accessToken: String, deviceToken: String) {
        Voice.unregister(accessToken, Voice.RegistrationChannel.FCM, deviceToken, object: UnregistrationListener{
            override fun onUnregistered(accessToken: String?, fcmToken: String?) {
                sendEvent("onUnregisterSuccess", null)
            }

            // The parameters here are nullable, so a fixed message stands in when no exception is
            // given.
            override fun onError(error: RegistrationException?, accessToken: String?, fcmToken: String?) {
                val params = Arguments.createMap().apply {
                    if(error != null){
                        putString("Exception", error.toString())
                    }else{
                        putString("Exception", "Something wont wrong")
                    }
                }

                sendEvent("onUnregisterError", params)
            }
        })
    }

    @ReactMethod
    fun call(accessToken: String, params: ReadableMap) {
        val paramsString = mutableMapOf<String,String>()

        // Copies the JavaScript map into string pairs for ConnectOptions. Every value must be a
        // string: a number or boolean makes the cast throw.
        val iterator = params.entryIterator
        while (iterator.hasNext()){
            val entry = iterator.next()
            val key = entry.key
            val value = entry.value as String

            paramsString[key]  = value
        }

        Log.d("VoiceCall params", paramsString.toString())

        val connectOptions = ConnectOptions.Builder(accessToken)
                .params(paramsString)
                .build()

        // connect returns the Call at once. Each state change is later forwarded to JavaScript
        // under the matching event name.
        currentCall =  Voice.connect(reactApplicationContext, connectOptions, object: Call.Listener{
            override fun onConnectFailure(call: Call, error: CallException) {
                sendEvent("onConnectFailure", null)
            }

            override fun onRinging(call: Call) {
                Log.d("VoiceCall onRinging", call.toString())
                sendEvent("onRinging", null)
            }

            override fun onConnected(call: Call) {
                val params = Arguments.createMap().apply {
                    putString("sid", call.sid)
                }
                sendEvent("onConnected", params)
            }

            override fun onReconnecting(call: Call, error: CallException) {
                Log.d("VoiceCall CallException", error.toString())
                sendEvent("onReconnecting", null)
            }

            override fun onReconnected(call: Call) {
                Log.d("VoiceCall onReconnected", call.toString())
                sendEvent("onReconnected", null)
            }

            // Sends the sid and the pending cancel flag, then resets the flag so the next call
            // starts false. The error code is only logged.
            override fun onDisconnected(call: Call, error: CallException?) {
                val params = Arguments.createMap().apply {
                    putString("sid", call.sid)
                    putBoolean("cancelCall", cancelCall)
                }
                sendEvent("onDisconnected", params)
                cancelCall = false
                error?.let { Log.d("VoiceCall", error.errorCode.toString()) }
            }
        })
    }

    @ReactMethod
    fun disconnect(cancel: Boolean){
        cancelCall = cancel
        // If no call was ever placed, the state is null, so this branch runs and the safe call
        // does nothing; no event is sent.
        if (currentCall?.state != Call.State.DISCONNECTED) {
            currentCall?.disconnect()
        } else {
            // When the call is already disconnected, manually trigger the onDisconnected event.
            // This ensures the UI updates the call state to disconnected.
            val params = Arguments.createMap().apply {
                // The synthetic event has no real sid and always reports cancelCall true, whatever
                // cancel was passed.
                putString("sid", "")
                putBoolean("cancelCall", true)
            }
            sendEvent("onDisconnected", params)
            cancelCall = false
        }
    }

    @ReactMethod
    fun toggleMute(mute: Boolean){
        currentCall?.mute(mute)
    }

    @ReactMethod
    fun toggleSpeaker(speaker: Boolean = false){
        // The speakerphone changes only while some call object exists, even one that has already
        // ended.
        if(currentCall != null){
            audioManager?.isSpeakerphoneOn = speaker
        }
    }
}
