package com.fentazo.auctions.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/** The binding of fragment_image_chooser_bottom_sheet_dialog: its views by id and its onclick. */
public abstract class FragmentImageChooserBottomSheetDialogBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvCamera;
    @NonNull
    public final TextView tvGallery;
    @Nullable
    protected View.OnClickListener mOnclick;

    protected FragmentImageChooserBottomSheetDialogBinding(Object bindingComponent, View root, int localFieldCount, TextView tvCamera, TextView tvGallery) {
        super(bindingComponent, root, localFieldCount);
        this.tvCamera = tvCamera;
        this.tvGallery = tvGallery;
    }

    @Nullable
    public View.OnClickListener getOnclick() {
        return mOnclick;
    }

    public abstract void setOnclick(@Nullable View.OnClickListener onclick);
}
