package com.privavik.copilot4eclipse.licaware;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Waits on the UI thread while the workbench goes on handling events, and finds what the jobs
 * open.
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
     * Waits until the start-up extension has run LicAwareManager.init(), then sets the license
     * type back to individual, so that the notifier runs.
     */
    public static void waitForStartup() {
        waitUntil(() -> LicAwareManager.getInstance().getNotifier() != null, 30_000);
        LicAwareManager.getInstance().setPersistedLicenseType("individual");
        LicAwareManager.getInstance().getNotifier().start();
    }

    /**
     * @return the open shell whose window is of the given type, or null
     */
    public static Shell findShell(Class<?> windowType) {
        return Arrays.stream(Display.getCurrent().getShells())
                .filter(s -> !s.isDisposed() && windowType.isInstance(s.getData()))
                .findFirst().orElse(null);
    }

    /**
     * @return how many notifier jobs are scheduled or running
     */
    public static long notifierJobs() {
        return Arrays.stream(Job.getJobManager().find(null)).filter(j -> "Notifier".equals(j.getName())).count();
    }
}
