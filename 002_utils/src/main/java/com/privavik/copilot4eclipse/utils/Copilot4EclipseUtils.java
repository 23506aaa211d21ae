package com.privavik.copilot4eclipse.utils;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Helpers for the Copilot4Eclipse plug-ins.
 */
public class Copilot4EclipseUtils
{

	/**
	 * @return the workbench Preferences dialog, not yet open, on the page with the given id,
	 *         with the active shell as parent
	 */
	public static PreferenceDialog createCopilot4EclipsePrefs(String pageId)
	{
		return PreferencesUtil.createPreferenceDialogOn(PlatformUIUtil.getActiveShell(), pageId, null, null);
	}
}
