package com.google.firebase.messaging;

/**
 * Firebase messaging's shrunk token holder, as the app's FcmTokenListener names it in a
 * constructor; the listener uses none of its members.
 */
public final class l_2 {
}
