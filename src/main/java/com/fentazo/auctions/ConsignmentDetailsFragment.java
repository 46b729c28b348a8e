/*
 * Sets up the sell flow's details page and moves its fields into the shared consignment record.
 * onCreateView inflates the layout, binds the fields that exist and fills the email and phone from
 * the user controller's customer record. The measure switch converts the three dimension values
 * between inches and centimetres. validateInput checks the fields in a fixed order and reports the
 * first missing one in a dialog. updateRecord copies the description and the dimensions into
 * consignmentRecord.
 */
package com.fentazo.auctions;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.databinding.FragmentSellprocessDetailsBinding;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.ui.widget.DecimalEditText;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ConsignmentRecordWrapper;
import com.fentazo.auctions.util.DefaultBuildRules;

/**
 * The consignment details fragment is responsible for displaying the consignment fields of the
 * sell items flow. The fields displayed include the consigners contact information,
 * the consignment description, and the consignment dimensions (height, width, and optionally depth).
 */

public class ConsignmentDetailsFragment
    extends SellProcessBaseFragment
{
    /**
     * Checked means inches and unchecked means centimetres, going by the hints set in
     * onCheckedChanged.
     */
    public Switch measureSwitch;

    /**
     * Can come from setCustomerRecord, from the fragment arguments or from the user controller,
     * and the controller's copy replaces the others whenever it is loaded.
     */
    public CustomerDetailRecord customerRecord;

    public TextView descriptionField;
    public DecimalEditText widthField;
    public DecimalEditText heightField;
    public DecimalEditText depthField;
    /**
     * Null when the layout has no such view; when present, its free text replaces the numeric
     * width, height and depth in both validation and updateRecord.
     */
    public TextView dimensionsField;
    public TextView emailLabel;
    public TextView phoneField;

    @Override
    public final void setCustomerRecord(CustomerDetailRecord customerRecord) {
        this.customerRecord = customerRecord;

        // Before onCreateView there are no views to fill, so the record is only stored here and
        // onCreateView populates the fields later.
        if(this.getView() != null){
            populateFields();
        }
    }

    @Override
    public final boolean validateInput()
    {
        String dialogMessage = null;

        // The chain stops at the first missing field, so only one message shows, in the order
        // description, dimensions text, height, width and then depth. Each field other than the
        // description is checked only if the layout contains it, and depth also needs the build
        // rule.
        if (TextUtils.isEmpty(descriptionField.getText()))
            dialogMessage = getString(R.string.sellprocess_error_missing_description);
        else if (dimensionsField != null && TextUtils.isEmpty(dimensionsField.getText()))
        {
            dialogMessage = getString(R.string.sellproces_error_missing_dimensions);
        }
        else if (heightField != null && TextUtils.isEmpty(heightField.getText()))
        {
            dialogMessage = getString(R.string.sellproces_error_missing_height);
        }
        else if (widthField != null && TextUtils.isEmpty(widthField.getText()))
        {
            dialogMessage = getString(R.string.sellproces_error_missing_width);
        }
        else if (depthField != null && DefaultBuildRules.getInstance().isConsignmentDepthEnabled() &&
            TextUtils.isEmpty(depthField.getText()))
        {
            dialogMessage = getString(R.string.sellproces_error_missing_depth);
        }

        if (dialogMessage != null)
        {
            new AlertDialog.Builder(getContext())
                .setTitle(R.string.error_title_unknown)
                .setMessage(dialogMessage)
                .setNeutralButton(R.string.btnOK, null)
                .show();
            // The dialog's OK button has no handler and only closes the dialog, and false is
            // returned.
            return false;
        }

        return true;
    }

    /**
     * Overwrites any record passed in with the controller's current record when that one is loaded;
     * otherwise the record already set is used.
     */
    public final void populateFields(){
        if (getUserController().customerDetails != null) {
            this.customerRecord = getUserController().customerDetails;
        }
        // customerRecord must be non-null by this point; otherwise getEmail throws.
        String email = customerRecord.getEmail();
        emailLabel.setText(getResources().getString(R.string.sellprocess_email_hint, email));

        String phone = customerRecord.getPhoneNumber();
        // The phone number is filled only into an empty field, so a number the user typed is kept,
        // and nothing is filled when the record has no phone.
        if(phoneField != null && phoneField.getText().length() == 0 && phone != null){
            phoneField.setText(phone);
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.switchMeasure:

                if (isChecked) {
                    widthField.setHint(R.string.sellprocess_dimension_units_in);
                    heightField.setHint(R.string.sellprocess_dimension_units_in);
                    depthField.setHint(R.string.sellprocess_dimension_units_in);

                } else {
                    widthField.setHint(R.string.sellprocess_dimension_units_cm);
                    heightField.setHint(R.string.sellprocess_dimension_units_cm);
                    depthField.setHint(R.string.sellprocess_dimension_units_cm);
                }

                // Each field converts its own value using the new unit flag, and the text is
                // written back so the numbers match the unit hints just set.
                String metricWidth = widthField.getConvertedDecimalValueAsFormattedText(isChecked);
                String metricHeight = heightField.getConvertedDecimalValueAsFormattedText(isChecked);
                String metricDepth = depthField.getConvertedDecimalValueAsFormattedText(isChecked);

                widthField.setText(metricWidth);
                heightField.setText(metricHeight);
                depthField.setText(metricDepth);

                break;
            default:
                break;
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btnNext) {
            goToNextPage();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        FragmentSellprocessDetailsBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_sellprocess_details, container, false, null);

        binding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());

        View fragmentLayout = binding.getRoot();

        // The argument record is used only when no record was already set through
        // setCustomerRecord.
        if(this.getArguments() != null && this.customerRecord == null){
            this.customerRecord = this.getArguments().getParcelable(SellProcessBaseFragment.ARG_CUSTOMER_RECORD);
        }

        descriptionField = (TextView) fragmentLayout.findViewById((R.id.txtDescription));
        phoneField = (TextView) fragmentLayout.findViewById(R.id.txtPhoneNumber);
        emailLabel = (TextView) fragmentLayout.findViewById(R.id.lblEmail);
        widthField = (DecimalEditText) fragmentLayout.findViewById(R.id.txtDimensionWidth);
        heightField = (DecimalEditText) fragmentLayout.findViewById(R.id.txtDimensionHeight);
        depthField = (DecimalEditText) fragmentLayout.findViewById(R.id.txtDimensionDepth);
        dimensionsField = (TextView) fragmentLayout.findViewById(R.id.txtDimensions);

        // The depth container is shown only when the build rule enables depth; otherwise it keeps
        // the visibility the layout gives it.
        if (DefaultBuildRules.getInstance().isConsignmentDepthEnabled())
        {
            View container1 = fragmentLayout.findViewById(R.id.containerDepth);
            if (container1 != null)
            {
                container1.setVisibility(View.VISIBLE);
            }
        }
        
        measureSwitch = (Switch) fragmentLayout.findViewById(R.id.switchMeasure);
        if (measureSwitch != null) {
            measureSwitch.setOnCheckedChangeListener(this);
        }
        
        final View nextButton = fragmentLayout.findViewById(R.id.btnNext);
        nextButton.setOnClickListener(this);
        
        // This replaces any record taken from the arguments or the setter, even with null, and
        // fields are then populated only when the result is non-null.
        customerRecord = getUserController().customerDetails;

        if(customerRecord != null){
            populateFields();
        }

        return fragmentLayout;
    }

    @Override
    public final void updateUI(View view, ConsignmentRecordWrapper consignmentRecordWrapper) {
        if (consignmentRecordWrapper != null) {
            descriptionField.setText(consignmentRecord.getDescription());
        }
    }

    @Override
    public final void updateRecord() {
        consignmentRecord.setDescription(descriptionField.getText().toString());

        // Each dimension stays null when its field is missing, empty or not a valid number, and a
        // parse failure is only logged; for example "12.5" gives 12.5f and "abc" gives null.
        Float width = null;
        String widthStr = widthField != null ? widthField.getText().toString() : "";
        if (widthStr.length() > 0)
        {
            try {
                width = Float.valueOf(widthField.getText().toString());
            } catch (NumberFormatException e) {
                Log.w( "q4", "Error formatting width dimension: " + e.toString());
            }
        }
        
        Float height = null;
        String heightStr = heightField != null ? heightField.getText().toString() : "";
        if (heightStr.length() > 0)
        {
            try {
                height = Float.valueOf(heightStr);
            } catch (NumberFormatException e) {
                Log.w( "q4", "Error formatting height dimension: " + e.toString());
            }
        }
        
        Float depth = null;
        String depthStr = depthField != null ? depthField.getText().toString() : "";
        if (depthStr.length() > 0)
        {
            try {
                depth = Float.valueOf(depthStr);
            } catch (NumberFormatException e) {
                Log.w( "q4", "Error formatting depth dimension: " + e.toString());
            }
        }
        
        // With a free-text dimensions field, the numeric values parsed above are not stored, and
        // empty text leaves the record's earlier dimensions unchanged. Without that field, the
        // numeric triple and the unit flag are stored, and measureSwitch must then be non-null.
        if (dimensionsField != null)
        {
            String dimensions = dimensionsField.getText().toString();
            if (dimensions.length() > 0)
            {
                consignmentRecord.setDimensions(dimensions);
            }
        }
        else
        {
            consignmentRecord.setDimensions(width, height, depth);

            consignmentRecord.setUsingInches(measureSwitch.isChecked());
        }
    }

    @Override
    public final String getAnalyticsScreenName() {
        return "ConsignmentDetailsScreen";
    }

}
