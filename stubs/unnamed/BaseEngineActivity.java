// Stands in for the Flutter embedding's FlutterActivity as the popup extends it: the engine that
// BaseActivity creates runs the subclass's Dart entry point, and configureEngine runs once it is made.
package unnamed;

import android.os.Bundle;

public abstract class BaseEngineActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engineHolder.state.dartEntrypoint = getDartEntrypoint();
        configureEngine();
    }

    /** Configures the created engine; may run more than once. */
    public void configureEngine() {
    }

    public abstract String getDartEntrypoint();

    /** The surface the engine renders to. */
    public abstract int getRenderMode();
}
