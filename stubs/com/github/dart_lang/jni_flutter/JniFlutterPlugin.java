// Stands in for the Flutter plugin of package:jni_flutter, registered on the engine.
package com.github.dart_lang.jni_flutter;

public final class JniFlutterPlugin {
}
