package com.fentazo.auctions.ui;

import com.fentazo.auctions.util.BaseActivity;

/**
 * The sell process's steps; ARG_SCREEN_LIST names the extra holding the list of its screens.
 */
public class SellProcessActivity extends BaseActivity {

    public static final String ARG_SCREEN_LIST = "arg_screen_list";
}
