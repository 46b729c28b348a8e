package com.fentazo.auctions.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** The binding of fragment_comments: its views by id. */
public abstract class FragmentCommentsBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView writeComment;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView commentsList;

    public FragmentCommentsBinding(Object bindingComponent, View root, int localFieldCount, androidx.appcompat.widget.AppCompatTextView writeComment, androidx.recyclerview.widget.RecyclerView commentsList) {
        super(bindingComponent, root, localFieldCount);
        this.writeComment = writeComment;
        this.commentsList = commentsList;
    }
}
