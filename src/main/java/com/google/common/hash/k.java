package com.google.common.hash;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shrunk sibling of Kotlin's null checks (kotlin.jvm.internal.Intrinsics) under the shrinker's name.
 */
public final class k {
    private k() {
    }

    /** Checks a non-null parameter; throws NullPointerException naming it. */
    public static void i(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    /** Checks a non-null value. */
    public static void f(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /** Checks a non-null expression value; throws NullPointerException naming the expression. */
    public static void h(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** The text of a value (Kotlin's String.valueOf of an object). */
    public static String p(Object value) {
        return String.valueOf(value);
    }
}
