// Stands in for the Firebase core plugin's merged pool task, chosen by kind (3: two strings, 4: a
// watch item with the main-thread handler), holding its kind and the reply wrapper.
// FirebaseApiHandler imports it; unnamed.TaskRunnable is another class (a Function0 of other libraries).
package io.flutter.plugins.firebase.core;

import unnamed.ReplyWrapper;

public final class TaskRunnable implements Runnable {
    public final ReplyWrapper callback;
    public final int kind;

    public TaskRunnable(Object first, Object second, ReplyWrapper callback, Object target, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
