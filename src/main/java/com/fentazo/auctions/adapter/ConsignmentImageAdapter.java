/*
 * Feeds an adapter view with consignment photo cells from a LocalConsignmentImagesDelegate. Each
 * position up to the delegate's highest position shows its stored image through the shared image
 * loader, and the cells after it show an add-image prompt. The count always leaves at least one
 * prompt cell after the last image and never falls below minCount. Rows are recycled, and each row
 * keeps its ImageViewHolder in its view tag.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.fentazo.auctions.util.LocalConsignmentImagesDelegate;

public final class ConsignmentImageAdapter extends BaseAdapter
{
    public final LayoutInflater inflater;
    public       LocalConsignmentImagesDelegate imagesDelegate;
    public final ImageLoaderWrapper               imageLoader;
    /**
     * Used as the thumbnail width and height only when a row is first inflated, so it must be set
     * before views are created; recycled rows keep the size they were built with.
     */
    public       int                              thumbnailSize;
	/**
	 * Lower bound for getCount, so at least this many cells appear even with few or no images.
	 */
	public final int minCount;
    
    public ConsignmentImageAdapter(FragmentActivity context, int minCount, LocalConsignmentImagesDelegate delegate) 
    {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imagesDelegate = delegate;
        imageLoader = ImageLoaderWrapper.getImageLoader();
		this.minCount = minCount;
    }
    
    @Override
    public int getCount() 
    {
        int highestPosition = imagesDelegate.highestPosition();
		// Adding one to the highest position counts the cells up to and including it, and adding
		// one more makes room for the add-image cell. Example: highest position 2 and minCount 4
		// give max(4, 4) = 4, with positions 0-2 for images and 3 for the prompt; highest position
		// 1 with minCount 6 gives 6.
		return Math.max(highestPosition + 2, minCount);
    }

    @Override
    public Object getItem(int position) 
    {
		// Passes any position straight to the delegate, including positions past its highest one,
		// which getView never asks it for.
		return imagesDelegate.get(position);
    }

    @Override
    public long getItemId(int position) 
    {
        // Every position reports id 0, so items have no stable identity.
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        ImageViewHolder holder;
        // Only a freshly inflated row gets its thumbnail sized and its holder attached; a recycled
        // row reuses both from its tag.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.row_consignment_image, parent, false);
            holder = new ImageViewHolder();
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.imgThumbnail);
            holder.addImageMessage = convertView.findViewById(R.id.addImgMsg);
            ViewGroup.LayoutParams layoutParams = holder.thumbnail.getLayoutParams();
            layoutParams.width = thumbnailSize;
            layoutParams.height = thumbnailSize;
            convertView.setTag(holder);
        } 
        else
        {
        	holder = (ImageViewHolder) convertView.getTag();
        }
		// Positions past the delegate's highest position count as empty without asking the
		// delegate; a position in range can still yield null, and that also falls to the add-image
		// branch.
		LocalConsignmentImagesDelegate.LocalConsignmentImageRecord imageRecord = (position <= imagesDelegate.highestPosition()) ? imagesDelegate.get(position) : null;

		if(imageRecord!=null)
		{
			/* clear the previous image before loading the new one */
			holder.thumbnail.setImageDrawable(null);
			imageLoader.displayImage(imageRecord.file, holder.thumbnail);
			// The progress bar is set to GONE in both branches.
			holder.progressBar.setVisibility(View.GONE);
			holder.thumbnail.setVisibility(View.VISIBLE);
			holder.addImageMessage.setVisibility(View.GONE);
		}
    	else
    	{
			holder.thumbnail.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			holder.addImageMessage.setVisibility(View.VISIBLE);
    	}
        
        return convertView;
    }
    
}
