package app.topics;

import androidx.privacysandbox.ads.adservices.java.topics.TopicsManagerFutures$Companion;

public abstract class TopicsFuturesBase {
    static {
        // This runs once, when the class is first loaded, before any subclass instance exists.
        new TopicsManagerFutures$Companion(null);
    }
}
