package remote;

import android.os.IBinder;

import com.fentazo.auctions.ServiceConnectionImpl;

/**
 * Hands the connected service's binder to the connection's manager.
 */
public final class ServiceConnectedTask implements Runnable {

    private final ServiceConnectionImpl connection;
    private final IBinder service;

    public ServiceConnectedTask(ServiceConnectionImpl connection, IBinder service) {
        this.connection = connection;
        this.service = service;
    }

    @Override
    public void run() {
        ((RemoteServiceManager) connection.owner).service = service;
    }
}
