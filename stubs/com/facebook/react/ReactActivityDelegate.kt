// Stand-in for React Native's ReactActivityDelegate: shows the React host's root view for the
// activity's main component.
package com.facebook.react

import android.os.Bundle

open class ReactActivityDelegate(private val activity: ReactActivity, private val mainComponentName: String?) {
  open fun onCreate(savedInstanceState: Bundle?) {
    val host = (activity.application as ReactApplication).reactHost
    activity.setContentView(host.createRootView(activity, mainComponentName!!))
  }
}
