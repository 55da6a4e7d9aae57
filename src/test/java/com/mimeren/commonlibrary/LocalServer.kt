package com.mimeren.commonlibrary

import com.mimeren.housecalculator.Host
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/** A server of the test's own on 127.0.0.1; [answer] gives the status and body for each request. */
class LocalServer(answer: (HttpExchange) -> Pair<Int, ByteArray>) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { e ->
            val (code, body) = answer(e)
            e.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
            e.responseBody.write(body)
            e.close()
        }
        start()
    }
    val url = "http://127.0.0.1:${server.address.port}/"
    fun stop() = server.stop(0)
}

/** Lets the main looper run until [done], as the Rx callbacks come on it from io threads. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Host.idle()
        Thread.sleep(10)
    }
}
