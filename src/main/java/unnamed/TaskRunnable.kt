/*
 * Bundles many small callbacks into one function object: an integer kind picks the branch, and two
 * untyped slots carry that branch's inputs, cast back to the expected types when it runs. Branches
 * forward events to listeners and answer Flutter method-channel results. Others send channel
 * messages, stop a recorder, manage a shared network-callback registration, look up shared
 * preferences or build a serialization descriptor. Most branches return Unit; kinds 11, 12, 14 and
 * 15 return the value they compute. Any kind without its own branch sends a message through a
 * PluginHolder's callback.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)

package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.media.AudioDeviceInfo
import android.net.ConnectivityManager
import android.os.HandlerThread
import androidx.work.impl.WorkDatabase
import io.flutter.plugin.common.MethodChannel
import java.util.regex.Matcher
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor

/**
 * Nothing checks that first and second match kind; a mismatch surfaces as a ClassCastException
 * only when invoke runs.
 */
public class TaskRunnable(
    public val kind: Int,
    public val first: Any?,
    public val second: Any?
) : () -> Any? {

    /**
     * Builds a kind 9 runnable that runs block and reports its value or exception to sink.
     */
    public constructor(
        block: () -> Any?,
        sink: MethodChannel.Result,
        plugin: ChannelPlugin
    ) : this(9, block, sink)

    @Suppress("UNCHECKED_CAST")
    public override operator fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val client = first as ServerSyncClient
                val event = second as Event
                (client.listener as (Event, Boolean) -> Any?).invoke(event, false)
                Unit
            }
            1 -> {
                val listener = first as ListenerUpdate
                val error = second as ErrorInfo
                // The second argument is true only when the error's code is
                // PurchaseCancelledError.
                listener.notifyError(error, error.code == ErrorCode.PurchaseCancelledError)
                Unit
            }
            2 -> {
                val manager = first as IamManager
                val flag = second as Ref.BooleanRef
                // The compareAndSet lets only the first call made while the config is open post
                // the follow-up action; later calls find started already true.
                if (!manager.config.state.closed && manager.started.compareAndSet(false, true)) {
                    manager.post(ActionFunction(28, manager, flag))
                }
                Unit
            }
            3 -> {
                (first as Notifier).onReceived(second as Event)
                Unit
            }
            4 -> {
                val set = first as ObjectSet
                val subscriber = second as Subscriber
                val elements = set.elements
                val metadata = set.metadata
                val lastGroup = metadata.size - 2
                // Walks the occupied slots of the set's metadata groups.
                if (lastGroup >= 0) {
                    var group = 0
                    while (true) {
                        var slot = metadata[group]
                        if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                            // As in the other set walks, count is 8 for every group but the last,
                            // which yields 7.
                            val count = 8 - ((group - lastGroup).inv() ushr 31)
                            for (offset in 0 until count) {
                                if ((slot and 0xffL) < 128L) {
                                    subscriber.recordChange(elements[(group shl 3) + offset])
                                }
                                slot = slot shr 8
                            }
                            if (count != 8) {
                                break
                            }
                        }
                        if (group == lastGroup) {
                            break
                        }
                        group++
                    }
                }
                Unit
            }
            5 -> {
                val adapter = first as BridgeAdapter
                val bytes = second as ByteArray
                // Kinds 5 to 7 drop the value silently when the holder has no callback.
                val sink = adapter.target as ResultCallback2?
                sink?.success(bytes)
                Unit
            }
            6 -> {
                val holder = first as PluginHolder
                val values = second as Map<*, *>
                val sink = holder.callback as ResultCallback2?
                sink?.success(values)
                Unit
            }
            7 -> {
                val holder = first as PluginHolder
                val event = second as AudioEvent
                val sink = holder.callback as ResultCallback2?
                sink?.success(event.value)
                Unit
            }
            8 -> {
                val plugin = first as ChannelPlugin
                val config = second as AudioConfig
                val channel: MethodChannel = plugin.channel
                val extras = config.extras
                val sampleRate = Pair("sampleRate", config.sampleRate)
                val numChannels = Pair("numChannels", config.channelCount)
                val bitRate = Pair("bitRate", config.bitRate)
                val device: AudioDeviceInfo? = config.device
                val deviceMap = if (device != null) AudioDevices.toMap(device) else null
                // Map plus lets the four added keys replace any same-named keys from extras;
                // device maps to null when the config has no device.
                channel.invokeMethod(
                    "onConfigChanged",
                    extras + mapOf(sampleRate, numChannels, bitRate, Pair("device", deviceMap)),
                    null
                )
                Unit
            }
            9 -> {
                val block = first as () -> Any?
                val sink = second as MethodChannel.Result
                try {
                    val value = block.invoke()
                    // A Unit result is sent as null, so a block with no return value answers
                    // success(null).
                    sink.success(if (value != Unit) value else null)
                } catch (e: Exception) {
                    ChannelPlugin.reportError(sink, e)
                }
                Unit
            }
            10 -> {
                val plugin = first as ChannelPlugin
                // The handler thread is read before the try so the finally can quit it whether
                // stopping succeeds or throws; a null result means no reply is sent either way.
                val threadHolder = plugin.threadHolder
                val result = second as MethodChannel.Result?
                try {
                    val recorder = plugin.recorder
                    val lock = recorder.session.lock as Mutex
                    // The session mutex is taken by blocking this thread until it is acquired, and
                    // is released in finally even if stop throws.
                    runBlocking { lock.lock() }
                    try {
                        recorder.stop(false, StopReason.STOP)
                    } finally {
                        lock.unlock()
                    }
                    result?.success(null)
                } catch (e: Exception) {
                    if (result != null) {
                        ChannelPlugin.reportError(result, e)
                    }
                } finally {
                    (threadHolder.thread as HandlerThread).quitSafely()
                }
                Unit
            }
            11 -> {
                val holder = first as RegexHolder
                val input = second as CharSequence
                val matcher: Matcher = holder.pattern.matcher(input)
                // Returns MatchUtils.find's result for a search starting at index 0 of input.
                MatchUtils.find(matcher, 0, input)
            }
            12 -> {
                val name = first as String
                val source = second as SerializerSource
                // Builds a sealed polymorphic descriptor under the given name with no type
                // parameter descriptors; its contents come from DescriptorInitializer.
                buildSerialDescriptor(
                    name,
                    PolymorphicKind.SEALED,
                    *arrayOf<SerialDescriptor>(),
                    builder = DescriptorInitializer(source, 0)
                )
            }
            13 -> {
                val action = first as ActionFunction
                val connectivityManager = second as ConnectivityManager
                // Removal and the empty check share ConstraintRegistry's lock, so only the call
                // that removes the last request unregisters the shared callback and resets the
                // registry fields.
                synchronized(ConstraintRegistry.lock) {
                    val requests = ConstraintRegistry.requests
                    requests.remove(action)
                    if (requests.isEmpty()) {
                        WorkLogger.get()
                            .debug(ConstraintTags.TAG, "NetworkRequestConstraintController unregister shared callback")
                        connectivityManager.unregisterNetworkCallback(ConstraintRegistry.sharedCallback)
                        ConstraintRegistry.activeNetwork = null
                        ConstraintRegistry.activeRequest = null
                        ConstraintRegistry.isRegistered = false
                    }
                }
                Unit
            }
            14 -> {
                // Mode 0 is Context.MODE_PRIVATE; the preferences object itself is this kind's
                // return value.
                val preferences: SharedPreferences = (first as Context)
                    .getSharedPreferences(second as String, 0)
                preferences
            }
            15 -> {
                (first as Function1<WorkDatabase, Any?>).invoke(second as WorkDatabase)
            }
            16 -> {
                val handler = first as AuthHandler
                val result = second as AuthResult
                val responder = handler.responder
                if (result is AuthSuccess) {
                    FutureCallbacks.listen(result.value, CallbackFunction(2, responder, result))
                } else if (result is AuthFailure) {
                    responder.reply(
                        mapOf(
                            Pair("result", ResultNames.nameOf(result)),
                            Pair("error", ErrorMapper.map(result.error, ErrorFormat.instance).values)
                        )
                    )
                } else if (result is AuthEmailResult) {
                    responder.reply(
                        mapOf(
                            Pair("result", ResultNames.nameOf(result)),
                            Pair("obfuscatedEmail", result.obfuscatedEmail)
                        )
                    )
                } else if (result == AuthStatus.CANCELED || result == AuthStatus.COMPLETED) {
                    responder.reply(
                        mapOf(
                            *arrayOf(
                                Pair("result", ResultNames.nameOf(result))
                            )
                        )
                    )
                }
                Unit
            }
            else -> {
                ((first as PluginHolder).callback as Sender)
                    .send(second as OutgoingMessage)
                Unit
            }
        }
    }
}
