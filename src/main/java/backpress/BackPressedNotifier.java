package backpress;

import java.util.ArrayList;
import java.util.List;

/** The listeners told first when Back is pressed on the retail screen. */
public final class BackPressedNotifier {

    public final List<Object> listeners = new ArrayList<>();
}
