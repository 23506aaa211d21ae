/*
 * Checks, against the live instance preference node, that the dark-theme and DevStyle queries
 * follow the theme id and a system property. Each step changes one input and asserts every query
 * that should react to it. The cleanup method then undoes both inputs, because the workbench
 * outlives each test.
 */
package com.privavik.copilot4eclipse.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The theme checks follow the theme preference and the DevStyle property.
 */
public class ThemeTest {

    /**
     * Instance-scope node of the CSS theme preferences; writing the theme id here flips the
     * queries, so every write must be undone after the test.
     */
    private final IEclipsePreferences theme = InstanceScope.INSTANCE.getNode("org.eclipse.e4.ui.css.swt.theme");

    @AfterEach
    public void restore() {
        // Removing the key, instead of writing a value, brings back the default light theme for
        // later tests.
        theme.remove("themeid");
        System.clearProperty("com.privavik.eclipse.theming.ui.isDark");
    }

    @Test
    public void themeChecksFollowPreferenceAndProperty() {
        // the light default: the test display's widgets are light too
        assertFalse(PlatformUIUtil.isEclipseDarkTheme());
        assertFalse(PlatformUIUtil.isDarkThemeUsed());

        theme.put("themeid", "org.eclipse.e4.ui.css.theme.e4_dark");
        assertTrue(PlatformUIUtil.isEclipseDarkTheme());
        assertTrue(PlatformUIUtil.isDarkThemeUsed());
        assertFalse(PlatformUIUtil.isDevStyleInUse());

        // A DevStyle theme id is not the built-in dark theme, and until the property is set it
        // does not count as dark.
        theme.put("themeid", "com.privavik.eclipse.themes.dark");
        assertFalse(PlatformUIUtil.isEclipseDarkTheme());
        assertTrue(PlatformUIUtil.isDevStyleInUse());
        assertFalse(PlatformUIUtil.isDarkThemeUsed());

        // Only now does isDarkThemeUsed turn true, so the property decides darkness once a
        // DevStyle theme is active.
        System.setProperty("com.privavik.eclipse.theming.ui.isDark", "true");
        assertTrue(PlatformUIUtil.isDevStyleDark());
        assertTrue(PlatformUIUtil.isDarkThemeUsed());
    }
}
