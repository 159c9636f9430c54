/*
 * Holds the suspended state of FileDownloader.download: its fields keep the connection, URI, file,
 * streams, retry counters and byte count between suspensions. invokeSuspend records the resume
 * value and calls download again with this object.
 */
package unnamed

import android.net.Uri
import java.io.BufferedInputStream
import java.io.File
import java.io.OutputStream
import java.net.HttpURLConnection
import kotlin.jvm.internal.Ref

class DownloadContinuation(val owner: FileDownloader, completion: ContinuationImpl) :
    ContinuationImpl(completion) {
    var connection: HttpURLConnection? = null
    var uri: Uri? = null
    var urlString: String? = null
    var uriRef: Uri? = null
    var file: File? = null
    var responseRef: Ref.ObjectRef<*>? = null
    var current: Any? = null
    var output: OutputStream? = null
    var input: BufferedInputStream? = null
    var bytesRef: Ref.ObjectRef<*>? = null
    var attempt: Int = 0
    var retries: Int = 0
    var bytes: Long = 0
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sets the sign bit of label while leaving its lower bits unchanged.
        label = label or Integer.MIN_VALUE
        // download receives null as its first argument here and gets its state from this object.
        return owner.download(null, this)
    }
}
