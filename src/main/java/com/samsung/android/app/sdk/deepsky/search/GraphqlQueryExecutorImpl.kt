/*
 * Runs a GraphQL query against the DeepSky service in two round trips through CommandSender. A
 * request_search command either answers at once with an error response or returns a promise. After
 * a content-URI notification for that promise, a response_search command fetches the result. The
 * builder-style setters store the variable, dispatcher and logger that later execute or future
 * calls read. Both entry points go through resolve, which does the blocking work on a
 * CompletableFuture worker. execute then checks the shared canceled flag and posts the outcome to
 * the dispatcher, while future only maps the string into a Response.
 */
package com.samsung.android.app.sdk.deepsky.search

import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import com.samsung.android.app.sdk.deepsky.contract.search.Promise
import com.samsung.android.app.sdk.deepsky.contract.search.RequestData
import com.samsung.android.app.sdk.deepsky.contract.search.ResponseData
import java.io.IOException
import java.time.Instant
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONObject

class GraphqlQueryExecutorImpl(
    private val sender: CommandSender,
    private val query: String,
) : GraphqlQueryExecutor {
    /**
     * Sent with every request built by future and execute; replaced only by a string that parses
     * as a JSON object.
     */
    private var variable: String = ""
    /**
     * Callbacks from execute run on this executor unless dispatcher is called first.
     */
    private var dispatcher: Executor = sender.mainThreadDispatcher
    private var logger: Logger = Logger { _, _, _, _ -> }
    /**
     * Atomic because cancel may be called on one thread while the resolve chain reads the flag on
     * a worker thread.
     */
    private val canceled: AtomicBoolean = AtomicBoolean(false)

    override fun isCanceled(): Boolean {
        return canceled.get()
    }

    private fun log(priority: Int, message: String, throwable: Throwable? = null) {
        logger.log(priority, message, throwable)
    }

    override fun variable(variable: String): GraphqlQueryExecutor {
        // Only accept the variable if it parses as a JSON object
        runCatching {
            // An invalid string is logged and ignored, so any earlier valid variable stays in
            // effect.
            JSONObject(variable)
        }.onFailure { e ->
            log(Log.ERROR, "invalid variable", e)
        }.onSuccess {
            this@GraphqlQueryExecutorImpl.variable = variable
        }
        return this
    }

    override fun dispatcher(dispatcher: Executor): GraphqlQueryExecutor {
        this.dispatcher = dispatcher
        return this
    }

    override fun logger(logger: Logger): GraphqlQueryExecutor {
        this.logger = logger
        return this
    }

    override fun cancel() {
        log(Log.DEBUG, "cancel")
        canceled.set(true)
    }

    override fun future(): Future<Response> {
        val data = RequestData.Builder().setQuery(query).setVariable(variable).build()
        // Failures in resolve, such as a missing promise, reach the caller as an exceptionally
        // completed Future rather than as a Response.
        return resolve(data).thenApply {
            Response(it, ResponseData.convertErrorList(it))
        }
    }

    override fun execute(callback: GraphqlQueryExecutor.Callback): Cancelable {
        log(Log.DEBUG, "execute")
        val data = RequestData.Builder().setQuery(query).setVariable(variable).build()
        // If resolve completes exceptionally, for example because no promise was returned, the
        // exception is turned into an error response so the callback is still called.
        resolve(data).exceptionally { e ->
            log(Log.ERROR, "execute, exceptionally", e)
            // Builds a body of the form {"errors":[{"message":...}]} so the next step handles it
            // like any other response string.
            JSONObject().put("errors", JSONArray().put(JSONObject().put("message", e.toString()))).toString()
        }.thenAccept {
            log(Log.DEBUG, "execute, thenAccept: $it")
            // Cancellation is seen only here, after the service has answered; a cancel after this
            // check does not stop the dispatched callback.
            if (isCanceled()) {
                log(Log.DEBUG, "execute, isCanceled: ${isCanceled()}")
                return@thenAccept
            }
            dispatcher.execute {
                val errors = ResponseData.convertErrorList(it)
                // The first error, if any, goes to onFailure, and the remaining errors and any
                // data are dropped; onResponse runs only when there is no error.
                errors?.firstOrNull()?.run {
                    callback.onFailure(this)
                    return@execute
                }
                Response(it, errors).run {
                    callback.onResponse(this)
                }
            }
        }
        // Returning this means the Cancelable handed to the caller sets the same flag checked
        // above.
        return this
    }

    private fun resolve(data: RequestData): CompletableFuture<String> {
        // supplyAsync without an executor runs requestSearch, the wait and the fetch on the common
        // ForkJoinPool, keeping the blocking off the caller's thread.
        val future =
            CompletableFuture.supplyAsync { this.requestSearch(data) }.thenApply { responseData ->
                if (responseData.hasError) {
                    // An immediate error response is passed through as the result string without
                    // waiting on any promise.
                    log(Log.ERROR, "resolve, hasError: ${responseData.response}")
                    return@thenApply responseData.response
                }
                // A success without a promise throws IllegalArgumentException, which completes the
                // future exceptionally.
                requireNotNull(responseData.promise) { "promise is null" }.run {
                    awaitResponse(this)
                    fetchResponse(this).run {
                        if (this.hasError) {
                            log(Log.ERROR, "resolve, hasError: ${this.response}")
                            log(Log.ERROR, "resolve, query: ${data.query}")
                        }
                        // The fetched response string is returned even when it has errors; here
                        // they are only logged.
                        response
                    }
                }
            }
        return future
    }

    // blocking...
    private fun awaitResponse(promise: Promise) {
        // A dedicated looper thread delivers onChange, because the calling worker thread sits
        // blocked on the latch.
        val thread = HandlerThread("GraphqlQueryExecutor-" + Instant.now().toEpochMilli())
        thread.start()
        // With a count of one, the first change notification on the promise's URI releases the
        // wait.
        val latch = CountDownLatch(1)
        val handler = Handler(thread!!.looper)
        val observer = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                latch.countDown()
                log(Log.DEBUG, "awaitResponse, onChange, promiseId: ${promise.id}")
            }
        }
        val uri = Uri.parse(promise.notifyUri)
        sender.registerContentObserver(uri, observer)
        runCatching {
            log(Log.DEBUG, "awaitResponse, await")
            // Waits at most one minute; whether notified or timed out, the code then unregisters
            // and goes on to fetch.
            latch.await(1, TimeUnit.MINUTES)
        }.onFailure { e ->
            log(Log.ERROR, "awaitResponse, onFailure", e)
        }
        // Unregistering before quitSafely stops further notifications to a looper that is shutting
        // down.
        sender.unregisterContentObserver(observer)
        thread.quitSafely()
    }

    @Throws(IOException::class)
    private fun fetchResponse(promise: Promise): ResponseData {
        log(Log.DEBUG, "fetchResponse, promiseId ${promise.id}")
        // This second call sends only the promise's raw value, not the query or variable.
        val data = RequestData.Builder().setPromise(promise.raw).build()
        val responseData = responseSearch(data)
        log(Log.DEBUG, "fetchResponse, response: ${responseData.response}")
        return responseData
    }

    private fun requestSearch(data: RequestData): ResponseData {
        val bundle = sender.newBundle()
        bundle.putAll(data.bundle)
        return sender.sendCommand("request_search", bundle).run {
            // A null reply is read as an empty Bundle, so ResponseData.from always receives a
            // bundle.
            ResponseData.from(this ?: Bundle())
        }
    }

    /**
     * Same steps as requestSearch, but under the response_search command used with a promise.
     */
    private fun responseSearch(data: RequestData): ResponseData {
        val bundle = sender.newBundle()
        bundle.putAll(data.bundle)
        return sender.sendCommand("response_search", bundle).run {
            ResponseData.from(this ?: Bundle())
        }
    }

    private fun commandSearch(data: RequestData): ResponseData {
        val bundle = sender.newBundle()
        bundle.putAll(data.bundle)
        return sender.sendCommand("command_search", bundle).run {
            ResponseData.from(this ?: Bundle())
        }
    }
}
