package com.fentazo.auctions;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

/**
 * Shows one of the consignment's photos (ARG_IMAGE_PATH) with the title, message and buttons the
 * page passes.
 */
public class PhotoReviewDialogFragment extends DialogFragment {

    public static final String ARG_IMAGE_PATH = "image_path";
    public static final String ARG_TITLE_RES_ID = "title_res_id";
    public static final String ARG_MESSAGE_RES_ID = "message_res_id";
    public static final String ARG_POSITIVE_BUTTON_RES_ID = "positive_button_res_id";
    public static final String ARG_NEUTRAL_BUTTON_RES_ID = "neutral_button_res_id";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        ImageView image = new ImageView(requireContext());
        image.setImageBitmap(BitmapFactory.decodeFile(arguments.getString(ARG_IMAGE_PATH)));
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setView(image);
        int title = arguments.getInt(ARG_TITLE_RES_ID);
        if (title != 0) {
            builder.setTitle(title);
        }
        int message = arguments.getInt(ARG_MESSAGE_RES_ID);
        if (message != 0) {
            builder.setMessage(message);
        }
        int positive = arguments.getInt(ARG_POSITIVE_BUTTON_RES_ID);
        if (positive != 0) {
            builder.setPositiveButton(positive, null);
        }
        int neutral = arguments.getInt(ARG_NEUTRAL_BUTTON_RES_ID);
        if (neutral != 0) {
            builder.setNeutralButton(neutral, null);
        }
        return builder.create();
    }
}
