package com.fenvomex.movil

import com.facebook.react.bridge.ReactContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/** Opens MainActivity as the launcher does; its host then creates the React context. */
fun launchApp(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()

/** The React context of the app's host, as JS sees it. */
fun reactContext(): ReactContext =
    (RuntimeEnvironment.getApplication() as MainApplication).reactNativeHost.reactInstanceManager.currentReactContext!!

/** Names of the events that JS has received, in order. */
fun ReactContext.eventNames(): List<String> = emittedEvents.map { it.key }
