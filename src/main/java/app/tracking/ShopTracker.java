package app.tracking;

/** The shop's tracker. */
public final class ShopTracker {
}
