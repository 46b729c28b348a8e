package handlers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fentazo.auctions.ContentFragment;

/**
 * A main-thread handler whose kind picks what its target does with a message. Kind 2: the Azure
 * sign-in screen (ContentFragment) opens the sign-in page on message 1 unless a sign-in is
 * already running.
 */
public final class CallbackHandler extends Handler {

    private final Object target;
    private final int kind;

    public CallbackHandler(Object target, Looper looper, int kind) {
        super(looper);
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        if (kind == 2 && msg.what == 1) {
            ContentFragment fragment = (ContentFragment) target;
            if (fragment.isAdded() && ContentFragment.authInProgress.compareAndSet(false, true)) {
                fragment.authLauncher.launch(fragment.authContext.a());
            }
        }
    }
}
