package com.google.android.material.button;

import com.koushikdutta.async.s_2;

import app.emv.CardData;
import app.emv.EmvTerminal;
import future.ResultFuture;
import future.TransformFuture;

/**
 * Shrunk callback holder; here the contactless session's host: d is the EmvTerminal the serial
 * link reports to.
 */
public final class e_2 {
    public final Object d;

    public e_2(Object owner) {
        this.d = owner;
    }

    /** Kind 22 (t0_2's web-server role): a request body reader. */
    public e_2(int kind, int unused) {
        this.d = null;
    }

    /** The future of the request's whole body. */
    public final ResultFuture J(s_2 request) {
        return TransformFuture.body(request);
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
