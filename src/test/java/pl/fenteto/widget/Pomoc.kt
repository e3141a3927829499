/*
 * Shared test steps that act the way the launcher and the app's JavaScript would. They create a
 * widget on the shadow AppWidgetManager, read its current view, call FentetoWidget functions
 * through the React host, and build task JSON. They also lay out list rows through the
 * TaskWidgetService factory and wait for a click's background work. The helpers look up the
 * Robolectric application on every use, so they work inside whichever test is running. A typical
 * order is postawWidget, then js("syncState", ...), then widok or wiersze to read, then poczekaj
 * after a click.
 */
package pl.fenteto.widget

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.RemoteViews
import android.widget.TextView
import com.facebook.react.ReactApplication
import java.time.LocalDate
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBroadcastPendingResult

// Wspólne kroki testów: to, co robią launcher i JavaScript aplikacji.

val app: Application get() = RuntimeEnvironment.getApplication()
/**
 * This is a getter, so the manager is looked up again for the current application on every access.
 */
val menedzer: AppWidgetManager get() = AppWidgetManager.getInstance(app)

/**
 * The returned id binds a widget to TaskWidgetProvider with the list layout; widok and menedzer
 * calls take this id.
 */
fun postawWidget(): Int = shadowOf(menedzer).createWidget(TaskWidgetProvider::class.java, R.layout.widget_task_list)
/**
 * Tests call this again after each change instead of keeping an earlier view.
 */
fun widok(id: Int): View = shadowOf(menedzer).getViewFor(id)
fun tekst(v: View, id: Int): String = v.findViewById<TextView>(id)!!.text.toString()

/** FentetoWidget.<funkcja>(...) tak, jak woła go JavaScript aplikacji. */
fun js(funkcja: String, vararg args: Any?): Any? =
  (app as ReactApplication).reactHost.callFunction("FentetoWidget", funkcja, *args)

/** Termin za [dni] dni, w południe czasu lokalnego. */
fun termin(dni: Int): String = "${LocalDate.now().plusDays(dni.toLong())}T12:00:00"

fun zadanie(id: String, status: String, dni: Int?, priorytet: String = "normal", klient: String = "Kłos"): JSONObject =
  JSONObject().put("id", id).put("name", "Zadanie $id").put("client", klient).put("status", status)
    .put("due", dni?.let { termin(it) } ?: "").put("priority", priorytet)

/**
 * The tasks become a JSON array string, the form syncState takes as its first argument.
 */
fun lista(vararg zadania: JSONObject): String = JSONArray(zadania.toList()).toString()

/** Wiersze listy tak, jak pokazuje je launcher: fabryka z TaskWidgetService w ListView widgetu. */
fun wiersze(v: View): ListView {
  // A new service and factory are made on each call, so the rows reflect what is stored at that
  // moment; onCreate runs before the count is read.
  val fabryka = Robolectric.buildService(TaskWidgetService::class.java).create().get().onGetViewFactory(Intent())
  fabryka.onCreate()
  val lista = v.findViewById<ListView>(R.id.widget_list)!!
  // This adapter takes the place of the launcher's collection adapter, passing count, ids and row
  // views through from the factory.
  lista.adapter = object : BaseAdapter() {
    override fun getCount() = fabryka.count
    override fun getItem(p: Int) = p
    override fun getItemId(p: Int) = fabryka.getItemId(p)
    // The flag marks each row as a collection child, as the launcher does, so that row-level click
    // handling set by the factory is applied.
    override fun getView(p: Int, stary: View?, rodzic: ViewGroup): View =
      fabryka.getViewAt(p).apply { addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD) }.apply(app, rodzic)
  }
  // A ListView creates child views only during layout, so measuring and laying out at 3000 px
  // makes the rows that fit become children for getChildAt.
  val wymiar = View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY)
  lista.measure(wymiar, wymiar)
  lista.layout(0, 0, 3000, 3000)
  return lista
}

/** Czeka, aż praca kliknięcia, puszczona przez goAsync na wątek dostawcy, dobiegnie końca. */
fun poczekaj() {
  // Idling the main looper delivers the pending click broadcast to the provider.
  shadowOf(Looper.getMainLooper()).idle()
  // single() throws unless exactly one TaskWidgetProvider receiver is registered.
  val dostawca = shadowOf(app).registeredReceivers.map { it.broadcastReceiver }.filterIsInstance<TaskWidgetProvider>().single()
  // The future of the result taken by goAsync completes when the provider's work calls finish();
  // get throws TimeoutException after 20 seconds.
  Shadow.extract<ShadowBroadcastPendingResult>(shadowOf(dostawca).originalPendingResult).future.get(20, TimeUnit.SECONDS)
}
