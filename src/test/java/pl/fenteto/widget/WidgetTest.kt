/*
 * Checks what the widget shows and how its data is read. The tests drive it through the
 * FentetoWidget module and WidgetStore. They cover the header subtitle and stat tiles after
 * syncState and clearState, and the order in which subtitle cases apply. Further tests cover
 * layout choice by height, row order, chip texts and colours, click targets, due-day parsing
 * across time zones, and priority mapping. Due dates are built relative to today, so the
 * expectations hold on any run date. The server URLs are placeholders, since no test here uses the
 * server.
 */
package pl.fenteto.widget

import android.appwidget.AppWidgetManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import expo.modules.kotlin.AppContext
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetTest {

  /**
   * currentTextColor reads the colour the RemoteViews set on the text.
   */
  private fun kolor(v: View, id: Int) = v.findViewById<TextView>(id)!!.currentTextColor
  /**
   * createdFromResId gives the resource a background drawable was loaded from, so backgrounds are
   * compared by resource id rather than by pixels.
   */
  private fun tlo(v: View, id: Int) = shadowOf(v.findViewById<View>(id)!!.background).createdFromResId

  @Test
  fun syncStateIClearStateRysujaWidget() {
    val id = postawWidget()
    // The list holds one task two days overdue, one due today and one without a date.
    val zadania = lista(zadanie("1", "todo", -2), zadanie("2", "doing", 0), zadanie("3", "todo", null))
    assertEquals(true, js("syncState", zadania, "access", "refresh", "http://127.0.0.1:1"))
    var v = widok(id)
    assertTrue(tekst(v, R.id.widget_sub).endsWith(" · 1 po terminie"))
    // The expected counts are: today 1 (task 2), overdue 1 (task 1), and open 3, so all three
    // statuses count as open.
    assertEquals(listOf("1", "1", "3"), listOf(R.id.stat_today_n, R.id.stat_overdue_n, R.id.stat_open_n).map { tekst(v, it) })
    // With a nonzero overdue count, the number uses the danger colour and its tile the danger
    // background; 355–356 show the plain look at zero.
    assertEquals(app.getColor(R.color.w_danger), kolor(v, R.id.stat_overdue_n))
    assertEquals(app.getColor(R.color.w_orange_deep), kolor(v, R.id.stat_today_n))
    assertEquals(R.drawable.widget_tile_danger_bg, tlo(v, R.id.stat_overdue))

    // clearState is expected to bring back the logged-out subtitle and a zero open count.
    assertEquals(true, js("clearState"))
    v = widok(id)
    assertEquals("Zaloguj się w aplikacji", tekst(v, R.id.widget_sub))
    assertEquals("0", tekst(v, R.id.stat_open_n))

    // Bez kontekstu React obie funkcje zwracają false.
    val bezKontekstu = FentetoWidgetModule().apply { appContext = AppContext(null) }.definition()
    assertEquals(false, bezKontekstu.call("syncState", arrayOf(zadania, "a", "r", "u")))
    assertEquals(false, bezKontekstu.call("clearState", arrayOf()))
  }

  @Test
  fun podliniaWKolejnosciPrzypadkow() {
    val id = postawWidget()
    // The access token is empty, so the logged-out text wins even though there is a task; this
    // case is checked before any counts.
    js("syncState", lista(zadanie("1", "todo", -1)), "", "refresh", "u")
    assertEquals("Zaloguj się w aplikacji", tekst(widok(id), R.id.widget_sub))

    // With a token but no tasks, the section header is empty and the list falls back to its
    // widget_empty view.
    js("syncState", "[]", "access", "refresh", "u")
    var v = widok(id)
    assertTrue(tekst(v, R.id.widget_sub).endsWith(" · brak zadań"))
    assertEquals("", tekst(v, R.id.widget_section))
    assertEquals(R.id.widget_empty, v.findViewById<ListView>(R.id.widget_list)!!.emptyView.id)
    assertEquals(app.getColor(R.color.w_text), kolor(v, R.id.stat_overdue_n))
    assertEquals(R.drawable.widget_tile_bg, tlo(v, R.id.stat_overdue))

    // With two open tasks and none overdue, the subtitle counts open tasks and the section header
    // appears.
    js("syncState", lista(zadanie("1", "todo", 0), zadanie("2", "todo", 5)), "access", "refresh", "u")
    v = widok(id)
    assertEquals("FenteTo", tekst(v, R.id.widget_brand))
    assertTrue(tekst(v, R.id.widget_sub).endsWith(" · 2 do zrobienia"))
    assertEquals("NAJPILNIEJSZE", tekst(v, R.id.widget_section))
  }

  @Test
  fun zmianaRozmiaruWybieraUklad() {
    val id = postawWidget()
    // The options change reaches the provider, which picks the layout from
    // OPTION_APPWIDGET_MIN_HEIGHT.
    fun wysokosc(dp: Int) = menedzer.updateAppWidgetOptions(id, Bundle().apply { putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, dp) })
    // At 129 dp the stat tiles are expected without the list; at 130 dp the list appears, so the
    // boundary is between them.
    wysokosc(129)
    assertNull(widok(id).findViewById(R.id.widget_list))
    assertNotNull(widok(id).findViewById(R.id.stat_open_n))
    wysokosc(130)
    assertNotNull(widok(id).findViewById(R.id.widget_list))
  }

  @Test
  fun wierszeListyKolejnoscIChipy() {
    val id = postawWidget()
    js(
      "syncState",
      lista(
        zadanie("A", "todo", 3), zadanie("B", "rejected", 10), zadanie("C", "todo", -3, "high"),
        zadanie("D", "doing", 0, "low"), zadanie("E", "review", -1), zadanie("F", "todo", 1),
        zadanie("G", "todo", null, klient = ""), zadanie("H", "todo", 3, "wysoki"),
      ),
      "access", "refresh", "u",
    )
    val lista = wiersze(widok(id))
    val w = (0 until lista.childCount).map { lista.getChildAt(it) }
    // Expected order: B, rejected, comes first despite its later date. Then come overdue tasks,
    // most days first (C −3, E −1), then today (D) and tomorrow (F). H comes before A on the same
    // day because "wysoki" maps to high. G, without a date, comes last.
    assertEquals(listOf("B", "C", "E", "D", "F", "H", "A", "G").map { "Zadanie $it" }, w.map { tekst(it, R.id.item_title) })
    // B, due in 10 days, is shown as a date; java.sql.Date.valueOf turns the LocalDate into a Date
    // for the "d MMM" Polish formatter.
    val data = SimpleDateFormat("d MMM", Locale("pl")).format(java.sql.Date.valueOf(LocalDate.now().plusDays(10)))
    assertEquals(
      listOf(data, "po terminie 3 dni", "po terminie 1 dzień", "dziś", "jutro", "za 3 dni", "za 3 dni", "bez terminu"),
      w.map { tekst(it, R.id.item_due) },
    )
    // w[1] is C, which is overdue, so its chip gets the danger colour and background.
    assertEquals(app.getColor(R.color.w_danger), kolor(w[1], R.id.item_due))
    assertEquals(R.drawable.widget_chip_danger_bg, tlo(w[1], R.id.item_due))
    // w[4] is F, due tomorrow, so its chip gets the soft colour and plain background.
    assertEquals(app.getColor(R.color.w_soft), kolor(w[4], R.id.item_due))
    assertEquals(R.drawable.widget_chip_bg, tlo(w[4], R.id.item_due))
    // The priority bars are C high, D low, and A, which has the default priority.
    assertEquals(
      listOf(R.drawable.widget_bar_high, R.drawable.widget_bar_low, R.drawable.widget_bar_normal),
      listOf(w[1], w[3], w[6]).map { tlo(it, R.id.item_bar) },
    )
    // B rejected and D doing show "client · status"; G has an empty client, so only the status is
    // shown, without the separator.
    assertEquals(listOf("Kłos · do poprawy", "Kłos · w toku", "do zrobienia"), listOf(w[0], w[3], w[7]).map { tekst(it, R.id.item_meta) })
    assertEquals(
      listOf("Popraw →", "Zakończ →", "Do weryfikacji →", "Zacznij →"),
      listOf(w[0], w[2], w[3], w[4]).map { tekst(it, R.id.item_action) },
    )
  }

  @Test
  fun stuknieciaOtwierajaAplikacje() {
    val id = postawWidget()
    js("syncState", lista(zadanie("42", "todo", 1)), "access", "refresh", "u")
    val v = widok(id)
    // nextStartedActivity removes the intent it returns from the shadow queue, so each call checks
    // the next start.
    fun otwarte(): Uri? = shadowOf(app).nextStartedActivity.data

    // A row click goes through the provider broadcast and goAsync, so poczekaj is needed; the
    // header clicks below are checked without waiting.
    wiersze(v).getChildAt(0).findViewById<View>(R.id.item_body)!!.performClick()
    poczekaj()
    assertEquals(Uri.parse("fenteto://task/42"), otwarte())
    v.findViewById<View>(R.id.widget_title)!!.performClick()
    assertEquals("pl.fenteto.app.MainActivity", shadowOf(app).nextStartedActivity.component!!.className)
    v.findViewById<View>(R.id.widget_add)!!.performClick()
    assertEquals(Uri.parse("fenteto://new-task"), otwarte())
    v.findViewById<View>(R.id.widget_stats)!!.performClick()
    assertEquals(Uri.parse("fenteto://tasks"), otwarte())
  }

  @Test
  fun dniDoTerminuIPriorytety() {
    val strefa = TimeZone.getDefault()
    try {
      // Under GMT+14, a late hour in UTC on the previous day is already today by local time.
      TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00"))
      val wczoraj = LocalDate.now().minusDays(1)
      // 23:00 UTC wczoraj to już dziś w GMT+14; bez "Z" ta sama godzina jest czasem lokalnym.
      assertEquals(0, WidgetStore.dniDo("${wczoraj}T23:00:00Z"))
      // 23:00+02:00 yesterday is 21:00 UTC, which is 11:00 today in GMT+14, so 0.
      assertEquals(0, WidgetStore.dniDo("${wczoraj}T23:00:00.000+02:00"))
      // Without an offset, the time is read as local, so it stays yesterday: −1.
      assertEquals(-1, WidgetStore.dniDo("${wczoraj}T23:00:00"))
      // Empty and unparseable strings give null rather than a day count.
      assertNull(WidgetStore.dniDo(""))
      assertNull(WidgetStore.dniDo("jutro"))
    } finally {
      TimeZone.setDefault(strefa)
    }
    // The priority texts are expected to map as follows: "wysoki" and "high" to high, "NISKI" and
    // "low" to low, and the unknown "pilne" to normal.
    val zadania = listOf("wysoki", "NISKI", "high", "low", "pilne").map { zadanie("1", "todo", null, it) }
    WidgetStore.save(app, lista(*zadania.toTypedArray()), "access", "refresh", "u")
    assertEquals(listOf("high", "low", "high", "low", "normal"), WidgetStore.tasks(app).map { it.priority })
  }
}
