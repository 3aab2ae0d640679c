/*
 * Owns the one StatisticLogger that every record call and stash for a session shares.
 */
package session;

import app.util.StatisticLogger;

// One statistics session.
public class ConfigContext {
    public final StatisticLogger statisticLogger = new StatisticLogger();
}
