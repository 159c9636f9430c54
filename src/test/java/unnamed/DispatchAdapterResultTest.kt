/*
 * Sends outcomes into DispatchAdapter through onTaskComplete and onFailure, and got records each
 * Result in arrival order, so assertions index it by call position. The kind passed first to the
 * constructor decides how a failure is reported.
 */
package unnamed

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** DispatchAdapter's outcomes as a Kotlin callback taking a Result gets them. */
@RunWith(RobolectricTestRunner::class)
class DispatchAdapterResultTest {
    private val got = ArrayList<Result<Any?>>()
    private val callback: (Result<Any?>) -> Unit = { got.add(it) }

    @Test
    fun onTaskCompleteHandsOnTheResultOrTheFailure() {
        val listener = DispatchAdapter(0, callback)
        val boom = IllegalStateException("boom")
        listener.onTaskComplete(AsyncOperation(true, "r", null))
        listener.onTaskComplete(AsyncOperation(false, null, boom))
        // A failed operation with no exception still gives a failure, carrying "Unknown error".
        listener.onTaskComplete(AsyncOperation(false, null, null))
        assertEquals("r", got[0].getOrThrow())
        assertSame(boom, got[1].exceptionOrNull())
        assertEquals("Unknown error", got[2].exceptionOrNull()!!.message)
    }

    @Test
    fun onFailureReportsEachKindsWay() {
        val e = Exception("denied")
        val sink = FailureSink()
        DispatchAdapter(8, sink).onFailure(e)
        assertSame(e, sink.exception)
        // Kinds 14 and 16 wrap the failure in an exception with their own message. Kind 0 instead
        // reports success, with an AuthorizationResult that holds the failure code and the
        // original message.
        DispatchAdapter(14, callback).onFailure(e)
        DispatchAdapter(16, callback).onFailure(e)
        DispatchAdapter(0, callback).onFailure(e)
        val clear = got[0].exceptionOrNull() as SignInException
        assertEquals(listOf("clearAuthorizationToken failed", "denied"), listOf(clear.message, clear.detail))
        assertEquals("revokeAccess failed", got[1].exceptionOrNull()!!.message)
        val authorization = got[2].getOrThrow() as AuthorizationResult
        assertEquals(listOf(ResultCode.AUTHORIZE_FAILURE, "denied"), listOf(authorization.code, authorization.message))
    }
}
