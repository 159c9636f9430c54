// Stands in for the Flutter plugin of package:jni (Dart JNI bindings), registered on the engine.
package com.github.dart_lang.jni;

public final class JniPlugin {
}
