package com.privavik.copilot4eclipse;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Image;

/**
 * Images of the Copilot4Eclipse plug-ins, taken from the platform.
 */
public class Copilot4EclipseImages {

	/**
	 * @return the image for the key ("INFORMATION": the platform's information icon), or null
	 *         for an unknown key; the platform owns it, so callers must not dispose it
	 */
	public static Image getImage(String key) {
		if ("INFORMATION".equals(key)) { //$NON-NLS-1$
			return JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_INFO);
		}
		return null;
	}
}
