/*
 * Holds one shared configuration object whose scale starts at zero.
 */
package ads;

import overlay.SelectorCallback;

public final class SharedConfig {

    public ConfigEntries cacheEntries;
    public ConfigStore cacheStore;
    public float scale;

    public static SharedConfig instance;
    public SharedConfig(SelectorCallback cacheStore, SelectorRunnable aStore) {
        this.scale = 0.0F;
    }

    /**
     * Creates the instance on the first call, passing a SelectorRunnable and a SelectorCallback,
     * and returns that same object on every later call.
     */
    public static SharedConfig getInstance() {
        if (instance == null) {
            SelectorRunnable aStore = new SelectorRunnable(5);
            SelectorCallback cacheStore = new SelectorCallback(6);
            instance = new SharedConfig(cacheStore, aStore);
        }
        return instance;
    }
}
