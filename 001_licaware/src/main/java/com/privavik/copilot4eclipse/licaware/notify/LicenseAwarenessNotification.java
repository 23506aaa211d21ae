/*
 * Builds the popup telling the user they run the free individual license and offering two links.
 * The popup uses the given shell's display and takes that shell as its parent. Its content area
 * stacks the message link, a spacer on platforms other than Linux, and a settings link at the
 * lower right. The first link opens the corporate license link and closes the popup; the second
 * runs the command that opens the license preference page.
 */
package com.privavik.copilot4eclipse.licaware.notify;

import com.privavik.copilot4eclipse.Copilot4Eclipse;
import com.privavik.copilot4eclipse.Copilot4EclipseImages;
import com.privavik.copilot4eclipse.utils.PlatformUIUtil;
import com.privavik.copilot4eclipse.utils.PlatformUtil;
import com.privavik.copilot4eclipse.utils.Utils;

import org.eclipse.jface.notifications.AbstractNotificationPopup;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

public class LicenseAwarenessNotification extends AbstractNotificationPopup {

    public static final int TITLE_HEIGHT = 24;
    public static final int DEFAULT_MARGIN = 5;

    public LicenseAwarenessNotification(Shell shell, int style) {
        super(shell.getDisplay(), style);
        setParentShell(shell);
    }

    @Override
    protected String getPopupShellTitle() {
        return "Copilot4Eclipse License";
    }

    @Override
    protected Image getPopupShellImage(int maximumHeight) {
        return Copilot4EclipseImages.getImage("INFORMATION");
    }

    @Override
    protected Control createContents(Composite parent) {
        // The casts below assume the parent has a GridLayout once super.createContents has run.
        Control contents = super.createContents(parent);
        ((GridLayout)parent.getLayout()).marginWidth = DEFAULT_MARGIN;
        ((GridLayout)parent.getLayout()).marginHeight = DEFAULT_MARGIN;
        return contents;
    }

    @Override
    protected void createContentArea(Composite parent) {
        Composite composite = new Composite(parent, SWT.WRAP);
        GridLayout layout = new GridLayout(1, false);
        composite.setLayout(layout);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        composite.setLayoutData(gridData);

        // The <a> tag marks the clickable part for the SWT Link widget, and only that part fires
        // the selection listener.
        String licenseUseText = "You are using Copilot4Eclipse with the free \"Individual License\". "
            	+"Copilot4Eclipse is also available with a Corporate License. <a>Learn more</a>\n";

        Link link = new Link(composite, SWT.CENTER|SWT.WRAP);
        link.setText(licenseUseText);
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		link.setLayoutData(gridData);
        link.addListener(SWT.Selection, event -> handleLearnMoreAction());

    	// On platforms other than Linux the spacer takes the spare height; on Linux the settings
    	// link gets a larger height hint below instead.
    	if (!PlatformUtil.isLinuxPlatform()) {
            Label spacer = new Label(composite, SWT.NONE);
            GridData spacerGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
            spacer.setLayoutData(spacerGridData);
        }
        Link licenseSettingsLink = new Link(composite, SWT.NONE);
        licenseSettingsLink.setText("<a>License Settings</a>");
        // END and BOTTOM keep the link at the lower right of its cell.
        GridData settingsGridData = new GridData(SWT.END, SWT.BOTTOM, true, true);
        settingsGridData.heightHint = 25;
        // Add some extra height on Linux
        if (PlatformUtil.isLinuxPlatform()) {
        	// On Linux the hint becomes 25 + 60 = 85 pixels.
        	settingsGridData.heightHint += 60;
        }
        settingsGridData.verticalIndent = 10;
        licenseSettingsLink.setLayoutData(settingsGridData);
        licenseSettingsLink.addListener(SWT.Selection, event -> handleLicenseSettingsAction());
    }

	void handleLearnMoreAction() {
		try {
			// The popup closes only if opening the link throws nothing; any failure is rethrown
			// unchecked.
			PlatformUIUtil.openLink(Copilot4Eclipse.CORPORATE_LICENSE_URL);
			close();
		} catch (Exception ex) {
			throw new RuntimeException("Command 1 failed", ex);
		}
	}

	void handleLicenseSettingsAction() {
		try {
			// Runs the command by its id with no parameters; the popup stays open.
			Utils.getHandleService().executeCommand(OpenLicenseInfoHandler.CMD_ID, null);
		} catch (Exception ex) {
			throw new RuntimeException("Command 1 failed", ex);
		}
	}

}
