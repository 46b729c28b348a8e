/*
 * Callback that receives the adapter position of a newly selected item.
 */
package com.fentazo.auctions.adapter;

public interface SelectionListener
{
	public abstract void onItemSelected(int position);
}
