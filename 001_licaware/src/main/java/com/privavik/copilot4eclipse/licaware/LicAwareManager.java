/*
 * Holds the shared license awareness state: it reads and writes the license type and the next
 * notification time in the plugin preferences, and owns a single Notifier. init must run before
 * getNotifier, showNotification or preferenceChange, because the notifier field stays null until
 * then. At init it registers itself as a preference listener and starts the notifier only when the
 * product reports the standard license version and the stored type is individual. Later changes to
 * the license type key start or stop the notifier and store the new value.
 */
package com.privavik.copilot4eclipse.licaware;

import com.privavik.copilot4eclipse.Copilot4Eclipse;
import com.privavik.copilot4eclipse.licaware.notify.Notifier;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

public class LicAwareManager implements IEclipsePreferences.IPreferenceChangeListener {
    /**
     * Preference key for the time of the next notification, in epoch milliseconds.
     */
    private final static String NOTIFY_DT_PREF = "notifyDateTimePreference";
    public final static String LIC_TYPE_PREF = "copilotLicensePreference";

    // Holder to initialize the singleton
    private static final class LazyHolder {
        /**
         * The holder class is loaded on the first getInstance call, so the instance is created
         * lazily and only once.
         */
        static final LicAwareManager INSTANCE = new LicAwareManager();
    }

    /**
     * Gets the singleton Manager.
     */
    public static LicAwareManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    private Notifier notifier = null;

    /*
     * Private Ctor
     */
    private LicAwareManager() {

    }

    /**
     * Init the Manager
     */
    public void init() {
        IEclipsePreferences prefs = LicAwarePlugin.getDefault().getPreferences();
        // Registering before the notifier exists means an early license change event would find
        // notifier still null.
        prefs.addPreferenceChangeListener(this);
        String licType = getPersistedLicenseType();
        // A missing license key counts as individual, because getPersistedLicenseType falls back
        // to that value.
        boolean isStdSelected = "individual".equals(licType);
        // The notifier is created even when it is not started, so later events can start it. In
        // test mode, creating it also resets the stored notify time to 0.
        notifier = new Notifier();

        if (
                Copilot4Eclipse.getInstance().isStandardLicenseVersion() &&
                isStdSelected) {
            getNotifier().start();
        }

    }

    public Notifier getNotifier() {
        return notifier;
    }

    public void showNotification() {
        getNotifier().showNotification();
    }

    /**
     * Get the Persisted License Info DateTime
     */
    public long getPersistedNotifyDT() {
        // Returns 0 when no time is stored; Notifier's validation then replaces that past time
        // with one a few minutes ahead.
        return LicAwarePlugin.getDefault().getPreferences().getLong(
                NOTIFY_DT_PREF, 0);
    }

    /**
     * Set the Persisted License Info DateTime
     */
    public void setPersistedNotifyDT(long time) {
        try {
            LicAwarePlugin.getDefault().getPreferences().putLong(
                    NOTIFY_DT_PREF, time);
            // flush writes the change to the backing store at once; a failure is only printed, so
            // callers never see an error.
            LicAwarePlugin.getDefault().getPreferences().flush();
        } catch (BackingStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the Persisted License Type
     */
    public String getPersistedLicenseType() {
        return LicAwarePlugin.getDefault().getPreferences().get(
                LIC_TYPE_PREF, "individual");
    }

    /**
     * Set the Persisted License Type
     */
    public void setPersistedLicenseType(String licType) {
        try {
            LicAwarePlugin.getDefault().getPreferences().put(
                    LIC_TYPE_PREF, licType);
            LicAwarePlugin.getDefault().getPreferences().flush();
        } catch (BackingStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * The Copilot License has changed, start/stop the Notifier
     */
    public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event) {
        // Only the license type key is handled, so changes to the notify time key, which this
        // class writes itself, are ignored.
        if (event.getKey().equals(LicAwareManager.LIC_TYPE_PREF)) {
            String newValue = (String) event.getNewValue();
            // A removed key gives a null new value, which is not individual and so stops the
            // notifier.
            boolean isStd = "individual".equals(newValue);
            // start and stop each return early when the notifier is already in that state, so
            // repeated events do nothing.
            if (isStd) {
                getNotifier().start();
            } else {
                getNotifier().stop();
            }
            // A removed key is not written back, as preferences take no null value.
            if (newValue != null) {
                setPersistedLicenseType(newValue);
            }

        }
    }
}
