package com.bbpos.bbdevice;

import app.emv.ApduResponse;
import app.emv.CardData;
import app.serial.ContactlessSession;
import app.serial.SerialWorker;

import usb.reader.ReaderController;
import usb.reader.UsbReaderDriver;
import usb.reader.UsbReaderThread;

/**
 * Shrunk worker thread; here the reader SDK's background readers: kind 0 waits for the reply of a
 * USB command (UsbReaderThread's response loop, kept as the driver's worker), kind 4 polls the
 * contactless serial port (SerialWorker's polling mode), kind 5 reads USB replies while the
 * controller runs and hands them to its handler.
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
                UsbReaderDriver driver = (UsbReaderDriver) d;
                UsbReaderThread reader = new UsbReaderThread(driver, (Object) null);
                driver.worker = reader;
                reader.run();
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
