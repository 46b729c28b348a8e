package com.bbpos.bbdevice;

/**
 * Shrunk enum; here the result of the reader's account selection, which android.support.v4.os.c_2
 * kind 10 hands to the audio session's listener. Nothing here produces one, so its values are not
 * known.
 */
public enum l_2 {
}
