// Stand-in for React Native's ReactNativeApplicationEntryPoint: there are no native libraries to load
// on a JVM, so loading React Native turns on the new architecture alone.
package com.facebook.react

import android.content.Context
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint

object ReactNativeApplicationEntryPoint {
  fun loadReactNative(context: Context) {
    DefaultNewArchitectureEntryPoint.load()
  }
}
