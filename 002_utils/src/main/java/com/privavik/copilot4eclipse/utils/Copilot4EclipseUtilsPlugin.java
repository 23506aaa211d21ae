package com.privavik.copilot4eclipse.utils;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Activator of the utils bundle; logs errors of the helpers into the Eclipse log.
 */
public class Copilot4EclipseUtilsPlugin extends AbstractUIPlugin {

	/**
	 * The bundle's symbolic name.
	 */
	public static final String PLUGIN_ID = "com.privavik.copilot4eclipse.utils"; //$NON-NLS-1$

	private static Copilot4EclipseUtilsPlugin plugin;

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
	public static Copilot4EclipseUtilsPlugin getDefault() {
		return plugin;
	}

	/**
	 * Logs the throwable as an error, with its own message.
	 */
	public void logError(Throwable e) {
		logError(e.getMessage(), e);
	}

	/**
	 * Logs the message and throwable as an error.
	 */
	public void logError(String message, Throwable e) {
		getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, message, e));
	}
}
