/*
 * Both entry points end in Window.setDecorFitsSystemWindows. applyApi35 only forwards to
 * applyApi30, so the two API levels behave the same.
 */
package compat;

import android.view.Window;

/**
 * From API 30 the window says itself whether its decor fits the system windows; below that,
 * SdkUtils.setLightStatusBar does it with the layout flags.
 */
public final class WindowHelper {
    public static void applyApi35(Window window, boolean enabled) {
        applyApi30(window, enabled);
    }

    public static void applyApi30(Window window, boolean enabled) {
        // This Window method exists only from API 30, so callers must check the level before
        // calling.
        window.setDecorFitsSystemWindows(enabled);
    }
}
