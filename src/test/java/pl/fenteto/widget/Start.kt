package pl.fenteto.widget

import android.view.View
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pl.fenteto.app.MainActivity
import pl.fenteto.serwer.SerwerApi

/**
 * Start aplikacji i widgetu pod Robolectric: `mvn -q test -Dtest=Start`, z innym plikiem zadań
 * `-Dzadania=plik.json`. Serwer API z stubs/, MainActivity, jeden widget, syncState jak po
 * zalogowaniu, ↻ — i wypisanie tego, co widget pokazuje.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
  @Test
  fun start() {
    SerwerApi(File(System.getProperty("zadania") ?: "stubs/zadania.json")).use { serwer ->
      Robolectric.buildActivity(MainActivity::class.java).setup()
      val id = postawWidget()
      js("syncState", "[]", serwer.access, serwer.refresh, serwer.adres)
      widok(id).findViewById<View>(R.id.widget_refresh)!!.performClick()
      poczekaj()
      val v = widok(id)
      println("${tekst(v, R.id.widget_brand)} | ${tekst(v, R.id.widget_sub)}")
      println("Dziś ${tekst(v, R.id.stat_today_n)} | Po terminie ${tekst(v, R.id.stat_overdue_n)} | Otwarte ${tekst(v, R.id.stat_open_n)}")
      val lista = wiersze(v)
      for (i in 0 until lista.childCount) {
        val w = lista.getChildAt(i)
        val pola = listOf(R.id.item_due, R.id.item_title, R.id.item_meta, R.id.item_action).map { tekst(w, it) }
        println("[${pola[0]}] ${pola[1]} | ${pola[2]} | ${pola[3]}")
      }
    }
  }
}
