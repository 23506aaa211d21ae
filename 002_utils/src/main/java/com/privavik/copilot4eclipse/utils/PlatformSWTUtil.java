package com.privavik.copilot4eclipse.utils;

import org.eclipse.swt.widgets.Display;

/**
 * SWT helpers that do not need the workbench.
 */
public class PlatformSWTUtil
{

	/**
	 * Runs the runnable on the display thread and returns once it has run: at once when called
	 * on that thread, else through syncExec.
	 */
	public static void invokeOnDisplayThread(Runnable runnable)
	{
		if (Display.getCurrent() != null)
		{
			runnable.run();
		}
		else
		{
			Display.getDefault().syncExec(runnable);
		}
	}
}
