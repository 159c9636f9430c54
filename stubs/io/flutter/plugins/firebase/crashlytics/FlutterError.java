// Stands in for the firebase_crashlytics plugin's exception that carries a Dart error.
package io.flutter.plugins.firebase.crashlytics;

public class FlutterError extends Exception {
    public FlutterError(String message) {
        super(message);
    }
}
