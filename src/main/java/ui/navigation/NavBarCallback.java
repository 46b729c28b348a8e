/*
 * Empty interface that only inherits the members of h_2.
 */
package ui.navigation;

import com.google.android.material.navigation.h_2;

public interface NavBarCallback extends h_2 {}
