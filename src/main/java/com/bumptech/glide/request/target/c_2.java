package com.bumptech.glide.request.target;

import com.bumptech.glide.request.transition.Transition;

/**
 * Glide's custom target as the app's shrunk code names it: a target of the resource at its own
 * size, whose onResourceReady takes the transition as f4.a_2. kind 0 (the only one used) is the
 * plain target.
 */
public abstract class c_2<T> extends CustomTarget<T> {
    public final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }

    public abstract void onResourceReady(T resource, f4.a_2<? super T> transition);

    @Override
    public final void onResourceReady(T resource, Transition<? super T> transition) {
        onResourceReady(resource, new f4.a_2<T>(transition));
    }
}
