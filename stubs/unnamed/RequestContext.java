// Stands in for the purchase library's request context: its metrics sink.
package unnamed;

public class RequestContext {
    public MetricsSink sink;
}
