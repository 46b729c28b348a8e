/*
 * Makes the TopicsManagerFutures companion initialize when this base class or any subclass first
 * initializes.
 */
package app.topics;

import androidx.privacysandbox.ads.adservices.java.topics.TopicsManagerFutures;

public abstract class TopicsFuturesBase {
    static {
        TopicsManagerFutures.Companion.getClass();
    }
}
