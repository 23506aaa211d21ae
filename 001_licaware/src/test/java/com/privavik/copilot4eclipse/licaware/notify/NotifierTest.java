/*
 * Exercises the Notifier held by LicAwareManager: a shortened run that shows the popup, persists
 * the next time and leaves one job; the range check on persisted times; the random draw of the
 * next time; and a repeated start. The period fields are static and writable, so they are saved
 * when the test object is built and written back after each test. The notifier is then restarted,
 * so the next test begins with one running job.
 */
package com.privavik.copilot4eclipse.licaware.notify;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privavik.copilot4eclipse.licaware.LicAwareManager;
import com.privavik.copilot4eclipse.licaware.TestSupport;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The scheduled popup, and the schedule rules it rests on.
 */
public class NotifierTest {

    private static final long MIN = 60_000;
    /**
     * Taken from the static fields when the test object is built, before any test changes them;
     * restore writes them back.
     */
    private final long[] periods = { Notifier.MIN_PERIOD_MS, Notifier.MIN_PERIOD_DAYS_MS, Notifier.MAX_PERIOD_DAYS_MS };
    private final LicAwareManager manager = LicAwareManager.getInstance();
    private Notifier notifier;

    @BeforeEach
    public void running() {
        TestSupport.waitForStartup();
        notifier = manager.getNotifier();
    }

    @AfterEach
    public void restore() {
        Notifier.MIN_PERIOD_MS = periods[0];
        Notifier.MIN_PERIOD_DAYS_MS = periods[1];
        Notifier.MAX_PERIOD_DAYS_MS = periods[2];
        Shell popup = TestSupport.findShell(LicenseAwarenessNotification.class);
        if (popup != null) {
            popup.dispose();
        }
        notifier.stop();
        notifier.start();
    }

    @Test
    public void jobShowsPopupPersistsNextTimeAndReschedules() {
        // shortened the way test mode does it, further still
        Notifier.MIN_PERIOD_MS = 100;
        // A one-minute minimum and a two-minute maximum put the next persisted time one to two
        // minutes ahead, which the wait below detects.
        Notifier.MIN_PERIOD_DAYS_MS = MIN;
        Notifier.MAX_PERIOD_DAYS_MS = 2 * MIN;
        notifier.stop();
        // Reset so that the wait below passes only once the job has run and written a new time
        // more than half a minute ahead.
        manager.setPersistedNotifyDT(0);
        notifier.start();

        TestSupport.waitUntil(() -> manager.getPersistedNotifyDT() > System.currentTimeMillis() + MIN / 2, 10_000);
        long delay = manager.getPersistedNotifyDT() - System.currentTimeMillis();
        // The lower bound is five seconds under a minute, to allow for the time between the job
        // drawing its delay and this line reading the clock.
        assertTrue(delay > MIN - 5_000 && delay <= 2 * MIN, "next time in 1 to 2 minutes: " + delay);
        Shell popup = TestSupport.findShell(LicenseAwarenessNotification.class);
        assertEquals(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(), popup.getParent());
        assertEquals(1, TestSupport.notifierJobs());
    }

    @Test
    public void validateNotifyDTKeepsOnlyTimesInRange() {
        long now = System.currentTimeMillis();
        long fine = now + 10 * MIN;
        assertEquals(fine, Notifier.validateNotifyDT(fine));
        // Zero, a past time, two minutes ahead and a minute past the maximum are all rejected, and
        // each is expected to become now plus five minutes.
        for (long bad : new long[] { 0, now - MIN, now + 2 * MIN, now + Notifier.MAX_PERIOD_DAYS_MS + MIN }) {
            long chosen = Notifier.validateNotifyDT(bad) - System.currentTimeMillis();
            // The one-second slack covers the gap between validateNotifyDT reading the clock and
            // this line reading it.
            assertTrue(chosen > 5 * MIN - 1_000 && chosen <= 5 * MIN, "now + 5 minutes for " + bad);
        }
    }

    @Test
    public void nextNotifyDTIsTwoToThreeWeeksAhead() {
        // A hundred draws, because the delay is random; each must fall within 14 days less one
        // second up to 21 days.
        for (int i = 0; i < 100; i++) {
            long delay = notifier.nextNotifyDT() - System.currentTimeMillis();
            assertTrue(delay > 14 * Notifier.DAY_AS_MILLIS - 1_000 && delay <= 21 * Notifier.DAY_AS_MILLIS, "delay: " + delay);
        }
    }

    @Test
    public void startKeepsPersistedTimeAndSchedulesOneJob() {
        notifier.stop();
        assertFalse(notifier.isRunning());
        assertEquals(0, TestSupport.notifierJobs());

        long persisted = System.currentTimeMillis() + 10 * MIN;
        manager.setPersistedNotifyDT(persisted);
        notifier.start();
        // The second start must not schedule a second job.
        notifier.start();
        assertEquals(1, TestSupport.notifierJobs());
        // as after a restart: a valid persisted time stays the schedule
        assertEquals(persisted, manager.getPersistedNotifyDT());
    }
}
