/*
 * Abstract images page that also handles item clicks from an AdapterView.
 */
package com.fentazo.auctions;

import android.widget.AdapterView;

public abstract class SellProcessImageListFragment extends SellProcessImagesBaseFragment
        implements AdapterView.OnItemClickListener {

    public static final int DEFAULT_SELECTION = 0;

}
