package com.google.android.material.navigation;

/**
 * Shrunk navigation-bar listener type; ui.navigation names it locally.
 */
public interface g_2 {
}
