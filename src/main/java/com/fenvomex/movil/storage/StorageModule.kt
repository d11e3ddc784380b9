/*
 * Exposes a React Native bridge method that saves a string under a key in the app's private shared
 * preferences and then resolves the JavaScript promise.
 */
package com.fenvomex.movil.storage

import android.content.Context
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class StorageModule(reactContext: ReactApplicationContext):
        ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "NativeStorage"
    }

    @ReactMethod
    fun setItem(key: String, data: String, promise: Promise) {
        // Every key goes into the same private "store" file.
        val sharedPref = reactApplicationContext.getSharedPreferences("store", Context.MODE_PRIVATE)

        val editor = sharedPref.edit()
        editor.putString(key, data)
        // apply() writes to disk asynchronously, so the promise below can resolve before the value
        // is persisted.
        editor.apply()

        promise.resolve("Success")

    }

}
