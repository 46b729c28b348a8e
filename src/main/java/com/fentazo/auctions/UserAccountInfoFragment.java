package com.fentazo.auctions;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentazo.auctions.adapter.CreditCardAdapter;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.ui.UserAccountEditActivity;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

/**
 * The profile's account info (fragment_account_info) on the account screen (AuthActivity): the
 * customer's name, email and phone and their saved cards. Tapping a card opens it, "Add card" the
 * form for a new one (AuthActivity.showCreditCard); "Edit" opens UserAccountEditActivity.
 */
public class UserAccountInfoFragment extends Fragment {

    public TextView nameView;
    public TextView emailView;
    public TextView phoneView;
    public RecyclerView cardList;
    public CreditCardAdapter adapter;
    private CreditCardPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameView = view.findViewById(R.id.lblAccountName);
        emailView = view.findViewById(R.id.lblAccountEmail);
        phoneView = view.findViewById(R.id.lblAccountPhone);
        cardList = view.findViewById(R.id.listAccountCards);
        cardList.setLayoutManager(new LinearLayoutManager(requireContext()));
        view.findViewById(R.id.btnEditAccount).setOnClickListener(
                v -> startActivity(new Intent(requireContext(), UserAccountEditActivity.class)));
        view.findViewById(R.id.btnAddAccountCard).setOnClickListener(
                v -> ((AuthActivity) requireActivity()).showCreditCard(0, null));
    }

    private void show(CustomerDetailRecord customer) {
        if (customer == null || getView() == null) {
            return;
        }
        nameView.setText(customer.getName());
        emailView.setText(TextUtils.isEmpty(customer.getEmail()) ? getString(R.string.account_not_specified) : customer.getEmail());
        phoneView.setText(TextUtils.isEmpty(customer.getPhoneNumber()) ? getString(R.string.account_not_specified) : customer.getPhoneNumber());
        presenter = new CreditCardPresenter(requireActivity(), customer);
        adapter = new CreditCardAdapter(presenter, null);
        adapter.setCards(customer.getCreditCards());
        cardList.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        show(BaseApplication.getAppInstance().getUserController().customerDetails);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.host = null;
        }
        super.onDestroyView();
    }

    public void onEventMainThread(UserProfileRefreshedEvent event) {
        show(event.customerDetails);
    }
}
