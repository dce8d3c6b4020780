package app.theme;

/**
 * Three theme choices; MsTheme relies on their ordinals 0, 1 and 2 directly.
 */
public enum ThemeMode {
    SYSTEM,
    LIGHT,
    DARK
}
