// Stand-ins for androidx fragment and activity parts: a dialog fragment (DialogHost) and the
// lifecycle owner its view observer is told of, the fragment manager (its queue of fragments
// launched for a result, its store found by "who"), and the activity result and its callback.
package unnamed

import android.app.Dialog
import android.content.Intent
import android.util.Log
import android.view.View

interface ValueObserver {
    fun attachDialogView(o: Any?)
}

interface LifecycleSource

class DialogHost(@JvmField val showsDialog: Boolean, @JvmField val view: View?, @JvmField val dialog: Dialog?) {
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View")
}

interface ResultCallback {
    fun onActivityResult(o: Any?)
}

class ActivityResultData(@JvmField val resultCode: Int, @JvmField val data: Intent?)

class LaunchedFragmentRecord(@JvmField val who: String, @JvmField val requestCode: Int)

interface ResultFragment {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}

class FragmentStore {
    @JvmField
    val fragments = HashMap<String, ResultFragment>()

    /**
     * Looks only at this map's keys; androidx's store also searches the child fragments of each
     * active fragment.
     */
    fun findFragmentByWho(who: String): ResultFragment? = fragments[who]
}

class FragmentController {
    @JvmField
    val launchedFragments = java.util.ArrayDeque<LaunchedFragmentRecord>()

    @JvmField
    val fragmentStore = FragmentStore()

    companion object {
        @JvmStatic
        fun isLoggingEnabled(level: Int): Boolean = Log.isLoggable("FragmentManager", level)
    }
}
