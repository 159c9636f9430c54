// Stand-in for androidx.appcompat's popup that DismissDelegate tells of a dismissal.
package unnamed;

public interface PopupDismissHandler {
    void handleDismiss();
}
