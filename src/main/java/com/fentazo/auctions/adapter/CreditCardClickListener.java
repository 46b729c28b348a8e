/*
 * Handles clicks on a credit card row, where kind picks the action. Kind 0 comes from the
 * preferred-card radio button and makes this card the only preferred one. Any other kind opens the
 * card through the host activity. Both paths write the card into the presenter's store, which
 * requires the adapter's listener to be a CreditCardPresenter.
 */
package com.fentazo.auctions.adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.fentazo.auctions.CreditCardPresenter;
import com.fentazo.auctions.svc.job.user.UpdateCreditCardJob;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.util.BaseApplication;


public final class CreditCardClickListener implements View.OnClickListener
{
	public final CreditCardAdapter adapter;
	public final CreditCardEntry card;
	public final int kind;

	public CreditCardClickListener(final CreditCardAdapter adapter, final CreditCardEntry card, final int kind)
	{
		super();
		this.kind = kind;
		this.adapter = adapter;
		this.card = card;
	}

	@Override
	public void onClick(final View view)
	{
		switch(this.kind)
		{
			case 0:
				{
					CreditCardAdapter a = adapter;
					CompoundButton button = (RadioButton)view;
					// Unchecking does nothing; only a checked button moves the preference.
					if (button.isChecked())
					{
				    	// The loop variable shadows the field, so every card in the adapter is
				    	// cleared here, and the field card is marked preferred afterwards.
				    	for (CreditCardEntry card : a.cards)
				    	{
							card.setPreferred(false);
				    	}
						button.setChecked(true);
						card.setPreferred(true);
						a.notifyDataSetChanged();
						CreditCardListener mListener = a.listener;
						if (mListener != null)
						{
							CreditCardPresenter c = (CreditCardPresenter) mListener;
							c.store.updateCreditCard(card);

							// The store is updated locally first; the background update job is
							// queued only when a host is attached.
							if (c.host != null)
							{
								UpdateCreditCardJob job = new UpdateCreditCardJob(card);
								BaseApplication.getAppInstance().getJobManager().addJobInBackground(job);
							}
						}
					}
					break;
				}
			default:
				{
					CreditCardAdapter a = adapter;
					CreditCardListener mListener = a.listener;
					if (mListener != null)
					{
						CreditCardPresenter c = (CreditCardPresenter) mListener;
						c.store.updateCreditCard(card);

						// Opening the card needs both an attached host, which must be an
						// AuthActivity, and a card present in the store after the update.
						if (c.host != null && c.store.getCreditCard() != null)
						{
							((AuthActivity) c.host).showCreditCard(1,card.getCardId());
						}
					}
					break;
				}
		}
	}
}
