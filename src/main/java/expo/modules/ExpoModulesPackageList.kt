package expo.modules

import expo.modules.kotlin.modules.Module
import pl.fenteto.widget.FentetoWidgetModule

/** Lista modułów Expo z autolinkingu (w pełnej aplikacji generowana przy budowie). */
object ExpoModulesPackageList {
  val modulesList: List<Class<out Module>> = listOf(FentetoWidgetModule::class.java)
}
