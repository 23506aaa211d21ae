package com.privavik.copilot4eclipse.licaware;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Activator of the License Awareness bundle.
 */
public class LicAwarePlugin extends AbstractUIPlugin {

    /**
     * The bundle's symbolic name, also the name of its preference node.
     */
    public static final String PLUGIN_ID = "com.privavik.copilot4eclipse.licaware";

    private static LicAwarePlugin plugin;

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        plugin = this;
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        plugin = null;
        super.stop(context);
    }

    /**
     * @return the shared instance, null while the bundle is not active
     */
    public static LicAwarePlugin getDefault() {
        return plugin;
    }

    /**
     * @return the bundle's instance-scope preferences, whose defaults PreferenceInitializer sets
     */
    public IEclipsePreferences getPreferences() {
        return InstanceScope.INSTANCE.getNode(PLUGIN_ID);
    }

    /**
     * Logs the message as information into the Eclipse log.
     */
    public void logInfo(String message) {
        getLog().log(new Status(IStatus.INFO, PLUGIN_ID, message));
    }
}
