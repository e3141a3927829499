/*
 * Renders a home-screen task widget from tasks cached in WidgetStore and keeps that cache in step
 * with a REST API. Clicks come back to onReceive as broadcasts; status changes and refreshes then
 * run on one background thread under goAsync, using the stored bearer token and retrying once
 * after a token refresh. A successful fetch drops done and cancelled tasks, reshapes the rest and
 * saves them to WidgetStore; the list adapter is then told its data changed, and updateAll redraws
 * every instance. updateAll reads only the cache, so drawing never waits on the network.
 */
package pl.fenteto.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.widget.RemoteViews

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONObject

/**
 * Widget listy zadań FenteTo. Lista zadań to RemoteViewsService; nagłówek, statystyki
 * i przyciski renderuje ten dostawca na podstawie zadań zapisanych w WidgetStore.
 *
 * Kliknięcia:
 *  - wiersz  → broadcast ACTION_ROW: cel="otworz" uruchamia apkę (fenteto://task/<id>),
 *    inny cel zmienia status (PATCH) i odświeża listę.
 *  - ↻        → ACTION_REFRESH: pobiera /tasks i przerysowuje.
 *  - tytuł    → uruchamia aplikację.
 */
class TaskWidgetProvider : AppWidgetProvider() {

    /**
     * Redraws from the cached tasks only; no request is made here, so a system update shows
     * whatever the last fetch saved.
     */
    override fun onUpdate(ctx: Context, manager: AppWidgetManager, ids: IntArray) {
        updateAll(ctx, manager, ids)
    }

    override fun onAppWidgetOptionsChanged(
        ctx: Context, manager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle,
    ) {
        // zmiana rozmiaru → przerysuj w odpowiednim layoucie (kompaktowy / pełna lista)
        updateAll(ctx, manager, intArrayOf(appWidgetId))
    }

    override fun onReceive(ctx: Context, intent: Intent) {
        // The super call keeps the standard widget broadcasts working, including the one that
        // leads to onUpdate; the custom actions below are handled in addition.
        super.onReceive(ctx, intent)
        when (intent.action) {
            ACTION_ROW -> {
                val cel = intent.getStringExtra("cel")
                val taskId = intent.getStringExtra("taskId")
                if (cel == "otworz") {
                    otworzAplikacje(ctx, taskId?.let { "fenteto://task/$it" })
                } else {
                    val nextStatus = intent.getStringExtra("nextStatus")
                    // goAsync keeps the broadcast alive after onReceive returns; finish must run
                    // in the finally block, or a failing request would leave the broadcast open
                    // until the system times it out.
                    val pending = goAsync()
                    wykonawca.execute {
                        try {
                            // A row missing either extra does nothing, and the widget is not
                            // redrawn in that case.
                            if (taskId != null && nextStatus != null) zmienStatus(ctx, taskId, nextStatus)
                        } finally {
                            pending.finish()
                        }
                    }
                }
            }
            ACTION_REFRESH -> {
                val pending = goAsync()
                wykonawca.execute {
                    try { odswiezZSerwera(ctx) } finally { pending.finish() }
                }
            }
        }
    }

    // ---------- akcje kliknięć ----------

    private fun otworzAplikacje(ctx: Context, uri: String?) {
        // If the package has no launcher activity, the click is ignored.
        val launch = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName) ?: return
        // NEW_TASK is required because a receiver's Context is not an Activity; SINGLE_TOP reuses
        // the activity if it is already on top.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        if (uri != null) {
            // With a task id, the launcher intent becomes a VIEW intent carrying the deep link, so
            // the same activity opens and can read the URI.
            launch.action = Intent.ACTION_VIEW
            launch.data = Uri.parse(uri)
        }
        ctx.startActivity(launch)
    }

    private fun zmienStatus(ctx: Context, taskId: String, status: String) {
        val base = WidgetStore.apiUrl(ctx) ?: return
        val body = JSONObject().put("status", status).toString()
        // Returns -1 on a network exception, which is neither 401 nor 2xx, so nothing further
        // happens.
        var code = zadanieHttp(ctx, "PATCH", "$base/tasks/$taskId", body)
        // One retry only: if the new token is also rejected, the second code is kept as the
        // result.
        if (code == 401 && odnowToken(ctx)) code = zadanieHttp(ctx, "PATCH", "$base/tasks/$taskId", body)
        // Only success triggers a refetch, so the list reflects the server's state, not an assumed
        // one.
        if (code in 200..299) odswiezZSerwera(ctx) // przerysuj listę po sukcesie
    }

    // ---------- kompozycja / odświeżanie ----------

    private fun odswiezZSerwera(ctx: Context) {
        val base = WidgetStore.apiUrl(ctx) ?: return
        // pobierz returns null on any failure, not only 401, so every failed fetch costs one
        // refresh attempt before giving up.
        var body = pobierz(ctx, "$base/tasks")
        if (body == null && odnowToken(ctx)) body = pobierz(ctx, "$base/tasks")
        if (body != null) {
            try {
                val arr = JSONObject(body).getJSONArray("tasks")
                val out = JSONArray()
                for (i in 0 until arr.length()) {
                    val t = arr.getJSONObject(i)
                    val st = t.optString("status")
                    // Done and cancelled tasks never reach the cache, so they disappear from the
                    // list after the next refresh.
                    if (st == "done" || st == "cancelled") continue
                    out.put(
                        JSONObject()
                            .put("id", t.optString("id"))
                            .put("name", t.optString("title"))
                            .put("client", t.optString("client_name", ""))
                            .put("status", st)
                            .put("priority", t.optString("priority", "normal"))
                            .put("due", if (t.isNull("due_at")) "" else t.optString("due_at", "")),
                    )
                }
                // The cache is replaced only after the whole array has parsed; a parse error
                // part-way leaves the previous cache intact.
                WidgetStore.saveTasks(ctx, out.toString())
            } catch (_: Exception) {
                // zły JSON – zostaw stary cache
            }
        }
        // Redrawing happens even when the fetch failed, so the widget then shows the unchanged
        // cache.
        val manager = AppWidgetManager.getInstance(ctx)
        val ids = manager.getAppWidgetIds(ComponentName(ctx, TaskWidgetProvider::class.java))
        // Makes the RemoteViewsService reload its rows; updateAll alone would refresh only the
        // header, counts and buttons.
        manager.notifyAppWidgetViewDataChanged(ids, R.id.widget_list)
        updateAll(ctx, manager, ids)
    }

    private fun pobierz(ctx: Context, adres: String): String? =
        try {
            // use closes the response; a non-2xx status and an exception both yield null, so
            // callers cannot tell them apart.
            http.newCall(
                Request.Builder().url(adres).header("Authorization", "Bearer ${WidgetStore.access(ctx)}").get().build(),
            ).execute().use { r -> if (r.isSuccessful) r.body?.string() else null }
        } catch (_: Exception) {
            null
        }

    /** Zwraca kod HTTP (albo -1 przy wyjątku sieci) – żeby móc obsłużyć 401 → odnowa tokenu. */
    private fun zadanieHttp(ctx: Context, metoda: String, adres: String, tresc: String): Int =
        try {
            val body = tresc.toRequestBody("application/json".toMediaType())
            http.newCall(
                Request.Builder().url(adres).header("Authorization", "Bearer ${WidgetStore.access(ctx)}")
                    .method(metoda, body).build(),
            ).execute().use { it.code }
        } catch (_: Exception) {
            -1
        }

    /**
     * Returns true only when the server answered 2xx with a body containing "access", and that
     * token has been saved.
     */
    private fun odnowToken(ctx: Context): Boolean {
        val base = WidgetStore.apiUrl(ctx) ?: return false
        val refresh = WidgetStore.refresh(ctx) ?: return false
        return try {
            val body = JSONObject().put("refresh", refresh).toString().toRequestBody("application/json".toMediaType())
            // Sent without an Authorization header, because the stored access token is the one
            // being replaced.
            http.newCall(Request.Builder().url("$base/auth/refresh").post(body).build()).execute().use { r ->
                if (!r.isSuccessful) return false
                val nowy = JSONObject(r.body?.string() ?: return false)
                WidgetStore.saveAccess(ctx, nowy.getString("access"))
                true
            }
        } catch (_: Exception) {
            false
        }
    }

    companion object {
        const val ACTION_REFRESH = "pl.fenteto.widget.REFRESH"
        const val ACTION_ROW = "pl.fenteto.widget.ROW"

        /**
         * A single thread runs refreshes and status changes one after another, so two clicks never
         * write the cache at the same time.
         */
        private val wykonawca = Executors.newSingleThreadExecutor()
        /**
         * With these timeouts, a stalled request fails in seconds and then returns under goAsync
         * instead of blocking the queue.
         */
        private val http = OkHttpClient.Builder()
            .connectTimeout(8, TimeUnit.SECONDS).readTimeout(8, TimeUnit.SECONDS).build()

        private fun marka(): CharSequence = SpannableString("FenteTo").apply {
            // Bolds characters 0–2, that is "Fen", and leaves "teTo" regular.
            setSpan(StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        private fun dzisiaj(): String {
            // Long weekday and month names in Polish, which start lowercase; the next line
            // capitalises only the first letter.
            val s = SimpleDateFormat("EEEE, d MMMM", Locale("pl")).format(Date())
            return s.replaceFirstChar { it.uppercase() }
        }

        /**
         * Układ zależy od *wysokości* widgetu (getAppWidgetOptions): niski widget → układ
         * kompaktowy z samymi liczbami, wyższy → pełny widok ze statystykami i listą.
         */
        fun updateAll(ctx: Context, manager: AppWidgetManager, ids: IntArray) {
            val tasks = WidgetStore.tasks(ctx)
            // A null day count matches neither 0 nor a negative value, so undated tasks count only
            // toward the open total.
            val dzis = tasks.count { it.dniDoTerminu == 0 }
            // null is replaced by 1, which is not below 0, so an undated task is never overdue.
            val przeter = tasks.count { (it.dniDoTerminu ?: 1) < 0 }
            val zalog = WidgetStore.zalogowany(ctx)

            for (id in ids) {
                val opts = manager.getAppWidgetOptions(id)
                // The default 200 applies only when the option is missing; it lands outside the
                // compact range.
                val minH = opts.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 200)
                // o "rozmiarze kompaktowym" decyduje wyłącznie wysokość
                val kompaktowy = minH in 1..129

                // Example: a reported min height of 100 gives the compact layout, 130 or more the
                // full list, and 0 also the full list.
                val layout = if (kompaktowy) R.layout.widget_compact else R.layout.widget_task_list
                val views = RemoteViews(ctx.packageName, layout)

                views.setTextViewText(R.id.widget_brand, marka())
                views.setTextViewText(
                    R.id.widget_sub,
                    when {
                        // The order sets priority: logged out beats everything, then an empty
                        // list, then overdue; e.g. 5 tasks with 2 overdue shows "2 po terminie".
                        !zalog -> "Zaloguj się w aplikacji"
                        tasks.isEmpty() -> "${dzisiaj()} · brak zadań"
                        przeter > 0 -> "${dzisiaj()} · $przeter po terminie"
                        else -> "${dzisiaj()} · ${tasks.size} do zrobienia"
                    },
                )

                // --- liczby (3 przedziały) ---
                views.setTextViewText(R.id.stat_today_n, dzis.toString())
                views.setTextViewText(R.id.stat_overdue_n, przeter.toString())
                views.setTextViewText(R.id.stat_open_n, tasks.size.toString())

                views.setTextColor(
                    R.id.stat_overdue_n,
                    ctx.getColor(if (przeter > 0) R.color.w_danger else R.color.w_text),
                )
                // The background is swapped through a reflective setter call, since RemoteViews
                // has no direct background setter.
                views.setInt(
                    R.id.stat_overdue, "setBackgroundResource",
                    if (przeter > 0) R.drawable.widget_tile_danger_bg else R.drawable.widget_tile_bg,
                )
                views.setTextColor(
                    R.id.stat_today_n,
                    ctx.getColor(if (dzis > 0) R.color.w_orange_deep else R.color.w_text),
                )

                if (!kompaktowy) {
                    // An empty section title hides the header text when there is nothing to list.
                    views.setTextViewText(R.id.widget_section, if (tasks.isEmpty()) "" else "NAJPILNIEJSZE")

                    // lista: RemoteViewsService + szablon klikalny wiersza
                    val serwis = Intent(ctx, TaskWidgetService::class.java).apply {
                        // The widget id lets the service build rows for this instance.
                        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
                        // Extras are ignored when intents are compared, so the id is copied into
                        // the data URI to keep each instance's adapter distinct.
                        data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
                    }
                    views.setRemoteAdapter(R.id.widget_list, serwis)
                    // The empty view is shown whenever the adapter has no rows.
                    views.setEmptyView(R.id.widget_list, R.id.widget_empty)

                    // Each row supplies cel, taskId and nextStatus as fill-in extras, which the
                    // ACTION_ROW branch of onReceive reads.
                    val klikWiersza = Intent(ctx, TaskWidgetProvider::class.java).apply { action = ACTION_ROW }
                    views.setPendingIntentTemplate(
                        R.id.widget_list,
                        // MUTABLE – szablon uzupełnia fillInIntent (cel + nextStatus + taskId).
                        PendingIntent.getBroadcast(
                            ctx, 0, klikWiersza,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
                        ),
                    )
                }

                // ↻ odśwież
                val odsw = Intent(ctx, TaskWidgetProvider::class.java).apply { action = ACTION_REFRESH }
                // Request codes 0 to 4 differ, so FLAG_UPDATE_CURRENT on one PendingIntent never
                // overwrites another.
                views.setOnClickPendingIntent(
                    R.id.widget_refresh,
                    PendingIntent.getBroadcast(ctx, 1, odsw, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE),
                )

                val launch = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)
                if (launch != null) {
                    // tytuł → strona główna
                    views.setOnClickPendingIntent(
                        R.id.widget_title,
                        PendingIntent.getActivity(ctx, 2, launch, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE),
                    )
                    // kafelki → otwierają konkretny ekran w apce
                    fun kafel(viewId: Int, zadanyUri: String, reqCode: Int) {
                        // Copying the launcher intent keeps the same target activity; only the
                        // action and deep-link data change.
                        val intent = Intent(launch).apply {
                            action = Intent.ACTION_VIEW
                            data = Uri.parse(zadanyUri)
                        }
                        views.setOnClickPendingIntent(
                            viewId,
                            PendingIntent.getActivity(ctx, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE),
                        )
                    }
                    kafel(R.id.widget_add, "fenteto://new-task", 3)   // nowe zadanie
                    kafel(R.id.widget_stats, "fenteto://tasks", 4)    // do listy zadań
                }

                // Replaces the whole view tree for this instance, so every setting above must be
                // applied on each call.
                manager.updateAppWidget(id, views)
            }
        }
    }
}
