package com.cyratro.sdk.base

import android.os.Handler
import android.os.Looper
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs one banner request: onPrepare on the caller's thread, the GET on a worker thread, then
 * loadBanners (or onError) on the main thread.
 */
abstract class BaseHandler {

    abstract fun onPrepare()

    @Throws(JSONException::class)
    abstract fun loadBanners(responseObject: JSONObject?)

    abstract fun onError(message: String)

    /**
     * An exception from fetch is carried to the main thread as the result, so onError also runs
     * there.
     */
    fun execute(url: String) {
        onPrepare()
        executor.execute {
            // Either the response object or the exception that stopped the request.
            val result: Any = try {
                fetch(url)
            } catch (e: Exception) {
                e
            }
            Handler(Looper.getMainLooper()).post {
                val error: String? = if (result is JSONObject) {
                    try {
                        loadBanners(result)
                        null
                    } catch (e: Exception) {
                        // An exception thrown by loadBanners is turned into onError rather than
                        // reaching the main looper.
                        messageOf(e)
                    }
                } else {
                    messageOf(result as Exception)
                }
                if (error != null) onError(error)
            }
        }
    }

    private fun fetch(url: String): JSONObject {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            val code = connection.responseCode
            // Any status other than 200, other 2xx codes included, is an error, for example "HTTP
            // 404 from " followed by the URL.
            if (code != HttpURLConnection.HTTP_OK) throw IOException("HTTP $code from $url")
            val body = connection.inputStream.bufferedReader().use { it.readText() }
            // A body that is valid JSON but not an object, such as an array, is also rejected.
            return JSONTokener(body).nextValue() as? JSONObject
                ?: throw JSONException("Response is not a JSON object: $body")
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Falls back to toString when the exception has no message, so onError never gets null.
     */
    private fun messageOf(e: Exception): String = e.message ?: e.toString()

    companion object {
        // Shared by all handlers. A cached pool starts a new thread when none is idle, so requests
        // can run in parallel.
        private val executor: ExecutorService = Executors.newCachedThreadPool()
    }
}
