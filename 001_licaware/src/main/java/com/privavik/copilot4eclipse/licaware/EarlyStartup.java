/*
 * Starts the license awareness manager when the workbench calls the early startup hook.
 */
package com.privavik.copilot4eclipse.licaware;

import org.eclipse.ui.IStartup;

public class EarlyStartup implements IStartup {
    /**
     * Initialize License Awareness Manager
     */
    @Override
    public void earlyStartup() {

        LicAwareManager.getInstance().init();
    }
}
