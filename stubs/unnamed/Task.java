// Stands in for the Flutter embedding's disposable engine parts (started, then disposed with the engine).
package unnamed;

public interface Task {
    void onStart();

    void dispose();
}
