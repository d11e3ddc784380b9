package com.fenvomex.movil

import com.reactnativenavigation.NavigationActivity

/**
 * The app's screen, where react-native-navigation shows the JS screens.
 */
class MainActivity : NavigationActivity()
