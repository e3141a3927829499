/*
 * Supplies the rows of a home-screen widget list from tasks read through WidgetStore. Every load,
 * on creation and on each data-set change, re-reads and re-sorts the tasks into zadania, which
 * getCount and getViewAt then index. A row shows the title, a priority bar, a due-date chip, a
 * client/status line and an action button. Clicks carry only fill-in extras (cel, taskId and, for
 * the button, nextStatus), which the platform merges into the list's pending-intent template.
 */
package pl.fenteto.widget

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * RemoteViewsFactory — dostarcza kafelki do listy widgetu.
 * Kafelek: tytuł, chip terminu, linia meta, przycisk akcji.
 * Akcje przez wypełnienia intentów (fill-in), unikatowe per zadanie.
 */
internal class TaskFactory(private val ctx: Context) : RemoteViewsService.RemoteViewsFactory {

  private var zadania: List<WidgetTask> = emptyList()

  override fun onCreate() { przeladuj() }
  override fun onDataSetChanged() { przeladuj() }

  private fun przeladuj() {
    // An unknown priority ranks as normal (1). A missing due date ranks as 9999 days, so undated
    // tasks follow dated ones of the same rejected/non-rejected group.
    val priorytet = mapOf("high" to 0, "normal" to 1, "low" to 2)
    // Sortowanie: odrzucone pierwsze, potem po terminie, potem po priorytecie
    zadania = WidgetStore.tasks(ctx).sortedWith(
      compareBy({ it.status != "rejected" }, { it.dniDoTerminu ?: 9999 }, { priorytet[it.priority] ?: 1 })
    )
  }

  override fun getCount(): Int = zadania.size
  override fun getViewAt(pozycja: Int): RemoteViews {
    val z = zadania[pozycja]
    val wiersz = RemoteViews(ctx.packageName, R.layout.widget_task_item)
    wiersz.setTextViewText(R.id.item_title, z.name)

    // Pasek priorytetu po lewej
    wiersz.setInt(R.id.item_bar, "setBackgroundResource", when (z.priority) {
      "high" -> R.drawable.widget_bar_high
      "low" -> R.drawable.widget_bar_low
      else -> R.drawable.widget_bar_normal
    })

    // Chip terminu + alarm gdy po terminie / dziś
    val dni = z.dniDoTerminu
    // Branch order matters: the dni <= 6 case is reached only for 2..6. For example, dni = -3
    // gives "po terminie 3 dni" with alarm, and dni = 10 shows the formatted due date, or "za 10
    // dni" if that date cannot be parsed.
    val (etykietaTerminu, alarm) = when {
      dni == null -> "bez terminu" to false
      dni < -1 -> "po terminie ${-dni} dni" to true
      dni == -1 -> "po terminie 1 dzień" to true
      dni == 0 -> "dziś" to true
      dni == 1 -> "jutro" to false
      dni <= 6 -> "za ${dni} dni" to false
      else -> (sformatujTermin(z.due) ?: "za ${dni} dni") to false
    }
    wiersz.setTextViewText(R.id.item_due, etykietaTerminu)
    wiersz.setInt(R.id.item_due, "setBackgroundResource",
      if (alarm) R.drawable.widget_chip_danger_bg else R.drawable.widget_chip_bg)
    wiersz.setTextColor(R.id.item_due, ctx.getColor(if (alarm) R.color.w_danger else R.color.w_soft))

    // Linia meta: klient · status
    val meta = listOfNotNull(z.client.ifEmpty { null }, etykietaStatusu[z.status])
      .joinToString(" · ")
    wiersz.setTextViewText(R.id.item_meta, meta)

    // Przycisk akcji
    wiersz.setTextViewText(R.id.item_action, (etykietaAkcji[z.status] ?: "Dalej") + " →")
    // A status missing from the maps gets the label "Dalej" and the next status "doing".
    wiersz.setOnClickFillInIntent(
      R.id.item_action,
      Intent().apply { putExtras(Bundle().apply {
        putString("cel", "status")
        putString("taskId", z.id)
        putString("nextStatus", nastepny[z.status] ?: "doing")
      }) }
    )
    // Tap w treść → otwórz zadanie
    wiersz.setOnClickFillInIntent(
      R.id.item_body,
      Intent().apply { putExtras(Bundle().apply { putString("cel", "otworz"); putString("taskId", z.id) }) }
    )

    return wiersz
  }

  /**
   * take(10) keeps only the yyyy-MM-dd part of a longer ISO date-time. Any parse failure yields
   * null, and the caller then falls back to a day count.
   */
  private fun sformatujTermin(iso: String): String? {
    if (iso.isEmpty()) return null
    return try {
      val d = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(iso.take(10))
      SimpleDateFormat("d MMM", Locale("pl")).format(d!!)
    } catch (e: Exception) { null }
  }

  private val nastepny = mapOf("todo" to "doing", "doing" to "review", "review" to "done", "rejected" to "doing")
  private val etykietaAkcji = mapOf(
    "todo" to "Zacznij", "doing" to "Do weryfikacji", "review" to "Zakończ", "rejected" to "Popraw"
  )
  private val etykietaStatusu = mapOf(
    "todo" to "do zrobienia", "doing" to "w toku", "review" to "do weryfikacji", "rejected" to "do poprawy"
  )

  override fun getLoadingView(): RemoteViews? = null
  override fun getViewTypeCount(): Int = 1
  /**
   * The position serves as the id, and ids are declared unstable, because each reload can reorder
   * the rows.
   */
  override fun getItemId(p: Int): Long = p.toLong()
  override fun hasStableIds(): Boolean = false
  override fun onDestroy() {}
}
