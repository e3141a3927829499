// Stand-in for Expo's ExpoModulesPackage: the React package that carries the Expo modules of the app's
// autolinked module list.
package expo.modules

import com.facebook.react.ReactPackage
import expo.modules.kotlin.modules.Module

class ExpoModulesPackage(val modules: List<Class<out Module>>) : ReactPackage
