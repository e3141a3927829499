// Stand-in for React Native's DefaultNewArchitectureEntryPoint: the release level the app sets and
// whether Fabric is on once React Native is loaded.
package com.facebook.react.defaults

import com.facebook.react.common.ReleaseLevel

object DefaultNewArchitectureEntryPoint {
  lateinit var releaseLevel: ReleaseLevel

  var fabricEnabled: Boolean = false
    private set

  fun load() {
    fabricEnabled = true
  }
}
