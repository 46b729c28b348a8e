package com.fentazo.auctions.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * The views of one photo slot of ConsignmentImageAdapter.
 */
final class ImageViewHolder {
    ProgressBar progressBar;
    ImageView thumbnail;
    View addImageMessage;
}
