// Stands in for the purchase library's metrics sink.
package unnamed;

public interface MetricsSink {
}
