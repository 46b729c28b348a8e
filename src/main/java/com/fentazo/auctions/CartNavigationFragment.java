package com.fentazo.auctions;

import androidx.fragment.app.Fragment;

/**
 * A cart screen opened on top of another fragment; leaving it pops the parent's back stack.
 */
public class CartNavigationFragment extends Fragment {

}
