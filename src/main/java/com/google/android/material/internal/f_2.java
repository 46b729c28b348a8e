package com.google.android.material.internal;

import com.koushikdutta.async.ByteBufferList;

import future.TransformFuture;

/** A converter of the shrunk code. Kind 14: a body's bytes to their text. */
public final class f_2 implements TransformFuture.Converter {
    public final int kind;

    public f_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object convert(Object value) {
        return ((ByteBufferList) value).readString();
    }
}
