/*
 * Runs one of eleven coroutine bodies, chosen by caseId, inside a single state-machine class.
 * create copies the captured receiver and argument into a fresh instance, invoke starts it with
 * Unit, and invokeSuspend dispatches on caseId and resumes at label. Before each suspending call a
 * body stores its next resume point in label, and it returns COROUTINE_SUSPENDED when that call
 * does. On resume, locals are rebuilt from receiver and argument, which also serve as storage
 * across suspensions. The bodies cover session refresh, token draining, list mapping, config
 * lookup, connection cleanup, task handling, flow emission and a WiFi request loop.
 */
package unnamed

import android.content.Context
import android.util.Log
import java.net.HttpURLConnection
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shared body of several suspend lambdas; [caseId] selects which one runs.
 */
class BackgroundWorkCoroutine : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Holds the first captured value for most cases, and carries state across suspensions: the
     * provider in case 1, the query result in case 3 and the fetcher in case 10; case 9 clears it
     * before emitting.
     */
    @JvmField var receiver: Any? = null
    /**
     * Resume point: 0 on first entry and set before each suspending call; any value a case does
     * not expect throws IllegalStateException.
     */
    @JvmField var label: Int = 0
    @JvmField var argument: Any? = null
    /**
     * Selects both the body invokeSuspend runs and the constructor create uses; it is fixed for
     * the object's life.
     */
    @JvmField val caseId: Int

    /**
     * Used for case 10, which captures nothing, so receiver and argument start as null.
     */
    constructor(arity: Int, completion: Continuation<Any?>?) : super(arity, completion) {
        this.caseId = 10
        argument = null
        receiver = null
    }

    /**
     * Captures both values; create uses it for cases 0, 2 and 4 to 8, and for any caseId without
     * its own branch.
     */
    constructor(receiver: Any?, argument: Any?, completion: Continuation<Any?>?, caseId: Int) : super(2, completion) {
        this.caseId = caseId
        this.receiver = receiver
        this.argument = argument
    }

    /**
     * Captures only argument; receiver stays null unless case 9's create then sets it to the value
     * to emit.
     */
    constructor(argument: Any?, completion: Continuation<Any?>?, caseId: Int) : super(2, completion) {
        this.caseId = caseId
        this.argument = argument
    }

    /**
     * Builds a fresh instance for each run so it starts at label 0 with its own captured values;
     * only case 9 keeps the passed value, and every other case drops it.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<*> = when (caseId) {
        9 -> BackgroundWorkCoroutine(argument, completion as Continuation<Any?>, 9).also { it.receiver = value }
        10 -> BackgroundWorkCoroutine(2, completion as Continuation<Any?>)
        1, 3 -> BackgroundWorkCoroutine(argument, completion as Continuation<Any?>, caseId)
        else -> BackgroundWorkCoroutine(receiver, argument, completion as Continuation<Any?>, caseId)
    }

    /**
     * Starts a run synchronously with Unit as the initial result and returns either the body's
     * value or COROUTINE_SUSPENDED.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as BackgroundWorkCoroutine).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {

when (caseId) {
    0 -> {
        // Case 0 updates stored data through the coordinator; if that throws, it logs the error,
        // makes a new session when shouldGenerateNewSession allows it, launches
        // SessionUpdateAction and notifies with the FALLBACK source.
        val session = argument as SessionData
        val coordinator = receiver as SessionCoordinator
        val af = COROUTINE_SUSPENDED
        var th: Throwable? = null
        if (label == 0) {
            throwOnFailure(result)
            try {
                val dataStore = coordinator.dataStore
                val b = ForegroundUpdate(coordinator, null, 1)
                label = 1
                // Label 1 is set first so that a resume after the update returns Unit instead of
                // repeating the update.
                if (dataStore.updateData(b, this) == af) return af
                return Unit
            } catch (e: Exception) {
                th = e
            }
        } else if (label == 1) {
            try {
                throwOnFailure(result)
                return Unit
            } catch (e: Exception) {
                th = e
            }
        } else if (label == 2) {
            throwOnFailure(result)
            return Unit
        } else {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Reached only when the update, or its resume, threw; th holds that exception.
        Log.d("FirebaseSessions", "App foregrounded, failed to update data. Message: " + th?.message)
        if (coordinator.shouldGenerateNewSession(session)) {
            val updated = coordinator.sessionGenerator.generateNewSession(session.sessionDetails)
            coordinator.currentSession = session.copy(updated, null)
            val lifecycleProcessor = coordinator.lifecycleProcessor
            Coroutines.launch(CoroutineScope(lifecycleProcessor.backgroundContext), null, null, SessionUpdateAction(lifecycleProcessor, updated, null), 3)
            // Label 2 makes a resume after notifySessionChanged simply return Unit.
            label = 2
            if (SessionCoordinator.notifySessionChanged(coordinator, updated.sessionId, ForegroundSource.FALLBACK, this) == af) return af
        }
        return Unit
    }
    1 -> {
        // Case 1 receives tokens from holder.source and passes each to holder.handler until
        // activeCount falls to zero; activeCount must be positive on entry or the check throws.
        val holder = argument as ProviderHolder
        val af = COROUTINE_SUSPENDED
        var i: Int
        var onResult: Function2<Any?, Any?, Any?>? = null
        if (label == 0) {
            throwOnFailure(result)
            if ((holder.state as NetworkHolder).activeCount.get() <= 0) {
                throw IllegalStateException("Check failed.")
            }
            i = 0
        } else if (label == 1) {
            onResult = receiver as Function2<Any?, Any?, Any?>
            throwOnFailure(result)
            i = 1
        } else if (label == 2) {
            throwOnFailure(result)
            i = 2
        } else {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // i is the loop step: 0 receives, 1 calls the handler and 2 decrements; resuming at label
        // 1 or 2 re-enters the matching step with result as the received value.
        var current = result
        while (true) {
            when (i) {
                0 -> {
                    (holder.scope as CoroutineScope).coroutineContext.ensureActive()
                    val provider = holder.handler as Function2<Any?, Any?, Any?>
                    val tokenSource = holder.source as TokenSource
                    // Kept in receiver so that a resume at label 1 can still call the provider.
                    receiver = provider
                    label = 1
                    val token = tokenSource.receive(this)
                    if (token == af) return af
                    onResult = provider
                    current = token
                    i = 1
                    continue
                }
                1 -> {
                    // Cleared before the handler runs because no later step needs it.
                    receiver = null
                    label = 2
                    if (onResult!!.invoke(current, this) == af) return af
                    i = 2
                    continue
                }
                else -> {
                    // Example: with activeCount at 2, the first pass decrements it to 1 and loops
                    // back to receive; the second pass reaches 0 and the body ends.
                    if ((holder.state as NetworkHolder).activeCount.decrementAndGet() == 0) return Unit
                    i = 0
                    continue
                }
            }
        }
    }
    2 -> {
        // Case 2 maps the argument list on the worker dispatcher through ListAction case 9, then
        // passes the mapped list to the receiver callback.
        val af = COROUTINE_SUSPENDED
        if (label == 0) {
            throwOnFailure(result)
            val dispatcher = WorkerDispatchers.dispatcher.value as CoroutineDispatcher
            val mapItems = ListAction(argument as List<*>, null, 9)
            label = 1
            val mapped = Coroutines.withContext(dispatcher, mapItems, this)
            if (mapped == af) return af
            (receiver as Function1<List<*>, *>).invoke(mapped as List<*>)
            return Unit
        } else if (label == 1) {
            throwOnFailure(result)
            (receiver as Function1<List<*>, *>).invoke(result as List<*>)
            return Unit
        }
        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
    3 -> {
        // Case 3 queries the subscriber dimensions config on the repository dispatcher and
        // converts a non-null result at once; otherwise a Boolean query decides: false returns
        // Pending, true converts the null result.
        val dl = (argument as ConfigFetcher).repository
        val af = COROUTINE_SUSPENDED
        var qr: QueryResult? = null
        var current = result
        // Label 2 resumes after the Boolean query and restores the null QueryResult saved in
        // receiver.
        if (label == 2) {
            qr = receiver as QueryResult?
            throwOnFailure(result)
        } else {
            if (label == 0) {
                throwOnFailure(result)
                label = 1
                val config = Coroutines.withContext(dl.dispatcher, ConfigQuery(dl, ConfigKey.SubscriberDimensions, null, 1), this)
                if (config == af) return af
                current = config
            } else if (label == 1) {
                throwOnFailure(result)
            } else {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            qr = current as QueryResult?
            if (qr != null) {
                return ConfigFetcher.toResult(qr)
            }
            // Saves qr across the next suspension; at this point it is always null.
            receiver = qr
            label = 2
            val enabled = Coroutines.withContext(dl.dispatcher, ListAction(dl, null, 7), this)
            if (enabled == af) return af
            current = enabled
        }
        if (!(current as Boolean)) {
            return Pending
        }
        return ConfigFetcher.toResult(qr)
    }
    4 -> {
        // Case 4 suspends until cancelled and completes only by throwing; the catch disconnects
        // the connection when the BooleanRef is false, then rethrows.
        val af = COROUTINE_SUSPENDED
        if (label == 0) {
            throwOnFailure(result)
        } else if (label != 1) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // label is checked again inside the try so that the resume path also passes through the
        // catch.
        try {
            if (label == 0) {
                label = 1
                if (WorkerDelay.awaitCancellation(this) == af) return af
            } else {
                throwOnFailure(result)
            }
            throw Errors.nothingValue()
        } catch (e: Throwable) {
            // The connection is closed here unless ownership was handed over
            if (!(receiver as Ref.BooleanRef).element) {
                (argument as HttpURLConnection).disconnect()
            }
            throw e
        }
    }
    5 -> {
        // Case 5 marks the task running through updateStatus with the receiver's taskInfo, then
        // returns Unit.
        val af = COROUTINE_SUSPENDED
        if (label == 0) {
            throwOnFailure(result)
            val context = (receiver as Dispatchers).taskInfo
            val task = argument as TaskRecord
            label = 1
            if (TaskInfo.updateStatus(context, task, DownloadStatus.running, this) == af) return af
        } else if (label == 1) {
            throwOnFailure(result)
        } else {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
    6 -> {
        // Case 6 returns handleTask's value directly, COROUTINE_SUSPENDED included, which is why
        // label is set first; on resume the handler's result is passed through.
        if (label == 0) {
            throwOnFailure(result)
            val task = WorkerHelper.handler
            val context = receiver as Context
            val record = argument as TaskRecord
            label = 1
            return task.handleTask(context, record, this)
        } else if (label == 1) {
            throwOnFailure(result)
            return result
        } else {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
    7 -> {
        // Case 7 works like case 6 but reads the task from the ObjectRef, which may hold null, and
        // calls handleQueuedTask.
        if (label == 0) {
            throwOnFailure(result)
            val task = WorkerHelper.handler
            val context = receiver as Context
            val tracker = (argument as Ref.ObjectRef<*>).element as TaskRecord?
            label = 1
            return task.handleQueuedTask(context, tracker, this)
        } else if (label == 1) {
            throwOnFailure(result)
            return result
        }
        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
    8 -> {
        // Case 8 reads everything from the ChannelHolder and calls onFinish once, whether the read
        // succeeds or throws; on failure it rethrows after onFinish.
        val onFinish = argument as Function0<Unit>
        val af = COROUTINE_SUSPENDED
        var th: Throwable? = null
        var current = result
        if (label == 0) {
            throwOnFailure(result)
            try {
                val provider = receiver as ChannelHolder
                label = 1
                current = ChannelHolder.readAll(provider, this)
                if (current == af) return af
            } catch (e: Throwable) {
                th = e
                onFinish.invoke()
                throw th
            }
        } else if (label == 1) {
            try {
                throwOnFailure(result)
            } catch (e: Throwable) {
                th = e
                onFinish.invoke()
                throw th
            }
        } else {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        try {
            // A result that is not a Set throws ClassCastException, which also runs onFinish
            // before being rethrown.
            val active = current as Set<*>
        } catch (e2: Throwable) {
            th = e2
            onFinish.invoke()
            throw th
        }
        onFinish.invoke()
        return Unit
    }
    9 -> {
        // Case 9 emits the value kept in receiver into the collector held in argument.
        val parent = receiver
        val af = COROUTINE_SUSPENDED
        if (label == 0) {
            throwOnFailure(result)
            val collector = argument as FlowCollector<Any?>
            receiver = null
            label = 1
            // Runs emit with this as its continuation, so a suspension inside emit resumes this
            // body at label 1.
            if (suspend { collector.emit(parent) }.startCoroutineUninterceptedOrReturn(this) == af) return af
        } else if (label == 1) {
            throwOnFailure(result)
        } else {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
    10 -> {
        // Case 10 goes through the WiFi requests one at a time; a request that returns true gets a
        // watchdog of up to 15000 ms, and a timeout clears wifiTasks. Exceptions are logged and
        // the loop moves on; it ends when hasNext is false.
        val af = COROUTINE_SUSPENDED
        var exception: Exception? = null
        var i: Int
        var retriever: TokenFetcher? = null
        var any: Any? = result
        var tokenFetcher: TokenFetcher? = null
        var token: CompletableDeferred<Any?>? = null
        // On resume, label 1 goes to the hasNext check, label 2 to the execute result (step 3, or
        // 4 on failure) and label 3 to the watchdog result (step 5, or 2 on failure).
        if (label == 0) {
            throwOnFailure(result)
            retriever = TokenFetcher(WifiMonitor.requests)
            i = 0
        } else if (label == 1) {
            retriever = receiver as TokenFetcher
            throwOnFailure(result)
            i = 1
        } else if (label == 2) {
            token = argument as CompletableDeferred<Any?>
            tokenFetcher = receiver as TokenFetcher
            try {
                throwOnFailure(result)
                i = 3
            } catch (e3: Exception) {
                exception = e3
                i = 4
            }
        } else if (label == 3) {
            retriever = receiver as TokenFetcher
            try {
                throwOnFailure(result)
                i = 5
            } catch (e4: Exception) {
                exception = e4
                i = 2
            }
        } else {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        while (true) {
            // Steps 2, 4 and 5 all return to step 0 for the next request.
            when (i) {
                0 -> {
                    receiver = retriever
                    argument = null
                    label = 1
                    any = retriever!!.hasNext(this)
                    if (any == af) return af
                    i = 1
                }
                1 -> {
                    if (!(any as Boolean)) return Unit
                    val tokenSource = retriever!!.next() as WifiRequest
                    val newSource = CompletableDeferred<Any?>()
                    // Set before execute so that code reached during the request sees this
                    // request's deferred.
                    WifiMonitor.pendingSignal = newSource
                    try {
                        receiver = retriever
                        // The fetcher and the deferred are kept in receiver and argument across
                        // the suspension.
                        argument = newSource
                        label = 2
                        any = tokenSource.execute(this)
                    } catch (e5: Exception) {
                        exception = e5
                        i = 2
                        continue
                    }
                    if (any == af) return af
                    token = newSource
                    tokenFetcher = retriever
                    i = 3
                }
                2 -> {
                    Log.e("BackgroundDownloader", "Exception during requireWiFiChange execution: $exception")
                    i = 0
                }
                3 -> {
                    try {
                        if (any as Boolean) {
                            val b = WatchdogAction(token, null, 1)
                            receiver = tokenFetcher
                            argument = null
                            label = 3
                            // Example: if nothing completes the deferred within 15000 ms,
                            // withTimeoutOrNull yields null and step 5 clears the queued WiFi
                            // tasks; a non-null value leaves them alone.
                            any = Timeouts.withTimeoutOrNull(15000L, b, this)
                            if (any == af) return af
                            retriever = tokenFetcher
                            i = 5
                        } else {
                            // A false execute result skips the watchdog and goes to the next
                            // request.
                            retriever = tokenFetcher
                            i = 0
                        }
                    } catch (e6: Exception) {
                        exception = e6
                        i = 4
                    }
                }
                4 -> {
                    retriever = tokenFetcher
                    Log.e("BackgroundDownloader", "Exception during requireWiFiChange execution: $exception")
                    i = 0
                }
                else -> {
                    // A null result means the watchdog timed out
                    if (any == null) {
                        try {
                            val set = DownloaderPlugin.wifiTasks
                            val collection = ArrayList<Any?>()
                            // The ids are copied and the set cleared under its lock, so no other
                            // user of that lock can change it in between.
                            synchronized(set) {
                                for (o in DownloaderPlugin.wifiTasks) {
                                    collection.add((o as TaskRecord).taskId)
                                }
                                DownloaderPlugin.wifiTasks.clear()
                            }
                            Log.w("BackgroundDownloader", "WiFi re-enqueue watchdog timeout, cleared taskIds $collection")
                        } catch (e7: Exception) {
                            exception = e7
                            i = 2
                            continue
                        }
                    }
                    i = 0
                }
            }
        }
    }
    else -> {
        // Any other caseId waits for the receiver's TokenSupplier to complete, then calls the
        // Function0 in argument and returns Unit.
        val af = COROUTINE_SUSPENDED
        if (label == 0) {
            throwOnFailure(result)
            val supplier = receiver as TokenSupplier
            label = 1
            if (supplier.awaitCompletion(this) == af) return af
        } else if (label == 1) {
            throwOnFailure(result)
        } else {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        (argument as Function0<*>).invoke()
        return Unit
    }
}
    }
}
