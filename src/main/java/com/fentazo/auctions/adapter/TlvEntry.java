/*
 * Click listener whose kind field picks one of several handlers, with target and argument cast to
 * whatever types that handler needs. Kind 0 drives single selection in a SingleSelectAdapter. Kind
 * 1 forwards the click to the listener passed as argument and then calls a(1) on the target. Kinds
 * 2 to 4 pass the click to static handlers on the payment views, and every other kind goes to the
 * shipping method adapter.
 */
package com.fentazo.auctions.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.h_2;
import com.google.android.material.snackbar.j_2;
import com.stripe.android.stripe3ds2.views.ChallengeActivity;
import com.stripe.android.stripe3ds2.views.ThreeDS2Button;
import com.stripe.android.view.AddPaymentMethodListAdapter;
import com.stripe.android.view.PaymentMethodsAdapter;
import com.stripe.android.view.ShippingMethodAdapter;

public final class TlvEntry implements View.OnClickListener
{
	public final         Object target;
	public final         Object argument;
	public final int kind;

	public TlvEntry(final int kind,
					final Object target,
					final Object argument)
	{
		this.kind = kind;
		this.target = target;
		this.argument = argument;
	}

	@Override
	public void onClick(final View view)
	{
		switch(kind)
		{
			case 0:
			{
				SingleSelectAdapter adapter = (SingleSelectAdapter)target;
				RecyclerView.ViewHolder holder = (ItemViewHolder)argument;
				// Clicks are ignored while selection is disabled or when they land on the row
				// already selected, so the listener fires only on a real change.
				if(adapter.selectionEnabled && adapter.selectedPosition != holder.getBindingAdapterPosition())
				{
					adapter.selectedPosition = holder.getBindingAdapterPosition();
					adapter.notifyDataSetChanged();
					// selectedItem is refreshed only after selectedPosition is updated, and the
					// listener is told last, with the new position.
					adapter.selectedItem = adapter.getSelectedItem();
					adapter.selectionListener.onItemSelected(adapter.selectedPosition);
				}
				break;
			}
			case 1:
			{
				h_2 snackbar = (j_2)target;
				View.OnClickListener listener = (View.OnClickListener)argument;
				listener.onClick(view);
				// dismiss after the action was clicked
				snackbar.a(1);
				break;
			}
			case 2:
				ChallengeActivity.T((ThreeDS2Button)target,(ChallengeActivity)argument,view);
				break;
			case 3:
				AddPaymentMethodListAdapter.a((AddPaymentMethodListAdapter)target,(RecyclerView.ViewHolder)argument,view);
				break;
			case 4:
				PaymentMethodsAdapter.e((PaymentMethodsAdapter)target,(RecyclerView.ViewHolder)argument,view);
				break;
			// Any kind outside 0 to 4 lands here, so the target and argument must then be the
			// shipping method types.
			default:
				ShippingMethodAdapter.a((ShippingMethodAdapter)target,(ShippingMethodAdapter.ShippingMethodViewHolder)argument,view);
		}
	}
}
