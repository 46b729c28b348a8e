/*
 * Shows the first sell-process screen as a dialog with a single next button. Tapping next disables
 * the button, dismisses the dialog and continues through the base class's goToNextPage, while
 * cancelling the dialog finishes the whole host activity. updateUI and updateRecord do nothing, so
 * this screen neither reads nor writes the consignment record.
 */
package com.fentazo.auctions;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.databinding.FragmentSellprocessIntroBinding;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ConsignmentRecordWrapper;
import com.fentazo.auctions.util.DefaultBuildRules;

public class SellProcessIntroDialogFragment extends ConsignmentIntroBaseFragment {

    public static final int dialogStyle = 0;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touches outside the dialog do not cancel it, so a stray tap cannot reach onCancel and
        // close the activity.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public final void updateUI(View rootView, ConsignmentRecordWrapper wrapper) {
        // does nothing
    }

    @Override
    public final void updateRecord() {
        // does nothing
    }

    @Override
    public final void goToNextPage() {
        dismiss();
        super.goToNextPage();
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        // getActivity returns null once the fragment is detached, and in that case cancelling
        // finishes nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, paired here with the app's dialog theme.
        setStyle(0, R.style.AppTheme_Dialog);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FragmentSellprocessIntroBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_sellprocess_intro, container,
                        false, null);
        BaseApplication app = BaseApplication.getAppInstance();

        binding.setColorManager(app.getBrandingController().getColorManager());
        binding.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button on the first tap stops a second tap from calling
                // goToNextPage again.
                v.setEnabled(false);
                v.setSelected(true);
                goToNextPage();
            }
        });
        // When the build has categories, the label names category selection as the next step;
        // otherwise it shows a plain start label.
        if (DefaultBuildRules.getInstance().hasCategories()) {
            binding.btnNext.setText(R.string.sellprocess_select_category);
        } else {
            binding.btnNext.setText(R.string.sellprocess_start);
        }

        return binding.getRoot();
    }

    @Override
    public final String getAnalyticsScreenName() {
        return "ConsignmentIntroScreen";
    }
}
