// Stand-in for React Native's ReactHost. There is no JavaScript engine on a JVM: the host creates the
// Expo modules that its packages name, gives each its AppContext (reactContext = the application) and
// lets their functions be called by module and function name, as the app's JavaScript calls them. The
// root view of a component is a plain view tagged with the component's name.
package com.facebook.react

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import expo.modules.ExpoModulesPackage
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.modules.ModuleDefinition

class ReactHost(context: Context, packages: List<ReactPackage>) {
  private val modules: Map<String, ModuleDefinition> = packages
    .filterIsInstance<ExpoModulesPackage>()
    .flatMap { it.modules }
    .map { klasa -> klasa.getDeclaredConstructor().newInstance().apply { appContext = AppContext(context) }.definition() }
    .associateBy { it.name }

  fun createRootView(activity: Activity, componentName: String): View =
    FrameLayout(activity).apply { tag = componentName }

  fun callFunction(module: String, function: String, vararg args: Any?): Any? =
    modules.getValue(module).call(function, args)
}
