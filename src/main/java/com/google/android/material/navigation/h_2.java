package com.google.android.material.navigation;

/**
 * Shrunk navigation-bar callback type; ui.navigation names it locally.
 */
public interface h_2 {
}
