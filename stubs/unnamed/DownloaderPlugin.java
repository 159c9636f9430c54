// Stands in for the background_downloader Flutter plugin: its background method channel.
package unnamed;

import io.flutter.plugin.common.MethodChannel;

public class DownloaderPlugin {
    public MethodChannel channel;
}
