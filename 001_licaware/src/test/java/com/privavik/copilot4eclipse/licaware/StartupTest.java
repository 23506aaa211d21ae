package com.privavik.copilot4eclipse.licaware;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

/**
 * The workbench starts both bundles, and its start-up extension runs LicAwareManager.init().
 * The registered initializer fills the default scope.
 */
public class StartupTest {

    @Test
    public void workbenchStartsTheNotifier() throws Exception {
        TestSupport.waitUntil(() -> LicAwareManager.getInstance().getNotifier() != null, 30_000);
        assertEquals(Bundle.ACTIVE, Platform.getBundle("com.privavik.copilot4eclipse.utils").getState());
        assertEquals(Bundle.ACTIVE, Platform.getBundle(LicAwarePlugin.PLUGIN_ID).getState());

        // init again, as the workbench did: in the standard edition, with the type individual, the
        // notifier runs
        LicAwareManager.getInstance().setPersistedLicenseType("individual");
        LicAwareManager.getInstance().getNotifier().stop();
        new EarlyStartup().earlyStartup();
        assertTrue(LicAwareManager.getInstance().getNotifier().isRunning());
        assertEquals(1, TestSupport.notifierJobs());
    }

    @Test
    public void defaultsComeFromTheInitializer() {
        var defaults = DefaultScope.INSTANCE.getNode(LicAwarePlugin.PLUGIN_ID);
        assertEquals("individual", defaults.get(LicAwareManager.LIC_TYPE_PREF, null));
        assertEquals("0", defaults.get("notifyDateTimePreference", null));
    }
}
