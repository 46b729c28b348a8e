package com.google.android.material.button;

import app.emv.CardData;
import app.emv.EmvTerminal;

/**
 * Shrunk callback holder; here the contactless session's host: d is the EmvTerminal the serial
 * link reports to.
 */
public final class e_2 {
    public final Object d;

    public e_2(Object owner) {
        this.d = owner;
    }

    /** Card data the serial worker read, handed to the terminal's response handling. */
    public final void f(CardData card) {
        ((EmvTerminal) d).usbCallback.handleResponse(card);
    }

    /** The serial port is open and the session in its mode: the reader session starts. */
    public final void sessionReady() {
        ((EmvTerminal) d).usbCallback.startSession();
    }
}
