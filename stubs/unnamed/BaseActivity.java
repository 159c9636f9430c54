// Stands in for the Flutter embedding's FlutterActivity: creates the engine in onCreate, starts its
// Dart entry point and lets the subclass configure it.
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class BaseActivity extends Activity {
    public final EngineHolder engineHolder = new EngineHolder();

    /** The activity's engine; engineFromHost is false when the activity created it. */
    public static final class EngineHolder {
        public FlutterEngine state;
        public boolean engineFromHost;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engineHolder.state = new FlutterEngine();
        // Only records the name; FlutterActivity executes the entry point in onStart, not here.
        engineHolder.state.dartEntrypoint = "main";
        configureFlutterEngine(engineHolder.state);
    }

    public void configureFlutterEngine(FlutterEngine state) {
    }
}
