package com.fentazo.auctions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.GroupEntry;
import com.fentazo.auctions.util.BaseFragment;

/**
 * The quantity of an either-or group (ARG_GROUP): how many of its lots the customer takes, from 1
 * to its lot count. A quantity tapped in the list (ItemClickListener kind 0), or the one in the
 * quantity field (kept in step with the spinner by QuantitySelectionListener) with "Set", goes to
 * the listener.
 */
public class DeviceSession extends BaseFragment {

    public static final String ARG_GROUP = "DeviceSession.group";

    /** The quantity field. */
    public static final class QuantityPicker {
        private final EditText field;

        QuantityPicker(EditText field) {
            this.field = field;
        }

        public String getQuantity() {
            return field.getText().toString().trim();
        }

        public void setQuantity(String quantity) {
            field.setText(quantity);
        }
    }

    public DeviceSessionListener listener;
    public ArrayAdapter<String> adapter;
    public QuantityPicker quantityPicker;

    public static DeviceSession newInstance(GroupEntry group) {
        DeviceSession fragment = new DeviceSession();
        Bundle args = new Bundle();
        args.putParcelable(ARG_GROUP, group);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getAnalyticsScreenName() {
        return "Group Quantity";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_quantity, container, false);
        if (getActivity() instanceof DeviceSessionListener) {
            listener = (DeviceSessionListener) getActivity();
        }
        quantityPicker = new QuantityPicker(view.findViewById(R.id.group_quantity));
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        ListView list = view.findViewById(R.id.group_quantities);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new ItemClickListener(this, 0));
        view.findViewById(R.id.group_quantity_set).setOnClickListener(clicked -> {
            if (listener != null) {
                listener.onItemSelected(quantityPicker.getQuantity());
            }
        });
        show(view, requireArguments().getParcelable(ARG_GROUP));
        return view;
    }

    /** The group as the customer's registration has it now. */
    public void show(GroupEntry group) {
        if (getView() != null) {
            show(getView(), group);
        }
    }

    private void show(View view, GroupEntry group) {
        ((TextView) view.findViewById(R.id.group_summary)).setText(getString(R.string.group_summary,
                group.getName(), group.getLotCount(), group.getQuantity()));
        String[] quantities = new String[Math.max(group.getLotCount(), 1)];
        for (int i = 0; i < quantities.length; i++) {
            quantities[i] = String.valueOf(i + 1);
        }
        adapter.clear();
        adapter.addAll(quantities);
        Spinner spinner = view.findViewById(R.id.group_quantity_spinner);
        spinner.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, quantities));
        spinner.setOnItemSelectedListener(new QuantitySelectionListener(this, quantities));
        quantityPicker.setQuantity(group.getQuantity());
    }
}
