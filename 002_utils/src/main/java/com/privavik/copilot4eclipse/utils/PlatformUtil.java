package com.privavik.copilot4eclipse.utils;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Platform helpers that need neither SWT nor the workbench.
 */
public class PlatformUtil
{

	/**
	 * @return true when running on Linux
	 */
	public static boolean isLinuxPlatform()
	{
		return Platform.OS_LINUX.equals(Platform.getOS());
	}

	/**
	 * @return the shared OK status
	 */
	public static IStatus getOKStatus()
	{
		return Status.OK_STATUS;
	}

	/**
	 * @return true when the text is null or has no characters
	 */
	public static boolean isNullOrEmpty(String text)
	{
		return text == null || text.isEmpty();
	}

	/**
	 * Replaces each space by %20, so that the text can be read as a URL.
	 */
	public static String urlEncodeForSpaces(char[] input)
	{
		StringBuilder result = new StringBuilder();
		for (char c : input)
		{
			if (c == ' ')
				result.append("%20"); //$NON-NLS-1$
			else
				result.append(c);
		}
		return result.toString();
	}
}
