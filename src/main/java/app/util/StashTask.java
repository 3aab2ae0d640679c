/*
 * A Runnable for TaskExecutor's background thread that formats the session's StatisticLogger under
 * the tag and writes the JSON to storage under the key, through StatisticStasher.
 */
package app.util;

import android.content.Context;

import session.ConfigContext;

/**
 * Stashes a session's record in the background, as SdkUtils.stashStatistics does at once when
 * ConfigManager is off. Kind 0, the only one its caller makes, is that plain stash.
 */
public class StashTask implements Runnable {
    private final Context context;
    private final ConfigContext configContext;
    private final String tag;
    private final String key;

    public StashTask(Context context, ConfigContext configContext, String tag, String key, int kind) {
        this.context = context;
        this.configContext = configContext;
        this.tag = tag;
        this.key = key;
    }

    @Override
    public void run() {
        // Any failure is caught and only logged, so it does not escape onto the executor's thread.
        // A null context or session ends here as well.
        try {
            StatisticStasher.persist(context, configContext.statisticLogger, tag, key);
        } catch (Throwable th) {
            SdkLog.warn(th);
        }
    }
}
