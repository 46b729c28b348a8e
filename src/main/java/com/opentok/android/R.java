package com.opentok.android;

public final class R {
    private R() { }
}
