package androidx.compose.foundation.lazy;

import kotlin.jvm.functions.Function0;

/** Shrunk initializer; here the new list state a remembered LazyListState starts from. */
public final class g0_2 implements Function0<LazyListState> {
    public final int a;
    public final int b;

    public g0_2(int firstVisibleItemIndex, int firstVisibleItemScrollOffset) {
        this.a = firstVisibleItemIndex;
        this.b = firstVisibleItemScrollOffset;
    }

    @Override
    public final LazyListState invoke() {
        return new LazyListState(a, b);
    }
}
