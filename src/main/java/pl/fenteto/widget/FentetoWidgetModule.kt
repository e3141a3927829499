/*
 * Exposes two functions to JavaScript that save or clear the widget's stored task list, access and
 * refresh strings and API URL through WidgetStore, then redraw the task widgets. Storage is
 * written before the redraw so the widgets read the new data. Both return false, touching nothing,
 * when no React context exists.
 */
package pl.fenteto.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class FentetoWidgetModule : Module() {
    override fun definition() = ModuleDefinition {
        Name("FentetoWidget")

        Function("syncState") { tasksJson: String, access: String, refresh: String, apiUrl: String ->
            val ctx = appContext.reactContext ?: return@Function false
            WidgetStore.save(ctx, tasksJson, access, refresh, apiUrl)
            requestWidgetUpdate(ctx)
            true
        }

        Function("clearState") {
            val ctx = appContext.reactContext ?: return@Function false
            WidgetStore.clear(ctx)
            requestWidgetUpdate(ctx)
            true
        }
    }

    private fun requestWidgetUpdate(ctx: Context) {
        val mgr = AppWidgetManager.getInstance(ctx)
        val ids = mgr.getAppWidgetIds(ComponentName(ctx, TaskWidgetProvider::class.java))
        // With no placed widgets the id array is empty and no update is sent.
        if (ids.isNotEmpty()) {
            // Marks the widget_list collection stale so its items are fetched again, then
            // updateAll redraws the widgets themselves.
            mgr.notifyAppWidgetViewDataChanged(ids, R.id.widget_list)
            TaskWidgetProvider.updateAll(ctx, mgr, ids)
        }
    }
}
