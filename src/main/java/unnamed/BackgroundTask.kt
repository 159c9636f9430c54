/*
 * Runs one of twelve jobs chosen by a case number, using four untyped arguments cast to whatever
 * that job expects. The jobs are: forwarding a provider update, encoding and scheduling a
 * transport event, logging an analytics event, writing or recording crash-report data, logging an
 * error, dispatching a request, cleaning up work schedules, writing product data to a store,
 * starting a Sentry outbox sender, capturing a profile chunk, or attaching a first-draw listener.
 * The creator must supply the arguments in the exact order and types its case casts to. A mismatch
 * surfaces as a ClassCastException only when run() executes, not when the task is built.
 */
package unnamed

import android.os.Handler
import android.util.Log
import android.view.Window
import androidx.work.impl.WorkDatabase
import io.flutter.plugins.firebase.crashlytics.FlutterError
import io.sentry.IScopes
import io.sentry.ProfileChunk
import io.sentry.SentryOptions
import io.sentry.android.core.AndroidContinuousProfiler
import io.sentry.android.core.BuildInfoProvider
import io.sentry.android.core.EnvelopeFileObserverIntegration
import io.sentry.android.core.internal.util.FirstDrawDoneListener
import java.util.concurrent.atomic.AtomicMarkableReference
import kotlin.jvm.internal.Ref

class BackgroundTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val caseValue: Int
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Each branch reads first through fourth by position. Any caseValue outside 0 through 11,
        // negatives included, falls into the final else branch.
        when (caseValue) {
            0 -> ProviderHolder.notifyUpdate(
                first as Ref.BooleanRef,
                second as ProviderHolder,
                third as Ref.ObjectRef<Feed>,
                fourth as ConfigurableCallback
            )
            // Looks up the encoder registered under the backend's name, encodes the event and
            // hands the send to the request's executor as a case-3 ScheduledRunnable. The callback
            // gets null once that work is queued. It gets the error instead when no encoder is
            // registered or any step throws.
            1 -> run {
                val eventsRequest = first as EventRequest
                val backend = second as ResultListener
                val backendName = backend.backendName
                val callback = third as EncodedEvent
                val encodedEvent = fourth as FirebaseIcs40xAttributionInputStream
                val logger = EventRequest.logger

                try {
                    val backendEncoder = eventsRequest.backends.get(backendName)
                    if (backendEncoder != null) {
                        val encoded = (backendEncoder as BackendEncoder).encode(encodedEvent)
                        eventsRequest.executor.execute(ScheduledRunnable(3, eventsRequest, backend, encoded))
                        callback.complete(null)
                    } else {
                        val error = IllegalArgumentException("Transport backend '$backendName' is not registered")
                        logger.warning(error.message)
                        callback.complete(error)
                    }
                } catch (e: Exception) {
                    logger.warning("Error scheduling event ${e.message}")
                    callback.complete(e)
                }
            }
            // Builds a log-event task from the event name and user id and submits it to the
            // analytics client. Success here means the submission call returned; any exception
            // thrown while building or submitting goes to fail().
            2 -> {
                val analyticsHolder = first as AnalyticsHolder
                val eventName = second as String
                val userId = third as String
                val callback = fourth as VoidCallback
                try {
                    val receiver = analyticsHolder.analytics
                    val logEventTask = LogEventTask(receiver.client, null, eventName, userId, false)
                    receiver.client.submit(logEventTask)
                    callback.complete(null)
                } catch (e: java.lang.Exception) {
                    callback.fail(e)
                }
            }
            // Queues a single key/value write on the crash core's handler queue and reports
            // success once it is enqueued. Any exception goes through ReportTask.fail rather than
            // the callback directly.
            3 -> {
                val key = first as String
                val value = second as String
                val callback = third as ReportCallback
                val reportTask = fourth as ReportTask
                try {
                    val core = CrashHolder.get().core
                    val task = SetStringTask(core, key, value, 0)
                    core.handler.queue.enqueue(task)
                    callback.invoke(Result.success(Unit))
                } catch (e: java.lang.Exception) {
                    ReportTask.fail(callback, e)
                }
            }
            // Converts an error report into a FlutterError, writing build ids, the thrown reason
            // and the message as string entries, then rebuilds the stack trace, optionally records
            // elapsed time, and reports it as fatal or non-fatal. An exception at any step skips
            // the success callback and goes to ReportTask.fail.
            4 -> {
                val errorReport: ErrorReport = first as ErrorReport
                val reportTask = second as ReportTask
                val callback = third as ReportCallback
                val handler = fourth as Handler
                try {
                    val crashlytics = CrashHolder.get()
                    val core = crashlytics.core
                    val message = errorReport.message
                    val thrown = errorReport.thrown
                    val reason = errorReport.reason
                    val fatal = errorReport.fatal
                    var buildId = errorReport.buildId
                    val buildIds = errorReport.buildIds
                    val context = reportTask.context
                    // A build id read from the context overrides the report's own one. If the
                    // resulting id is empty, nothing is written under index 0.
                    val bundleBuildId = BuildIdReader.read(context)
                    if (bundleBuildId != null) {
                        buildId = bundleBuildId
                    }
                    if (buildId.length > 0) {
                        val currentCore = CrashHolder.get().core
                        currentCore.handler.queue.enqueue(SetStringTask(currentCore, "com.crashlytics.flutter.build-id.0", buildId, 1))
                    }
                    // Extra ids take keys suffixed from 1 upward, so two ids become build-id.1 and
                    // build-id.2 and never collide with index 0. A non-String element makes the
                    // cast throw and fails the whole report.
                    for ((i, v) in (buildIds).withIndex()) {
                        val currentCore = CrashHolder.get().core
                        currentCore.handler.queue.enqueue(
                            SetStringTask(
                                currentCore,
                                "com.crashlytics.flutter.build-id.${i + 1}",
                                v as String,
                                1
                            )
                        )
                    }
                    // When something was thrown, its text is both appended to the message and
                    // stored as flutter_error_reason. The listener, if present, is notified
                    // through a post to the given handler, so it runs later on that handler's
                    // thread.
                    val thrownError: FlutterError = if (thrown != null) {
                        val thrownReason = "thrown $thrown"
                        val listener = reportTask.listener
                        if (listener != null) {
                            handler.post(DelayedRunnable(12, listener, thrownReason))
                        }
                        core.handler.queue.enqueue(
                            SetStringTask(
                                core,
                                "flutter_error_reason",
                                thrownReason,
                                0
                            )
                        )
                        FlutterError("$message. Error thrown $thrown.")
                    } else {
                        FlutterError(message)
                    }
                    core.handler.queue.enqueue(SetStringTask(core, "flutter_error_exception", message, 0))
                    val stackFrames = errorReport.stackFrames
                    val stackTraceElements = ArrayList<StackTraceElement>()
                    // Frames that cannot become a StackTraceElement are logged and dropped. The
                    // trace may therefore be shorter than the frame list but holds no nulls, and a
                    // null class name becomes an empty string.
                    stackFrames.forEach { stackFrame ->
                        var stackTraceElement: StackTraceElement? = null
                        try {
                            stackTraceElement = StackTraceElement(
                                stackFrame.className ?: "",
                                stackFrame.methodName,
                                stackFrame.fileName,
                                stackFrame.lineNumber.toInt()
                            )
                        } catch (e: Exception) {
                            Log.e("FLTFirebaseCrashlytics", "Unable to generate stack trace element from Dart error.")
                        }

                        if (stackTraceElement != null) {
                            stackTraceElements.add(stackTraceElement)
                        }
                    }
                    val stackTrace = stackTraceElements.toTypedArray()
                    // Replacing the trace makes the report show the Dart frames instead of the
                    // frames of this run() call, where the FlutterError was constructed.
                    thrownError.stackTrace = stackTrace
                    // Elapsed time counts from the core's start time; for example, a start of
                    // 1,000 ms and a current time of 4,500 ms gives 3,500. This task uses
                    // enqueueLater rather than enqueue.
                    if (reason.length > 0) {
                        val reportCore = crashlytics.core
                        val startTime = reportCore.startTimeMillis
                        val elapsedTime = System.currentTimeMillis() - startTime
                        reportCore.handler.queue.enqueueLater(
                            RecordTimeTask(reportCore, elapsedTime, reason)
                        )
                    }
                    // Fatal errors go straight to ExceptionReporter without the handler queue,
                    // while non-fatal ones are queued like the string writes.
                    if (fatal) {
                        ExceptionReporter.report(thrownError)
                    } else {
                        val reportCore = crashlytics.core
                        reportCore.handler.queue.enqueue(
                            RecordExceptionTask(
                                reportCore,
                                thrownError,
                                0
                            )
                        )
                    }
                    callback.invoke(Result.success(Unit))
                } catch (e: java.lang.Exception) {
                    ReportTask.fail(callback, e)
                }
            }
            // Forwards a code, a message and the uncast fourth value as details to the holder's
            // logger. Case 7 does the same through a different holder type.
            5 -> {
                val holder = first as ErrorLogHolder
                val errorCode = second as String
                val errorMessage = third as String
                holder.logger.error(errorCode, errorMessage, fourth)
            }
            // Passes the request and response to the dispatcher together with the holder's target.
            6 -> {
                val holder = first as DispatchHolder
                val dispatcher = second as Dispatcher
                val request = third as Request
                val response = fourth as Response
                dispatcher.dispatch(holder.target, request, response)
            }
            7 -> {
                val errorLogger = first as SecondaryErrorLogger
                val errorCode = second as String
                val errorMessage = third as String
                errorLogger.logger.error(errorCode, errorMessage, fourth)
            }
            // Each schedulable is asked for the work spec matching the holder's id before cleanup
            // runs over the same list with the processor and database.
            8 -> {
                val workSpecs = first as List<Schedulable>
                val workHolder = second as WorkHolder
                val processor = third as Processor
                val database = fourth as WorkDatabase
                for (worker in workSpecs) {
                    worker.getWorkSpec(workHolder.id)
                }
                WorkSchedules.cleanup(processor, database, workSpecs)
            }
            // Writes up to three entries under the same name: the marked reference's string when
            // it is set, the static map when it is non-empty, and the permissions list when it is
            // non-empty. Empty or unset inputs write nothing.
            9 -> {
                val productSyncer = first as ProductSyncer
                val name = second as String
                val static = third as Map<String, Any>
                val permissions = fourth as List<String>

                val store = productSyncer.store as ProductStore
                val reference = productSyncer.reference as AtomicMarkableReference<*>
                if (reference.reference != null) {
                    store.putString(name, reference.reference as String)
                }
                if (!static.isEmpty()) {
                    store.putMap(name, static as Map<String?, Any?>?, false)
                }
                if (permissions.isNotEmpty()) {
                    store.putList(name, permissions)
                }
            }
            // The isClosed check and the sender start both run while startLock is held. If either
            // throws, the lock is still closed and any close failure is attached as suppressed, so
            // the original exception is the one that propagates.
            10 -> {
                val openClosableIntegration = first as EnvelopeFileObserverIntegration
                val scopes = second as IScopes
                val options = third as SentryOptions
                val path = fourth as String
                val lock = openClosableIntegration.startLock
                lock.acquire()
                try {
                    if (!openClosableIntegration.isClosed) {
                        openClosableIntegration.startOutboxSender(scopes, options, path)
                    }
                } catch (error: Throwable) {
                    // Release the lock without hiding the original failure
                    try {
                        lock.close()
                    } catch (closeError: Throwable) {
                        error.addSuppressed(closeError)
                    }
                    throw error
                }
                lock.close()
            }
            // Returning from run() discards the chunk once the profiler is closed. Otherwise the
            // builder is finished with the options and captured through the scopes.
            11 -> {
                val profiler = first as AndroidContinuousProfiler
                val scopes = second as IScopes
                val data = third as ProfileChunk.Builder
                val options = fourth as SentryOptions
                if (profiler.isClosed.get()) return
                val profileChunk = data.build(options)
                scopes.captureProfileChunk(profileChunk)
            }

            else -> {
                // Handles every other caseValue. Once the window has a decor view, it restores the
                // original window callback and adds a draw listener that runs drawListener. If
                // there is no decor view yet, nothing changes.
                val window = first as Window
                val originalCallback = second as Window.Callback
                val drawListener = third as Runnable
                val buildInfoProvider = fourth as BuildInfoProvider
                val rootView = window.peekDecorView()
                if (rootView != null) {
                    window.callback = originalCallback
                    val listener = FirstDrawDoneListener(rootView, drawListener)
                    rootView.viewTreeObserver.addOnDrawListener(listener)
                }
            }
        }
    }
}
