package app.retail;

/** The screen that hosts the retail shop's fragments. */
public interface RetailHost {
}
