/*
 * Shows a consignment's photos in a grid where tapping a cell either reviews an existing photo or
 * starts taking a new one. onCreateView inflates the branded layout, keeps the grid and loads the
 * record's images into the inherited images field. onViewCreated then builds the adapter from that
 * field, so the grid must exist before it runs. Until then imagesAdapter is null, and onItemClick
 * dereferences it, so taps only work once onViewCreated has run. setPhotos updates both the
 * adapter and the field so later readers see the same set.
 */
package com.fentazo.auctions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.databinding.DataBindingUtil;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.adapter.ConsignmentImageAdapter;
import com.fentazo.auctions.databinding.FragmentSellprocessImagesGenericBinding;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LocalConsignmentImagesDelegate;

public class ConsignmentImagesFragment extends SellProcessImageListFragment {
    public GridView gridView;
    public ConsignmentImageAdapter imagesAdapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentSellprocessImagesGenericBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_sellprocess_images_generic, container, false, null);
        binding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());

        View view = binding.getRoot();

        gridView = view.findViewById(R.id.gridImages);
        gridView.setOnItemClickListener(this);
        // Stored here so onViewCreated can pass the same image set to the adapter it creates.
        images = consignmentRecord.getImages();

        return view;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A cell counts as filled only if it is within the delegate's highest position and holds a
        // non-null entry. A cell past that position, or a null slot inside it, goes to takePhoto.
        if (position <= imagesAdapter.imagesDelegate.highestPosition() && imagesAdapter.imagesDelegate.get(position) != null) {
            final int[] location = new int[2];
            // The tapped cell's on-screen x and y, together with its width and height, are passed
            // on to reviewPhoto.
            view.getLocationOnScreen(location);
            reviewPhoto(position, location[0], location[1], view.getWidth(), view.getHeight());
        } else {
            takePhoto(position);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same column count sizes the adapter and the pre-draw listener, so both work to one
        // grid layout.
        int columnCount = getResources().getInteger(R.integer.sellprocess_images_column_count);
        imagesAdapter = new ConsignmentImageAdapter(getActivity(), columnCount, images);

        gridView.setAdapter(imagesAdapter);

        gridView.getViewTreeObserver().addOnPreDrawListener(new ImageGridPreDrawListener(this, columnCount));
    }


    @Override
    public final void setPhotos(LocalConsignmentImagesDelegate images) {
        // Before onViewCreated there is no adapter, so only the field changes, and onViewCreated
        // hands that field to the adapter it builds.
        if (imagesAdapter != null) {
            imagesAdapter.imagesDelegate = images;
            imagesAdapter.notifyDataSetChanged();
        }

        this.images = images;
    }
}
