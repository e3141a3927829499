package pl.fenteto.widget

import android.content.Context
import android.content.SharedPreferences
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray

/**
 * Natywny magazyn danych widgetów w SharedPreferences.
 */
object WidgetStore {

    private const val PLIK = "fenteto.widget"

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(PLIK, Context.MODE_PRIVATE)

    // ── Zapis ────────────────────────────────────────────────────────────

    /** Pełny zapis: lista zadań JSON, tokeny i adres API. */
    fun save(ctx: Context, tasksJson: String, access: String, refresh: String, apiUrl: String) {
        // apply() writes to disk asynchronously, but readers in this process see the new values at
        // once.
        prefs(ctx).edit()
            .putString("tasks", tasksJson)
            .putString("access", access)
            .putString("refresh", refresh)
            .putString("apiUrl", apiUrl)
            .putLong("savedAt", System.currentTimeMillis())
            .apply()
    }

    /** Zapis samego access tokena. */
    fun saveAccess(ctx: Context, access: String) {
        prefs(ctx).edit().putString("access", access).apply()
    }

    /** Sama lista zadań, bez zmiany tokenów. */
    fun saveTasks(ctx: Context, tasksJson: String) {
        prefs(ctx).edit()
            .putString("tasks", tasksJson)
            .putLong("savedAt", System.currentTimeMillis())
            .apply()
    }

    /** Czyści tokeny i listę zadań. */
    fun clear(ctx: Context) {
        // This also removes apiUrl and savedAt, not only the tokens and tasks.
        prefs(ctx).edit().clear().apply()
    }

    // ── Odczyt ───────────────────────────────────────────────────────────

    fun access(ctx: Context): String? = prefs(ctx).getString("access", null)
    fun refresh(ctx: Context): String? = prefs(ctx).getString("refresh", null)
    /** null przed pierwszym zapisem. */
    fun apiUrl(ctx: Context): String? = prefs(ctx).getString("apiUrl", null)
    fun savedAt(ctx: Context): Long = prefs(ctx).getLong("savedAt", 0L)

    /**
     * An empty token counts as logged out.
     */
    fun zalogowany(ctx: Context): Boolean = !access(ctx).isNullOrEmpty()

    fun tasks(ctx: Context): List<WidgetTask> {
        val raw = prefs(ctx).getString("tasks", null) ?: return emptyList()
        return try {
            val arr = JSONArray(raw)
            ArrayList<WidgetTask>(arr.length()).also { out ->
                for (i in 0 until arr.length()) {
                    // One entry that is not an object makes the whole list empty through the catch
                    // below.
                    val o = arr.getJSONObject(i)
                    out.add(
                        WidgetTask(
                            id = o.optString("id"),
                            name = o.optString("name"),
                            client = o.optString("client"),
                            status = o.optString("status"),
                            due = o.optString("due"),
                            priority = normalizujPriorytet(o.optString("priority")),
                        ),
                    )
                }
            }
        } catch (_: Exception) {
            emptyList()
        }
    }

    /** Priorytet polski lub angielski → angielski klucz (high / normal / low). */
    fun normalizujPriorytet(p: String): String = when (p.lowercase()) {
        "wysoki", "high" -> "high"
        "niski", "low" -> "low"
        else -> "normal"
    }

    /** Dni od dziś do daty ISO (0 = dziś, <0 = po terminie); null gdy brak daty lub błąd parsowania. */
    fun dniDo(iso: String): Int? {
        if (iso.isEmpty()) return null
        return try {
            // Obcinamy do yyyy-MM-ddTHH:mm:ss; sufiks "Z" lub ułamki sekund
            // oznaczają UTC, w pozostałych przypadkach strefa lokalna.
            val cut = iso.take(19)
            // Locale.US keeps parsing independent of the device locale. A new instance is made on
            // each call because SimpleDateFormat is not thread-safe.
            val f = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            // A trailing "Z" or fractional seconds mean UTC. Any other suffix, such as an offset
            // like +02:00, is dropped and the time is read in the device zone.
            if (iso.endsWith("Z") || (iso.length > 19 && (iso[19] == '.' || iso[19] == 'Z'))) {
                f.timeZone = TimeZone.getTimeZone("UTC")
            }
            val target = f.parse(cut) ?: return null
            // Both ends are cut to local midnight, so a UTC time near midnight can fall on the
            // neighbouring local day.
            val a = Calendar.getInstance().apply {
                time = target
                set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            }
            val b = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            }
            // Zaokrąglenie, bo zmiana czasu letniego skraca lub wydłuża dobę o godzinę
            Math.round((a.timeInMillis - b.timeInMillis) / (24.0 * 3600 * 1000)).toInt()
        } catch (_: Exception) {
            null
        }
    }
}
