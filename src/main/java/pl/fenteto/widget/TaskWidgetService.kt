package pl.fenteto.widget

import android.content.Intent
import android.widget.RemoteViewsService

/** Serwis listy widgetu — wiersze dostarcza TaskFactory. */
class TaskWidgetService : RemoteViewsService() {
  override fun onGetViewFactory(intent: Intent): RemoteViewsFactory = TaskFactory(applicationContext)
}
