package pl.fenteto.app

import android.content.res.Configuration
import android.os.Build
import android.view.ViewGroup
import com.facebook.react.ReactApplication
import com.facebook.react.common.ReleaseLevel
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import expo.modules.ApplicationLifecycleDispatcher
import expo.modules.ApplicationLifecycleListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

  @Test
  fun startAplikacjiIEkranGlowny() {
    val aktywnosc = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // releaseLevel is lateinit, so this read throws unless the app's start assigned it.
    assertEquals(ReleaseLevel.STABLE, DefaultNewArchitectureEntryPoint.releaseLevel)
    assertTrue(DefaultNewArchitectureEntryPoint.fabricEnabled)
    // createRootView tags the root view with the component name, so the tag shows which component
    // the activity asked for.
    assertEquals("main", aktywnosc.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0).tag)
    val host = (aktywnosc.application as ReactApplication).reactHost
    // callFunction uses getValue, so an unregistered module or function throws here instead of
    // returning.
    assertEquals(true, host.callFunction("FentetoWidget", "clearState"))
  }

  @Test
  fun zmianaKonfiguracjiTrafiaDoExpo() {
    val odebrane = mutableListOf<Configuration>()
    val sluchacz = object : ApplicationLifecycleListener {
      override fun onConfigurationChanged(newConfig: Configuration) {
        odebrane.add(newConfig)
      }
    }
    val aktywnosc = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // The listener list is a global object, so the listener is removed in finally; otherwise it
    // would keep collecting changes from later tests.
    ApplicationLifecycleDispatcher.listeners.add(sluchacz)
    try {
      val nowa = Configuration(aktywnosc.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE }
      // This goes to the Application, not the activity, and the assert expects that same object
      // exactly once.
      aktywnosc.application.onConfigurationChanged(nowa)
      assertEquals(listOf(nowa), odebrane)
    } finally {
      ApplicationLifecycleDispatcher.listeners.remove(sluchacz)
    }
  }

  @Test
  fun przyciskWsteczWedlugWersjiAndroida() {
    val nowa = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // At the runner's own SDK level, a back press is expected to finish the activity.
    nowa.onBackPressed()
    assertTrue(nowa.isFinishing)

    val sdk = Build.VERSION.SDK_INT
    try {
      // SDK_INT is a static final field, so it is overwritten by reflection to make the activity's
      // version check see Android 11.
      ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
      val korzen = Robolectric.buildActivity(MainActivity::class.java).setup().get()
      // The shadow flag fixes what isTaskRoot reports, so each case is independent of how
      // Robolectric builds tasks.
      shadowOf(korzen).setIsTaskRoot(true)
      korzen.onBackPressed()
      // On Android 11, the task-root activity is expected to move its task to the back instead of
      // finishing.
      assertTrue(shadowOf(korzen).isTaskMovedToBack)
      assertFalse(korzen.isFinishing)

      // Aktywność, która nie jest korzeniem zadania, nie przejdzie w tło, więc się kończy.
      val potomna = Robolectric.buildActivity(MainActivity::class.java).setup().get()
      shadowOf(potomna).setIsTaskRoot(false)
      potomna.onBackPressed()
      assertTrue(potomna.isFinishing)
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
    }
  }
}
