package pl.fenteto.widget

/** Jedno zadanie widgetu. */
data class WidgetTask(
    val id: String,
    val name: String,
    val client: String,
    val status: String,
    val due: String, // data ISO lub ""
    val priority: String, // angielskie klucze: high / normal / low
) {
    /** Liczba dni do terminu, liczona leniwie przy pierwszym użyciu. */
    val dniDoTerminu: Int? by lazy { WidgetStore.dniDo(due) }
}
