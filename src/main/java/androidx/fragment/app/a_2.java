package androidx.fragment.app;

/**
 * A fragment transaction on a manager (the library's back stack record, under its shrunk name): the
 * letters are the calls its callers make.
 */
public final class a_2 {

    private final FragmentTransaction transaction;

    public a_2(FragmentManager manager) {
        this.transaction = manager.beginTransaction();
    }

    /** Custom animations: enter, exit, pop enter, pop exit. */
    public void m(int enter, int exit, int popEnter, int popExit) {
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
    }

    /** Adds (opcmd 1) or replaces (2) in a container. */
    public void i(int containerViewId, Fragment fragment, String tag, int opcmd) {
        transaction.doAddOp(containerViewId, fragment, tag, opcmd);
    }

    public void k(int containerViewId, Fragment fragment, String tag) {
        transaction.replace(containerViewId, fragment, tag);
    }

    public void e(String name) {
        transaction.addToBackStack(name);
    }

    public int g() {
        return transaction.commit();
    }
}
