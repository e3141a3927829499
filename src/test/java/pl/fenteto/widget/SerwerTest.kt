/*
 * Runs the widget against a local SerwerApi to cover a refresh with an expired access token, a row
 * action that changes a status on the server, and a change that fails. Each test writes a
 * temporary task file with one open task without a due date, one done task and one cancelled task,
 * then starts a server on it. @After stops that server. syncState is given the stale token
 * "stary", so the widget's first request gets 401 and only a working refresh token gets it
 * through.
 */
package pl.fenteto.widget

import android.view.View
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.fenteto.serwer.SerwerApi

@RunWith(RobolectricTestRunner::class)
class SerwerTest {

  /**
   * The task is built in the API's field names (title, client_name, due_at), not the widget's own
   * names that zadanie uses.
   */
  private fun zadanieApi(id: String, tytul: String, status: String, due: Any) =
    JSONObject().put("id", id).put("title", tytul).put("client_name", "Lipa").put("status", status)
      .put("priority", "high").put("due_at", due)

  /**
   * JUnit makes a new instance for each test, so each test gets its own file, server, port and
   * tokens.
   */
  private val plik = File.createTempFile("zadania", ".json").apply {
    deleteOnExit()
    val zadania = listOf(
      zadanieApi("7", "Bilans", "todo", JSONObject.NULL),
      zadanieApi("8", "Zamknięte", "done", termin(-1)),
      zadanieApi("9", "Anulowane", "cancelled", termin(-1)),
    )
    writeText(JSONObject().put("tasks", JSONArray(zadania)).toString())
  }
  private val serwer = SerwerApi(plik)

  @After
  fun zamknij() = serwer.close()

  private fun stuknijAkcjeWiersza(id: Int) {
    wiersze(widok(id)).getChildAt(0).findViewById<View>(R.id.item_action)!!.performClick()
    poczekaj()
  }

  @Test
  fun odswiezenieZOdnowieniemTokenu() {
    val id = postawWidget()
    // Starting from an empty list, the refresh click must fetch, get 401, renew the token with the
    // server's refresh token, and fetch again.
    js("syncState", "[]", "stary", serwer.refresh, serwer.adres)
    widok(id).findViewById<View>(R.id.widget_refresh)!!.performClick()
    poczekaj()
    // The stored access token must be the new one the server issued, not "stary".
    assertEquals(serwer.access, WidgetStore.access(app))
    // single() expects the done and cancelled tasks to be left out of what is stored.
    val z = WidgetStore.tasks(app).single()
    // title maps to name and client_name to client, and a null due_at is stored as an empty due.
    assertEquals(listOf("7", "Bilans", "Lipa", "todo", "high", ""), listOf(z.id, z.name, z.client, z.status, z.priority, z.due))
    assertEquals("1", tekst(widok(id), R.id.stat_open_n))
  }

  @Test
  fun akcjaWierszaZmieniaStatusNaSerwerze() {
    val id = postawWidget()
    js("syncState", lista(zadanie("7", "todo", null)), "stary", serwer.refresh, serwer.adres)
    // The row's action button sends the change for task 7; poczekaj waits for the request to
    // finish.
    stuknijAkcjeWiersza(id)
    // Lista pobrana z serwera po zmianie: tytuł z API i nowy status.
    val z = WidgetStore.tasks(app).single()
    assertEquals(listOf("Bilans", "doing"), listOf(z.name, z.status))
    // The row now shows the action text that WidgetTest expects for a "doing" task.
    assertEquals("Do weryfikacji →", tekst(wiersze(widok(id)).getChildAt(0), R.id.item_action))
  }

  @Test
  fun nieudanaZmianaZostawiaListe() {
    val id = postawWidget()
    // "obcy" is not the server's refresh token, so the renewal gets 401 and the status change
    // never goes through.
    js("syncState", lista(zadanie("7", "todo", null)), "stary", "obcy", serwer.adres)
    stuknijAkcjeWiersza(id)
    val z = WidgetStore.tasks(app).single()
    // The stored task keeps the local name from zadanie and its old status, so nothing was
    // replaced.
    assertEquals(listOf("Zadanie 7", "todo"), listOf(z.name, z.status))
  }
}
