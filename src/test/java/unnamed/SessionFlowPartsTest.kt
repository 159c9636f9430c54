package unnamed

import java.io.IOException
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 13: session coroutine, data-store and flow parts. */
@RunWith(RobolectricTestRunner::class)
class SessionFlowPartsTest {
    private fun <T> run(block: suspend () -> T): T = runBlocking { block() }

    @Test
    fun changedKeysCollectorEmitsEveryKeyFirstThenOnlyChangedOnes() {
        val seen = ArrayList<Set<String>>()
        val collector = ChangedKeysCollector(Ref.ObjectRef(), FlowCollector { seen.add(it) }, arrayOf("a", "b"), intArrayOf(0, 2))
        run { flowOf(intArrayOf(1, 5, 7), intArrayOf(1, 5, 9), intArrayOf(1, 6, 9)).collect(collector) }
        assertEquals(listOf(setOf("a", "b"), setOf("b")), seen)
    }

    @Test
    fun dataStoreEmitterUnwrapsDataAndRethrowsReadFailures() {
        val seen = ArrayList<Any?>()
        val sink = FlowCollector<Any?> { seen.add(it) }
        run {
            DataStoreEmitter(sink, 0).emit(DataValueState(1, "a"))
            DataStoreEmitter(sink, 1).emit(PreferencesState(mapOf("k" to 1)))
        }
        assertEquals(listOf("a", setOf("k")), seen)
        val failure = IOException()
        assertSame(failure, assertThrows(IOException::class.java) { run { DataStoreEmitter(sink, 0).emit(ReadFailedState(1, failure)) } })
        assertThrows(IllegalStateException::class.java) { run { DataStoreEmitter(sink, 0).emit(FinalState(1)) } }
    }

    @Test
    fun updateDataWritesOnlyChangesAndFailsAfterInitialization() {
        val lock = Mutex()
        val complete = Ref.BooleanRef()
        val store = bx0<String>()
        val helper = UpdateDataHelper(lock, complete, Ref.ObjectRef<String>().apply { element = "a" }, store)
        assertEquals("a", run { helper.updateData { it } })
        assertEquals("ab", run { helper.updateData { it + "b" } })
        assertEquals(listOf("ab"), store.written)
        complete.element = true
        assertThrows(IllegalStateException::class.java) { run { helper.updateData { "c" } } }
        assertFalse(lock.isLocked)
    }

    @Test
    fun callbackFlowBuilderThrowsUnlessTheBlockClosesTheChannel() {
        val scope = object : ProducerScope<Int>, SendChannel<Int> by Channel(1) {
            override val channel get() = this
            override val coroutineContext = EmptyCoroutineContext
        }
        val open = b50<Int>({ send(1) }, EmptyCoroutineContext, 0, BufferOverflow.SUSPEND)
        assertThrows(IllegalStateException::class.java) { run { open.e(scope) } }
        val closing = b50<Int>({ close() }, EmptyCoroutineContext, 0, BufferOverflow.SUSPEND).f(EmptyCoroutineContext, 4, BufferOverflow.DROP_OLDEST)
        run { closing.e(scope) }
        assertEquals(4, closing.capacity)
    }
}
