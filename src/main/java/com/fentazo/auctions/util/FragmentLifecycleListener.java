package com.fentazo.auctions.util;

import androidx.fragment.app.Fragment;

/**
 * A host that hears when one of its fragments pauses or resumes.
 */
public interface FragmentLifecycleListener {
    void onPauseFragment(Fragment fragment);

    void onResumeFragment(Fragment fragment);
}
