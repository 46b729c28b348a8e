package delegates;

import holder.BaseDelegate;

/**
 * A delegate that holder.Wrapper keeps as its BaseDelegate.
 */
public interface Delegate extends BaseDelegate {
}
