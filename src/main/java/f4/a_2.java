package f4;

import com.bumptech.glide.request.transition.Transition;

/**
 * Glide's transition of a loaded resource, as the app's shrunk code names it in its targets'
 * onResourceReady: the transition Glide hands over.
 */
public final class a_2<R> {
    public final Transition<? super R> transition;

    public a_2(Transition<? super R> transition) {
        this.transition = transition;
    }
}
