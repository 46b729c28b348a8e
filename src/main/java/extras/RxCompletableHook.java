/*
 * Final RxJava completable execution hook that overrides nothing, so inherited behavior applies
 * unchanged.
 */
package extras;

import rx.plugins.RxJavaCompletableExecutionHook;

public final class RxCompletableHook extends RxJavaCompletableExecutionHook {
}
