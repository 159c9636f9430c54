// Stands in for RevenueCat's paywall connection manager: holds the connection.
package unnamed;

public class ConnectionManager {
    public interface Connection {
        void close();
    }

    public Connection connection;
}
