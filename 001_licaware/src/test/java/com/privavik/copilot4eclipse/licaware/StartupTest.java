package com.privavik.copilot4eclipse.licaware;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

/**
 * L1: the workbench starts both bundles, and its start-up extension runs LicAwareManager.init().
 */
public class StartupTest {

    @Test
    public void workbenchStartsTheNotifier() throws Exception {
        TestSupport.waitForStartup();
        assertEquals(Bundle.ACTIVE, Platform.getBundle("com.privavik.copilot4eclipse.utils").getState());
        assertEquals(Bundle.ACTIVE, Platform.getBundle(LicAwarePlugin.PLUGIN_ID).getState());
        // standard edition, default license type "individual": the notifier runs
        assertTrue(LicAwareManager.getInstance().getNotifier().isRunning());
    }
}
