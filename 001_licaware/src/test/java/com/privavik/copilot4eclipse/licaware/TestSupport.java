package com.privavik.copilot4eclipse.licaware;

import java.util.function.BooleanSupplier;

import org.eclipse.swt.widgets.Display;

/**
 * Waits on the UI thread while the workbench goes on handling events.
 */
public class TestSupport {

    /**
     * Spins the event loop until the condition holds, or fails after the timeout.
     */
    public static void waitUntil(BooleanSupplier condition, long timeoutMs) {
        Display display = Display.getCurrent();
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            if (!display.readAndDispatch()) {
                display.timerExec(20, () -> { });
                display.sleep();
            }
        }
    }

    /**
     * Waits until the start-up extension has run LicAwareManager.init().
     */
    public static void waitForStartup() {
        waitUntil(() -> LicAwareManager.getInstance().getNotifier() != null, 60_000);
    }
}
