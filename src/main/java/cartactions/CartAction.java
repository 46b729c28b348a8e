package cartactions;

/** The cart changes CartUpdatedMessage reports, numbered from 1. */
public final class CartAction {

    public static final int ADD = 1;
    public static final int REMOVE = 2;
    public static final int CLEAR = 3;
    public static final int UPDATE = 4;

    private CartAction() {
    }

    public static String name(int action) {
        switch (action) {
            case ADD: return "ADD";
            case REMOVE: return "REMOVE";
            case CLEAR: return "CLEAR";
            case UPDATE: return "UPDATE";
            default: return "null";
        }
    }
}
