/*
 * Command handler that opens the plugin's preference dialog at the license preference page, and
 * does nothing when no dialog is created.
 */
package com.privavik.copilot4eclipse.licaware.notify;

import com.privavik.copilot4eclipse.utils.Copilot4EclipseUtils;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.preference.PreferenceDialog;

public class OpenLicenseInfoHandler extends AbstractHandler {
	/**
	 * The notification's License Settings link runs the command with this id.
	 */
	public final static String CMD_ID = "com.privavik.copilot4eclipse.commands.openLicenseInfoCommand";

	public Object execute(ExecutionEvent event) throws ExecutionException {
		PreferenceDialog dialog = Copilot4EclipseUtils
				.createCopilot4EclipsePrefs("com.privavik.copilot4eclipse.licaware.preferences.LicensePreferencePage");
		if(dialog!=null) {
			dialog.open();
		}
		return null;
	}

}
