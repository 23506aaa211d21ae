/*
 * Checks that writing or removing the license-type key in the bundle's instance preferences is
 * enough to make LicAwareManager stop or start its notifier. Before each test,
 * TestSupport.waitForStartup waits for the start-up code to create the notifier, then resets the
 * type to individual and starts the notifier.
 */
package com.privavik.copilot4eclipse.licaware;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A change of the license type in the bundle's preferences starts or stops the notifier.
 */
public class LicAwareManagerTest {

    private final LicAwareManager manager = LicAwareManager.getInstance();

    @BeforeEach
    public void individual() {
        TestSupport.waitForStartup();
    }

    @Test
    public void licenseTypeChangeStartsAndStopsTheNotifier() {
        // The assertions follow the put with no event-loop spin, so the manager must react to the
        // preference change at once and cancel its scheduled job.
        LicAwarePlugin.getDefault().getPreferences().put(LicAwareManager.LIC_TYPE_PREF, "corporate");
        assertFalse(manager.getNotifier().isRunning());
        assertEquals(0, TestSupport.notifierJobs());

        LicAwarePlugin.getDefault().getPreferences().put(LicAwareManager.LIC_TYPE_PREF, "individual");
        assertTrue(manager.getNotifier().isRunning());
        assertEquals(1, TestSupport.notifierJobs());
    }

    @Test
    public void removedLicenseTypeStopsTheNotifier() {
        LicAwarePlugin.getDefault().getPreferences().remove(LicAwareManager.LIC_TYPE_PREF);
        assertFalse(manager.getNotifier().isRunning());
        // an unset type reads as individual
        assertEquals("individual", manager.getPersistedLicenseType());
    }
}
