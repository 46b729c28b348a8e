/*
 * Sign-in screen fragment that builds authContext from its activity when the view is created and,
 * when a user_id is stored in preferences, calls it with that id. The outcome arrives as a
 * GetBuyerNumbers success or error event on the EventBus, which the fragment receives only between
 * onStart and onStop. On success it replaces itself with BuyerNumbersFragment; on error it informs
 * the host. Both handlers cast listener to AuthActivity, so the host must be one and must
 * implement AzureSignInListener.
 */
package com.fentazo.auctions;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import callbacks.IndexedCallback;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.event.GetBuyerNumbersErrorEvent;
import com.fentazo.auctions.event.GetBuyerNumbersSuccessEvent;
import com.fentazo.auctions.svc.node.BuyerNumbersEntry;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.util.BaseFragment;
import com.microsoft.aad.adal.n_2;
import com.microsoft.aad.adal.w_2;

import de.greenrobot.event.EventBus;

import handlers.CallbackHandler;

import java.util.concurrent.atomic.AtomicBoolean;

public class ContentFragment extends BaseFragment {
    /**
     * Static, so one flag is shared by every instance; onCreateView resets it to false each time a
     * view is built.
     */
    public static final AtomicBoolean authInProgress = new AtomicBoolean();
    public n_2 authContext;
    public CallbackHandler handler;
    public w_2 authResult;
    public AzureSignInListener listener;
    public int pendingState;
    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the fragment is started; results go to SignInResultCallback.
     */
    public final ActivityResultLauncher authLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SignInResultCallback(this));

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // listener stays null when the host does not implement the interface, so the event
        // handlers need a host that does.
        if (context instanceof AzureSignInListener) {
            listener = (AzureSignInListener) context;
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getSupportActionBar().setTitle(R.string.screen_signin_title);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = LayoutInflater.from(getContext()).inflate(R.layout.fragment_azure_signin,
                null);

        authContext = new n_2(getActivity());
        authInProgress.set(false);
        this.handler = new CallbackHandler(this, Looper.getMainLooper(), 2);
        handler.sendEmptyMessage(0x1);

        // packageName + "_preferences" is the file Android uses for default shared preferences, so
        // user_id is read from the app's default preferences; a missing or empty id skips the
        // call.
        Context context = getActivity().getApplicationContext();
        String packageName = context.getPackageName();
        SharedPreferences prefs = context.getSharedPreferences((packageName + "_preferences"), Context.MODE_PRIVATE);
        String userId = prefs.getString("user_id", "");
        if (!TextUtils.isEmpty(userId)) {
            authContext.c(userId, new IndexedCallback(6, this));
        }

        return v;
    }

    public void onEventMainThread(GetBuyerNumbersSuccessEvent event) {
        AzureSignInListener listener = this.listener;
        BuyerNumbersEntry resultsEntry = event.buyerNumbersEntry;
        // authResult must be non-null when this event arrives; its token and email are passed to
        // BuyerNumbersFragment as arguments together with the parcelable entry.
        String accessToken = authResult.k_2;
        String userEmail = authResult.x.d;
        FragmentActivity activity = (AuthActivity) listener;
        Fragment fragment = new BuyerNumbersFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("entry", resultsEntry);
        bundle.putString("access_token", accessToken);
        bundle.putString("user_email", userEmail);
        fragment.setArguments(bundle);
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // Swaps the sign-in screen in the host's R.id.fragment container for the buyer numbers
        // screen.
        transaction.replace(R.id.fragment, fragment, null);
        transaction.commit();
    }

    /**
     * Passes the failure to the host through onBuyerNumbersError, with listener cast to
     * AuthActivity.
     */
    public void onEventMainThread(GetBuyerNumbersErrorEvent event) {
        event.getError().getMessage();
        ((AuthActivity) listener).onBuyerNumbersError();
    }

    @Override
    public final String getAnalyticsScreenName() {
        return "AzureLoginScreen";
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so events posted while the fragment is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
