package backpress;

import java.util.ArrayList;
import java.util.List;

/** The listeners told first when Back is pressed on the retail screen. */
public final class BackPressedNotifier {

    /** One told of Back before the screen handles it. */
    public interface Listener {
        void onBackPressed();
    }

    public final List<Object> listeners = new ArrayList<>();
}
