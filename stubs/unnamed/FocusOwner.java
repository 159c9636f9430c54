// Stands in for the Flutter embedding's platform views controllers as owners of a platform view's
// focus listener (io.flutter.plugin.platform.PlatformViewsController and TextInputState).
package unnamed;

public interface FocusOwner {
}
