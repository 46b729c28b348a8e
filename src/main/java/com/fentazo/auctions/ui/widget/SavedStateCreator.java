package com.fentazo.auctions.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads back a DualPaneLayout's saved state (DualPaneLayout.SavedState.CREATOR). */
final class SavedStateCreator implements Parcelable.Creator<DualPaneLayout.SavedState> {

    @Override
    public DualPaneLayout.SavedState createFromParcel(Parcel source) {
        return new DualPaneLayout.SavedState(source);
    }

    @Override
    public DualPaneLayout.SavedState[] newArray(int size) {
        return new DualPaneLayout.SavedState[size];
    }
}
