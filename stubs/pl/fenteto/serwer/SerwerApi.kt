// Stand-in for the app's backend API, which can't be had here: a JDK HttpServer on 127.0.0.1 with a
// free port. GET /tasks, PATCH /tasks/<id> and POST /auth/refresh, with the tasks kept in memory,
// loaded from a JSON file in the shape GET returns ({"tasks": [...]}). A request without the current
// access token gets 401; the refresh token issues a new access token.
package pl.fenteto.serwer

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.UUID
import org.json.JSONObject

class SerwerApi(plikZadan: File) : AutoCloseable {
  private val zadania = JSONObject(plikZadan.readText()).getJSONArray("tasks")
  private val serwer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

  @Volatile
  var access: String = UUID.randomUUID().toString()
    private set
  val refresh: String = UUID.randomUUID().toString()
  val adres: String get() = "http://127.0.0.1:${serwer.address.port}"

  init {
    serwer.createContext("/") { ex -> ex.use { obsluz(it) } }
    serwer.start()
  }

  private fun obsluz(ex: HttpExchange) {
    val sciezka = ex.requestURI.path
    val tresc = ex.requestBody.readBytes().decodeToString()
    val (kod, odpowiedz) = when {
      ex.requestMethod == "POST" && sciezka == "/auth/refresh" ->
        if (JSONObject(tresc).optString("refresh") != refresh) {
          401 to null
        } else {
          access = UUID.randomUUID().toString()
          200 to JSONObject().put("access", access)
        }
      ex.requestHeaders.getFirst("Authorization") != "Bearer $access" -> 401 to null
      ex.requestMethod == "GET" && sciezka == "/tasks" -> 200 to JSONObject().put("tasks", zadania)
      ex.requestMethod == "PATCH" && sciezka.startsWith("/tasks/") -> {
        val id = sciezka.removePrefix("/tasks/")
        val zadanie = (0 until zadania.length()).map { zadania.getJSONObject(it) }.find { it.optString("id") == id }
        if (zadanie == null) 404 to null else 200 to zadanie.put("status", JSONObject(tresc).getString("status"))
      }
      else -> 404 to null
    }
    val bajty = odpowiedz?.toString()?.toByteArray() ?: ByteArray(0)
    ex.responseHeaders.add("Content-Type", "application/json")
    ex.sendResponseHeaders(kod, if (bajty.isEmpty()) -1 else bajty.size.toLong())
    ex.responseBody.write(bajty)
  }

  override fun close() = serwer.stop(0)
}
