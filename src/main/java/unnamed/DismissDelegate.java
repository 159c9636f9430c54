/*
 * Forwards a PopupWindow's dismiss callback to a PopupDismissHandler by calling handleDismiss on
 * each dismissal.
 */
package unnamed;

import android.widget.PopupWindow;

public final class DismissDelegate implements PopupWindow.OnDismissListener {
	public final PopupDismissHandler target;

	public DismissDelegate(PopupDismissHandler target) {
		this.target = target;
	}

	@Override
	public final void onDismiss() {
		target.handleDismiss();
	}
}
