package com.facebook.react

import android.app.Application
import expo.modules.ExpoModulesPackage
import expo.modules.ExpoModulesPackageList

/** Lista pakietów React Native z autolinkingu (w pełnej aplikacji generowana przy budowie). */
class PackageList(application: Application) {
  val packages: ArrayList<ReactPackage>
    get() = arrayListOf(ExpoModulesPackage(ExpoModulesPackageList.modulesList))
}
