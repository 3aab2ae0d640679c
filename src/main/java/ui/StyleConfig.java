package ui;

/**
 * A bar style, handed to SdkUtils.applyWindowStyle; a caller's subclass gives it meaning.
 */
public class StyleConfig {
}
