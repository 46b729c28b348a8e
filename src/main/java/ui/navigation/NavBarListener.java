/*
 * Empty interface that only inherits the members of g_2.
 */
package ui.navigation;

import com.google.android.material.navigation.g_2;

public interface NavBarListener extends g_2 {}
