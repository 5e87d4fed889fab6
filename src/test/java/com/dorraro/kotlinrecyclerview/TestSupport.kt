package com.dorraro.kotlinrecyclerview

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import mcq.punjabi.models.MyDatabase
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

val app: App get() = RuntimeEnvironment.getApplication() as App

/**
 * An HTTP server on this machine that answers each path with its (status, body) and records what was
 * asked. With holdOpenMs, a body is sent as a stream that stays open that long, as a slow download.
 */
class LocalServer(private val routes: Map<String, Pair<Int, ByteArray>>, holdOpenMs: Long = 0) : AutoCloseable {
    val requested = CopyOnWriteArrayList<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        executor = java.util.concurrent.Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
        createContext("/") { exchange ->
            val path = exchange.requestURI.path
            requested.add(path)
            val (code, body) = routes[path] ?: (404 to ByteArray(0))
            exchange.sendResponseHeaders(code, if (holdOpenMs > 0) 0 else if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use {
                it.write(body)
                it.flush()
                Thread.sleep(holdOpenMs)
            }
        }
        start()
    }
    val url = "http://127.0.0.1:${server.address.port}"

    override fun close() = server.stop(0)
}

/** Plays the part of FirebaseInitProvider, with the database URL of the app's settings or the given one. */
fun initFirebase(databaseUrl: String? = null) {
    val options = FirebaseOptions.fromResource(app)!!
    FirebaseApp.initializeApp(app, if (databaseUrl == null) options else FirebaseOptions.Builder(options).setDatabaseUrl(databaseUrl).build())
}

fun resetStatics() {
    FirebaseApp.clearInstancesForTest()
    MyDatabase.destroyInstance()
}

/** Runs the main looper until the condition holds (background threads answer through it). */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
        Thread.sleep(10)
    }
}

fun <T : Activity> launch(intent: Intent): T {
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<T>
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** The next activity that the given one started, itself started. */
fun <T : Activity> next(from: Activity): T = launch(shadowOf(from).nextStartedActivity)

/** What the screen shows: each shown view with its id and text, indented by depth. */
fun describe(view: View, depth: Int = 0): String {
    if (view.visibility != View.VISIBLE) return ""
    val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
    val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }
    var line = "  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { " \"$it\"" } ?: "") + "\n"
    if (view is ViewGroup) for (i in 0 until view.childCount) line += describe(view.getChildAt(i), depth + 1)
    return line
}
