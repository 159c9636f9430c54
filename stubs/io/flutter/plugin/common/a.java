// Stands in for the Flutter engine's Result that it hands a method call handler, under its
// obfuscated name a.
package io.flutter.plugin.common;

public interface a extends MethodChannel.Result {
}
