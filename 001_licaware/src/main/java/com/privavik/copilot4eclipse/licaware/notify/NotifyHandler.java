/*
 * Command handler that shows the license popup at once through the manager's shared notifier,
 * whether or not the scheduler is running, and returns null.
 */
package com.privavik.copilot4eclipse.licaware.notify;

import com.privavik.copilot4eclipse.licaware.LicAwareManager;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class NotifyHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		LicAwareManager.getInstance().getNotifier().showNotification();
		return null;
	}

}
