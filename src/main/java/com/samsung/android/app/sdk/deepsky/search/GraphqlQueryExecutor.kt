package com.samsung.android.app.sdk.deepsky.search

import java.util.concurrent.Executor
import java.util.concurrent.Future

/**
 * The GraphqlQueryExecutor is responsible for managing asynchronous and synchronous
 * execution of GraphQL queries. It provides methods to handle the execution lifecycle,
 * set context parameters, and access results through callbacks or Futures.
 */
sealed interface GraphqlQueryExecutor : Cancelable {
    /**
     * Callback interface for handling the result of a successful GraphQL query execution or
     * capturing errors when one occurs.
     *
     * Implementations of this interface are passed to the [GraphqlQueryExecutor] when
     * initiating an execution, ensuring that the appropriate handler is invoked based on the
     * execution result.
     */
    interface Callback {
        /**
         * This method is called when the query execution completes successfully, providing
         * the resulting [Response].
         *
         * @param response The response object containing the requested data.
         */
        fun onResponse(response: Response)

        /**
         * This method is called when query execution fails, supplying a [Throwable] that
         * presents the error encountered during execution.
         *
         * @param e The throwable representing the error that occurred during query execution.
         */
        fun onFailure(e: Throwable)
    }

    /**
     * Sets a variable to be included in the GraphQL query execution.
     *
     * This method allows you to define a variable in JSON format, enabling
     * parameterized queries for dynamic data retrieval.
     *
     * @param variable A JSON string representing the variable for the query.
     */
    fun variable(variable: String): GraphqlQueryExecutor

    /**
     * Sets the dispatcher for executing the query.
     *
     * This method allows you to specify a custom [Executor] for executing operations
     * related to the GraphQL query. Using a dedicated dispatcher can help manage
     * concurrency and threading properly according to your application's needs.
     *
     * @param dispatcher The [Executor] to use for dispatching query operations.
     */
    fun dispatcher(dispatcher: Executor): GraphqlQueryExecutor

    /**
     * Sets a logger for capturing log messages related to the query execution process.
     *
     * This method enables you to provide a custom [Logger] to handle log messages,
     * improving debugging and monitoring capabilities by allowing you to capture
     * important events and errors during the execution of the GraphQL query.
     *
     * @param logger The [Logger] to use for logging messages.
     */
    fun logger(logger: Logger): GraphqlQueryExecutor

    /**
     * Checks if the GraphQL query execution has been canceled.
     *
     * @return `true` if the execution has been canceled, `false` otherwise.
     */
    override fun isCanceled(): Boolean

    /**
     * Cancels the GraphQL query execution if it is in progress.
     *
     * This method should be called to stop the execution of the query and release
     * any associated resources. If the execution has already completed or been canceled,
     * this method has no effect.
     */
    override fun cancel()

    /**
     * Executes the GraphQL query and handles the result via the provided callback.
     *
     * This method initiates the execution of the query and requires a [Callback]
     * to handle the results. The callback can be used to process successful responses
     * or to handle any errors that occur during execution.
     *
     * @param callback The [Callback] to receive the query results or errors.
     * @return A [Cancelable] instance that can be used to cancel the execution.
     */
    fun execute(callback: Callback): Cancelable

    /**
     * Executes the GraphQL query and returns a [Future] that will be completed with
     * the results.
     *
     * This method should be used when you want to handle asynchronous execution and
     * manage the results using a Future.
     *
     * @return A [Future] representing the pending result of the query execution.
     */
    fun future(): Future<Response>
}

/**
 * Executes the GraphQL query, forwarding the result to [onResponse] or the error to [onFailure].
 */
fun GraphqlQueryExecutor.executeBy(
    onResponse: (Response) -> Unit,
    onFailure: (Throwable) -> Unit,
): Cancelable {
    // Adapts the two lambdas into a Callback, so callers can pass plain functions instead of
    // implementing the interface. With GraphqlQueryExecutorImpl, at most one of them runs for each
    // call: onFailure gets the first query error, and onResponse gets the data when there are no
    // errors. Both run on the executor's dispatcher, which is the main-thread dispatcher by
    // default. Neither runs if the executor was cancelled before the result arrived, or if the
    // request itself failed.
    return execute(object : GraphqlQueryExecutor.Callback {
        // This is reached only when the error list is null or empty.
        override fun onResponse(response: Response) {
            onResponse.invoke(response)
        }

        // The remaining errors in the list are not passed on here.
        override fun onFailure(e: Throwable) {
            onFailure.invoke(e)
        }
    })
}
