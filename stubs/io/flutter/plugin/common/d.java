// Stands in for the Flutter engine's method call handler interface, under its obfuscated name d.
package io.flutter.plugin.common;

public interface d extends MethodChannel.MethodCallHandler {
}
