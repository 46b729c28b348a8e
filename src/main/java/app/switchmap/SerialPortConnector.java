/*
 * Opens the serial link for a BBDeviceController at most once. open builds a SerialPort, takes its
 * two file streams, marks state 3 and asks the controller's connectionManager for a SERIAL
 * connection over those streams.
 */
package app.switchmap;

import com.bbpos.bbdevice001.SerialPort;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class SerialPortConnector {
    public final BBDeviceController device;
    public SerialPort port;
    public FileOutputStream output;
    public FileInputStream input;
    public int state;

    static {
        "0123456789ABCDEF".toCharArray();
    }

    public SerialPortConnector(BBDeviceController controller) {
        this.device = controller;
    }

    public final void open() {
        synchronized (SerialPortConnector.this) {
            // Checking for null while holding the instance lock makes repeat or concurrent calls
            // no-ops once a port exists.
            if (this.port == null) {
                try {
                    if (BBDeviceController.getHardwareType() == 2) {
                        this.port = new SerialPort(new File(""));
                    } else {
                        this.port = new SerialPort(new File(""));
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Either caught exception leaves port null, so the failure is reported through
                // postError, nothing is connected, and a later open call will try again.
                if (this.port == null) {
                    this.device.postError(DeviceError.FAIL_TO_START_SERIAL, "");
                    return;
                }

                this.output = this.port.b;
                this.input = this.port.a;
                synchronized (this) {
                    this.state = 3;
                }

                this.device.connectionManager.createConnection(ConnectionType.SERIAL, null, null, null, null, null, null, this.input, this.output, null, null);
            }

        }
    }
}
