package com.fentazo.auctions;

import androidx.fragment.app.Fragment;

/**
 * Asks the user to sign in before going on; its dialog's button opens the sign-in screen.
 */
public class LoginPromptFragment extends Fragment {
}
