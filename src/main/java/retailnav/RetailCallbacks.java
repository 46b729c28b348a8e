package retailnav;

import app.retail.RetailHost;

/** The retail screen's navigation: it hosts the shop's fragments and handles Back. */
public interface RetailCallbacks extends RetailHost {

    void onBackButtonPressed();
}
