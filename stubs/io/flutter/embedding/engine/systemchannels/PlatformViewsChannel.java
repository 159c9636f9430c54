// Stands in for the Flutter engine's platform views channel: holds its method channel.
package io.flutter.embedding.engine.systemchannels;

import io.flutter.plugin.common.MethodChannel;

public final class PlatformViewsChannel {
    public MethodChannel channel;
}
