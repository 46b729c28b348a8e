package com.fentazo.auctions.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.SpendingRange;
import com.fentazo.auctions.util.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the tenant's spending limit ranges; the one tapped goes back to the caller as the
 * "spending_limit_code" extra.
 */
public class SelectSpendingLimitRangeActivity extends ToolbarActivity {

    /** The range as the bidder reads it, with the "Spending limit" label when withLabel. */
    public static CharSequence formatRange(SpendingRange range, Context context, boolean withLabel) {
        String amounts = context.getString(R.string.bidder_range_amounts, range.getMin(), range.getMax());
        return withLabel ? context.getString(R.string.bidder_range, amounts) : amounts;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_select_spending_limit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.pick_range);
        final List<SpendingRange> ranges = BaseApplication.getAppInstance().getUserController().amountRanges;
        List<CharSequence> texts = new ArrayList<>();
        for (SpendingRange range : ranges) {
            texts.add(formatRange(range, this, false));
        }
        ListView list = findViewById(R.id.spending_ranges);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, texts));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("spending_limit_code", ranges.get(position)));
            finish();
        });
    }
}
