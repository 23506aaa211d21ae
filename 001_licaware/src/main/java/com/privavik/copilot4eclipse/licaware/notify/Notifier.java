package com.privavik.copilot4eclipse.licaware.notify;

import com.privavik.copilot4eclipse.licaware.LicAwareManager;
import com.privavik.copilot4eclipse.licaware.LicAwarePlugin;
import com.privavik.copilot4eclipse.utils.PlatformUIUtil;
import com.privavik.copilot4eclipse.utils.StatusInfo;
import com.privavik.copilot4eclipse.utils.Utils;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Shows the license popup at a persisted time, then repeatedly at a random 14 to 21 day interval;
 * times are persisted so a restart keeps the schedule.
 */
public class Notifier {

    public final static String NOTIFIER_TEST_MODE_PROPERTY = "NOTIFIER_TEST_MODE";

    // Config values.
    // Can be overridden when running in test mode

    static long MIN_AS_MILLIS = 60 * 1000;
    /**
     * 60,000 * 60 * 24 = 86,400,000 ms per day.
     */
    static long DAY_AS_MILLIS = MIN_AS_MILLIS * 60 * 24;

    // The Min Time to Show Notifier
    static long MIN_PERIOD_MS = 5 * MIN_AS_MILLIS; // 5 minutes from now

    // The Min and Max Period Days to Show Notifier
    static long MIN_PERIOD_DAYS_MS = 14 * DAY_AS_MILLIS; // 2 weeks from now
    static long MAX_PERIOD_DAYS_MS = 21 * DAY_AS_MILLIS; // 3 weeks from now

    // Test Mode Config Values
    static long MIN_PERIOD_MS_TEST = 30 * 1000;
    static long MIN_PERIOD_DAYS_MS_TEST = 1 * MIN_AS_MILLIS;
    static long MAX_PERIOD_DAYS_MS_TEST = 2 * MIN_AS_MILLIS;

    private boolean isRunning = false;
    private Job notificationJob = null;
    private LicenseAwarenessNotification notification = null;


    /**
     * Ctor
     */
    public Notifier() {
        init();
    }

    /**
     * Init based on whether we are running in test mode
     */
    void init() {
        // check if test mode. This affects time configs
        if (isTestMode()) {
            // Test mode shortens the periods: 30 s first delay, 1 to 2 minutes between popups.
            configureTestMode();
            // reset last notification time
            // so notification shows the next time it should
            // this would occur if we stop the process and restart it
            setPersistedNotifyDT(0);
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Start the Notification scheduler
     */
    public void start() {
        // Repeat calls do nothing, so the job is never scheduled twice.
        if (isRunning) return;

        // ensure we got the right dates to schedule with
        // if there are invalid times, then a new one, within
        // the valid range, will be choosen
        // The first time notifier is intitialized, this may
        // also choose a value
        long persistedNotifyTimeMS = getPersistedNotifyDT();
        // Example: a persisted 0 is far in the past, so now + 5 minutes is chosen and stored.
        long notifyTime = validateNotifyDT(persistedNotifyTimeMS);
        // if we updated the time in validation, persist
        // it so it will be the same on the next invocation
        setPersistedNotifyDT(notifyTime);

        // Delay until the first notification
        long sleepMs = Math.max(MIN_PERIOD_MS,
                notifyTime - System.currentTimeMillis());

        // The notification Job sequence
        notificationJob = new Job("Notifier") { //
            // Each run shows the popup, persists a new random time and reschedules itself, so one
            // job serves every popup until cancelled.
            @Override
            protected IStatus run(IProgressMonitor monitor) {
                // show the notification
                showNotification();

                // update for next date
                long nextTimeDT = nextNotifyDT();
                // persist to preferences
                setPersistedNotifyDT(nextTimeDT);
                // schedule again
                long sleepMs = nextTimeDT - System.currentTimeMillis();
                if (isTestMode()) {
                    LicAwarePlugin.getDefault().logInfo("Lic Display in " + (sleepMs / 1000) + " seconds");
                }
                // Delay is about 14 to 21 days, or 1 to 2 minutes in test mode. A job cancelled
                // by stop while it runs is not scheduled again.
                if (!monitor.isCanceled()) {
                    schedule(sleepMs);
                }
                // OK status so the job system reports no error.
                return new StatusInfo(IStatus.OK, "Notifier completed");
            }
        };

        if (isTestMode()) {
            LicAwarePlugin.getDefault().logInfo("Lic Display in " + (sleepMs / 1000) + " seconds");
        }
        // launch the job
        notificationJob.schedule(sleepMs);
        // Set only after scheduling; stop relies on notificationJob being non-null while this is
        // true.
        isRunning = true;
    }

    /**
     * Stop the Notification scheudler (i.e., non-standard License Types)
     */
    public void stop() {
        if (!isRunning) return;
        // Cancelling a sleeping job prevents its next run.
        notificationJob.cancel();
        notificationJob = null;
        isRunning = false;
        if (isTestMode()) {
            LicAwarePlugin.getDefault().logInfo("Notifier has been stopped");
        }
    }

    /**
     * Get the Persisted Notification Date/Time
     */
    protected long getPersistedNotifyDT() {
        return LicAwareManager.getInstance().getPersistedNotifyDT();
    }

    /**
     * Set the Persisted Notification Date/Time in preferences
     */
    protected void setPersistedNotifyDT(long time) {
        LicAwareManager.getInstance().setPersistedNotifyDT(time);
    }

    /*
     * Validate that the given time, is reasonable. If not, choose a new one.
     */
    static protected long validateNotifyDT(long dateTime) {
        // Example: 10 minutes ahead is kept; 2 minutes ahead, any past time, or more than 21 days
        // ahead all give now + 5 minutes.
        long delta = dateTime - System.currentTimeMillis();

        // if now is less than min now + delta, then
        // choose delta minutes from now as next Notify DT
        if (delta < MIN_PERIOD_MS) {
            return System.currentTimeMillis() + MIN_PERIOD_MS;
        }
        
        // If the time is further away than the max period, then delay for default time
        if (delta > MAX_PERIOD_DAYS_MS) {
            return System.currentTimeMillis() + MIN_PERIOD_MS;
        }
 
        // time is OK
        return dateTime;
    }

    /**
     * Calculate the Next Notification Date/Time. The time will be between
     * MIN_PERIOD_DAYS_MS and MAX_PERIOD_DAYS_MS from now, picked randomly
     */
    protected long nextNotifyDT() {
        // select a random time between the given number of days
        long periodDays = Utils.randomLong(MIN_PERIOD_DAYS_MS,
                MAX_PERIOD_DAYS_MS);
        // add days to now
        return System.currentTimeMillis() + periodDays;
    } 

    public static boolean isTestMode() {
        // Reads a JVM system property, set as -DNOTIFIER_TEST_MODE=true; any value other than a
        // case-insensitive "true" means false.
        return Boolean
                .valueOf(System.getProperty(NOTIFIER_TEST_MODE_PROPERTY, "false"));

    }

    /**
     * Overwrites shared statics, so it affects every Notifier and every later validateNotifyDT
     * call.
     */
    public static void configureTestMode() {
        // min start time, in ms
        Notifier.MIN_PERIOD_MS = Notifier.MIN_PERIOD_MS_TEST;

        // min days in time is the same as min mins in test mode
        Notifier.MIN_PERIOD_DAYS_MS = Notifier.MIN_PERIOD_DAYS_MS_TEST;

        // max days in time is the same as max mins in test mode
        Notifier.MAX_PERIOD_DAYS_MS = Notifier.MAX_PERIOD_DAYS_MS_TEST;

        LicAwarePlugin.getDefault()
                .logInfo("[C4E] Notifier configured for test mode");
    }

    public void showNotification() {
        // Popup widgets must be created on the SWT display thread.
        PlatformUIUtil.invokeOnDisplayThread(() -> {
            // Reuses the existing popup; a new one is made only when none exists or its shell is
            // gone or disposed.
            if (notification == null || notification.getShell() == null
                    || notification.getShell().isDisposed()) {
                notification = new LicenseAwarenessNotification(
                        PlatformUIUtil.getActiveShell(), 0);
                // 10 * MIN_AS_MILLIS = 600,000 ms, so the popup closes itself after 10 minutes.
                notification.setDelayClose(10 * MIN_AS_MILLIS);
            } 
            notification.open();
         });
    }
}
