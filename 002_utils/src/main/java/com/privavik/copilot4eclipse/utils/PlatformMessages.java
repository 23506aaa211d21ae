package com.privavik.copilot4eclipse.utils;

/**
 * Messages of the platform helpers.
 */
public class PlatformMessages
{
	public static final String UIUtil_error_only_one_element_selection = "Only one element may be selected."; //$NON-NLS-1$
	public static final String UIUtil_error_only_file_selection = "Only a file may be selected."; //$NON-NLS-1$
}
