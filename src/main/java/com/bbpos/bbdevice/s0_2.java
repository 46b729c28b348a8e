package com.bbpos.bbdevice;

import app.emv.ApduResponse;
import app.emv.CardData;
import app.emv.CardDataUtils;
import app.serial.ContactlessSession;
import app.serial.SerialWorker;

import usb.reader.ReaderController;
import usb.reader.UsbReaderDriver;

/**
 * Shrunk worker thread; here the reader SDK's background readers: kind 0 waits for the reply of a
 * USB command sent as HID output reports (modes 26 and 27) and leaves it in the driver's replyData
 * for transceive, kind 4 polls the contactless serial port (SerialWorker's polling mode), kind 5
 * reads USB replies while the controller runs and hands them to its handler.
 */
public final class s0_2 extends Thread {
    public final int c;
    public final Object d;

    public s0_2(UsbReaderDriver driver) {
        this.c = 0;
        this.d = driver;
    }

    public s0_2(int kind, Object target) {
        this.c = kind;
        this.d = target;
    }

    @Override
    public final void run() {
        switch (c) {
            case 0: {
                // the reply transceive waits for: the next IN report, its zero padding dropped
                UsbReaderDriver driver = (UsbReaderDriver) d;
                byte[] buffer = new byte[1024];
                int n = driver.usbDConnection.bulkTransfer(driver.endpoint_bulkIn, buffer, buffer.length,
                        (int) (CardDataUtils.defaultTimeout * 1000));
                while (n > 0 && buffer[n - 1] == 0) {
                    n--;
                }
                driver.replyData = n > 0 ? java.util.Arrays.copyOf(buffer, n) : null;
                driver.busy = false;
                return;
            }
            case 4: {
                ContactlessSession session = (ContactlessSession) d;
                SerialWorker worker = new SerialWorker(session.serialLink);
                session.serialLink.worker = worker;
                if (session.threadStarted) {
                    worker.run();
                }
                return;
            }
            default: {
                ReaderController controller = (ReaderController) d;
                while (controller.running) {
                    ApduResponse response = new ApduResponse();
                    if (controller.readResponse(1, System.currentTimeMillis(), response, false)
                            && controller.running && response.data != null && response.data.length > 1) {
                        CardData card = new CardData();
                        card.data = response.data;
                        controller.host.handleResponse(card);
                    }
                }
            }
        }
    }
}
