package remote;

import com.fentazo.auctions.ServiceConnectionImpl;

/**
 * A connection event for the connection's manager; 1: the service went away.
 */
public final class ServiceEventTask implements Runnable {

    private final int kind;
    private final ServiceConnectionImpl connection;

    public ServiceEventTask(int kind, ServiceConnectionImpl connection) {
        this.kind = kind;
        this.connection = connection;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ((RemoteServiceManager) connection.owner).service = null;
        }
    }
}
