/*
 * A list of document entries with an optional title bar and view-all button. Construction uses two
 * build-rule flags to choose between two layouts, then reads the styled attributes for row mode
 * and title. setDocumentList builds the adapter. In collapsed mode it keeps the first three
 * entries and sizes the list to its rows; in expanded mode it hides the title bar. Selection and
 * view-all listeners sit in package-visible fields, and the click helpers receive this view.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.auctions.adapter.DocumentListAdapter;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.StyleableAttrs;
import com.fentazo.auctions.svc.node.DocumentEntry;
import com.fentazo.auctions.util.DefaultBuildRules;

import java.util.List;

public class DocumentView extends LinearLayout {


    private ListView mDocumentListView;
    private boolean mHasExpandedRows = true;

    private Button mViewButton;
    private TextView mTitleTextView;
    private RelativeLayout mTitleLayout;
    private String mTitle;

    DocumentListAdapter mDocumentListAdapter;


    /**
     * Field initializers run after the LinearLayout constructor but before init, so both flags are
     * set when init picks the layout.
     */
    private boolean isRealEstateHybrid = DefaultBuildRules.getInstance().isRealEstateHybrid();
    private boolean isFeatureDocumentRepository = DefaultBuildRules.getInstance().isFeatureDocumentRepository();
    public DocumentView(Context context) {
        this(context, null, 0);
    }

    public DocumentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DocumentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.DOCUMENT_VIEW);
        mHasExpandedRows = a.getBoolean(1, true);
        mTitle = a.getString(0);

        // Either flag selects the hybrid layout. With only the document repository flag set, the
        // title lookups below still run against the hybrid layout. The null check keeps the button
        // and title wiring from running when either view is absent.
        View.inflate(context, !(isRealEstateHybrid || isFeatureDocumentRepository) ? R.layout.view_document : R.layout.view_document_hybrid, this);

        if(!isRealEstateHybrid){
            mTitleTextView = (TextView) findViewById(R.id.lblTitle);
            mTitleLayout = (RelativeLayout) findViewById(R.id.layoutTitle);
            mViewButton = (Button) findViewById(R.id.btnView);

            if (mViewButton != null && mTitleTextView !=  null) {
                mViewButton.setOnClickListener(new ViewAllClickListener(this));
                mTitleTextView.setText(mTitle);
            }
        }
        mDocumentListView = (ListView) findViewById(R.id.documentList);
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        int totalHeight = 0;
        View view = null;

        // Rows are measured at most as wide as the list and with unbounded height, so each reports
        // its full wrapped height. A list not yet laid out has width 0 here. The previous row view
        // is passed back as the reuse view on each pass.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, view, listView);
            view.setLayoutParams(new ViewGroup.LayoutParams(listView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
            view.measure(width, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: rows measuring 48, 60 and 48 px set the list height to 156, and an empty
        // adapter sets it to 0.
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }

    public void setDocumentList(List<DocumentEntry> documentList) {
        if (documentList == null) {
            return;
        }

        List<DocumentEntry> displayedList;

        if (!mHasExpandedRows && documentList.size() > 3) {
            // subList returns a view backed by the caller's list, so later changes to that list
            // show through. Example: five entries in collapsed mode display the first three.
            displayedList = documentList.subList(0, 3);
        } else {
            displayedList = documentList;
        }
        mDocumentListAdapter = new DocumentListAdapter(getContext(), displayedList, mHasExpandedRows);
        mDocumentListView.setAdapter(mDocumentListAdapter);
        mDocumentListView.setOnItemClickListener(new DocumentItemClickListener(this));

        if (!mHasExpandedRows) {
            setListViewHeightBasedOnChildren(mDocumentListView);
            mDocumentListView.setClickable(false);
        }
        else {
            // mTitleLayout is looked up only when the real estate hybrid flag is off, so it can be
            // null here.
            if (mTitleLayout != null) {
                mTitleLayout.setVisibility(View.GONE);
            }
        }
    }

    OnDocumentSelectedListener mOnDocumentSelectedListener;

    public interface OnDocumentSelectedListener {
        public void onDocumentSelected(DocumentEntry document);
    }

    public void setOnDocumentSelectedListener(OnDocumentSelectedListener listener) {
        mOnDocumentSelectedListener = listener;
    }

    OnViewAllClickListener mOnViewAllClickListener;

    public interface OnViewAllClickListener {
        public void onViewAllClick(View v);
    }

    public void setOnViewAllClickListener(OnViewAllClickListener listener) {
        mOnViewAllClickListener = listener;
    }
}
