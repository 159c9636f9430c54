// Stands in for a Flutter plugin that the popup's engine registers; holds the task it starts.
package unnamed;

public final class PlatformViewHolder {
    public Task task;
}
