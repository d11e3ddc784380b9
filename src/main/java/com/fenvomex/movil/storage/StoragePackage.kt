/*
 * Gives the React host a one-element list holding a new StorageModule built on the passed context,
 * which the tests find as "NativeStorage".
 */
package com.fenvomex.movil.storage

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/**
 * Offers StorageModule to JS.
 */
class StoragePackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(StorageModule(reactContext))
    }
}
