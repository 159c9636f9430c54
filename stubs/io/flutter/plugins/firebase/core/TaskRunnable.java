// Stands in for the Firebase core plugin's merged pool task, chosen by kind (3: two strings, 4: a
// watch item with the main-thread handler), holding its inputs, the reply wrapper and the plugin.
// FirebaseApiHandler imports it; unnamed.TaskRunnable is another class (a Function0 of other libraries).
package io.flutter.plugins.firebase.core;

import unnamed.ReplyWrapper;

public final class TaskRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final ReplyWrapper callback;
    public final Object target;
    public final int kind;

    public TaskRunnable(Object first, Object second, ReplyWrapper callback, Object target, int kind) {
        this.first = first;
        this.second = second;
        this.callback = callback;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
