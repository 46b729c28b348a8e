package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.util.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The list of countries, by name; the one tapped goes back to the caller as its two-letter code
 * (RESULT_COUNTRY).
 */
public class SelectCountryActivity extends BaseActivity {

    public static final String RESULT_COUNTRY = "RESULT_COUNTRY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.select_country_title);
        final List<Country> countries = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            countries.add(new Country(code));
        }
        Collections.sort(countries, (a, b) -> a.toString().compareToIgnoreCase(b.toString()));
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, countries));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_COUNTRY, countries.get(position).code));
            finish();
        });
        setContentView(list);
    }

    private static final class Country {
        final String code;

        Country(String code) {
            this.code = code;
        }

        @Override
        public String toString() {
            return new Locale("", code).getDisplayCountry();
        }
    }
}
