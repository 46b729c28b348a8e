/*
 * Base fragment for screens that need the signed-in user's customer profile. Attaching requires
 * the host activity to implement UserStateListener, and detaching clears that reference. When the
 * view is created with no record and the user is registered, a profile refresh is requested from
 * the user controller. The two onEventMainThread handlers store a refreshed record and pass
 * refreshes and errors to the listener while one is attached.
 */
package com.fentazo.auctions;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.fentazo.auctions.util.BaseFragment;

import com.fentazo.auctions.event.UserProfileRefreshErrorEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;

/**
 * A base class for classes which depend on access to the CustomerDetailRecord
 *   associated with an authorized UserAccount
 *
 *  The UserProfile is kept updated and passed on to the owner activity.
 */

public abstract class UserProfileFragment
        extends BaseFragment
{
    public final static int DEFAULT_CODE = 0;

    public UserStateListener listener;
    public CustomerDetailRecord customerRecord;

    public UserProfileFragment()
    {
        new Handler();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // The host context must implement UserStateListener; otherwise attaching fails with
        // IllegalStateException.
        if (context instanceof UserStateListener)
        {
            listener = (UserStateListener) context;
        }
        else
        {
            throw new IllegalStateException("Owner Activity must implement UserStateFragment Listener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Clearing the listener stops refresh events from reaching a detached activity, because
        // both handlers check for null.
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // A refresh is requested only when no record is cached and the user is registered, so
        // guests and screens that already hold a record make no call.
        if (customerRecord == null && AuthController.getInstance().isRegistered())
        {
            BaseApplication.getAppInstance().getUserController().refreshUserDetails(); // fetches a fresh customer profile
        }
    }

    /*
        Event responder for UserProfileRefreshedEvent
     */
    public void onEventMainThread(final UserProfileRefreshedEvent stompMessage)
    {
        // The record is stored even when no listener is attached, so a later onViewCreated finds
        // it and skips another refresh.
        customerRecord = stompMessage.customerRecord;

        if (listener != null)
        {
            listener.onUserProfileRefreshed(customerRecord);
        }
    }

    public void onEventMainThread(final UserProfileRefreshErrorEvent errorEvent)
    {
        if (listener != null)
        {
            listener.onUserProfileRefreshError(errorEvent.getError());
        }
    }

}
