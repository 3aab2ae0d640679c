/*
 * A process-wide singleton holding the switch that sends SdkUtils.stashStatistics to the
 * background queue instead of storing at once.
 */
package config;

import android.content.Context;

public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * volatile, so a change made on one thread is seen by the next isEnabled call on any other
     * thread.
     */
    private volatile boolean enabled;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    // Whether statistics are stashed in the background; off until a caller turns it on.
    public boolean isEnabled(Context context) {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
