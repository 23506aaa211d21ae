package com.privavik.copilot4eclipse.utils;

import java.util.concurrent.ThreadLocalRandom;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * General helpers.
 */
public class Utils
{

	/**
	 * @return a random value from min to max, both included
	 */
	public static long randomLong(long min, long max)
	{
		return ThreadLocalRandom.current().nextLong(min, max + 1);
	}

	/**
	 * @return the workbench's handler service
	 */
	public static IHandlerService getHandleService()
	{
		return PlatformUI.getWorkbench().getService(IHandlerService.class);
	}
}
