package com.drasavik.parser

import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.net.URL
import java.net.URLStreamHandler
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The sites, served from this machine: a JVM-wide proxy sends every other host's requests to a local server,
 * which answers by host and path; https URLs are fetched over http, so the parsers keep theirs.
 * A page "redirect:<url>" answers 302, one "length:<n>" a HEAD with that Content-Length.
 */
object LocalSites {
    private val pages = ConcurrentHashMap<String, String>()
    val requests = CopyOnWriteArrayList<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    init {
        server.createContext("/") { exchange ->
            val key = exchange.requestHeaders.getFirst("Host").substringBefore(':') + exchange.requestURI.path
            requests.add(key)
            val page = pages[key]
            val body = (page ?: "").toByteArray()
            when {
                page == null -> exchange.sendResponseHeaders(404, -1)
                page.startsWith("redirect:") -> {
                    exchange.responseHeaders.set("Location", page.removePrefix("redirect:"))
                    exchange.sendResponseHeaders(302, -1)
                }
                page.startsWith("length:") -> {
                    exchange.responseHeaders.set("Content-Length", page.removePrefix("length:"))
                    exchange.sendResponseHeaders(200, -1)
                }
                else -> {
                    exchange.responseHeaders.set("Content-Type", if (page.startsWith("{")) "application/json" else "text/html; charset=utf-8")
                    exchange.sendResponseHeaders(200, body.size.toLong())
                    exchange.responseBody.write(body)
                }
            }
            exchange.close()
        }
        server.start()
        ProxySelector.setDefault(object : ProxySelector() {
            // this machine's own servers are reached directly, as the JVM's default nonProxyHosts has it
            override fun select(uri: URI) = listOf(if (uri.host == "127.0.0.1") Proxy.NO_PROXY else Proxy(Proxy.Type.HTTP, server.address))
            override fun connectFailed(uri: URI?, address: SocketAddress?, e: IOException?) {}
        })
        URL.setURLStreamHandlerFactory { protocol ->
            if (protocol != "https") null else object : URLStreamHandler() {
                override fun openConnection(u: URL) = URL("http", u.host, u.port, u.file).openConnection()
            }
        }
    }

    val address get() = "127.0.0.1:${server.address.port}"

    fun serve(url: String, page: String) {
        val uri = URI(url)
        pages[uri.host + uri.path] = page
    }
}
