// Stand-in for Expo's module definition DSL: the module's name and its functions, callable by name with
// the arguments JavaScript passes.
package expo.modules.kotlin.modules

class ModuleDefinition(block: ModuleDefinition.() -> Unit) {
  var name: String = ""
    private set
  private val functions = HashMap<String, (Array<out Any?>) -> Any?>()

  init {
    block()
  }

  fun Name(name: String) {
    this.name = name
  }

  fun <R> Function(name: String, body: () -> R) {
    functions[name] = { body() }
  }

  @Suppress("UNCHECKED_CAST")
  fun <P0, P1, P2, P3, R> Function(name: String, body: (P0, P1, P2, P3) -> R) {
    functions[name] = { a -> body(a[0] as P0, a[1] as P1, a[2] as P2, a[3] as P3) }
  }

  fun call(function: String, args: Array<out Any?>): Any? = functions.getValue(function)(args)
}
