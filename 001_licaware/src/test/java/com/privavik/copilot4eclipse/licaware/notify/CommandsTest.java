/*
 * Runs the two commands through the workbench handler service, and calls the popup's settings
 * action directly, then checks which window appears. Popups are found by the window object stored
 * as shell data and are disposed after each test. The Preferences dialog is modal, so a timer is
 * armed before the call that opens it. The timer records the dialog's selected page class in
 * pageSeen and closes the dialog, which lets the blocking call return.
 */
package com.privavik.copilot4eclipse.licaware.notify;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.privavik.copilot4eclipse.licaware.TestSupport;
import com.privavik.copilot4eclipse.licaware.preferences.LicensePreferencePage;
import com.privavik.copilot4eclipse.utils.PlatformUIUtil;
import com.privavik.copilot4eclipse.utils.Utils;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The show-notification and open-license-info commands that plugin.xml registers, and the popup's
 * License Settings link.
 */
public class CommandsTest {

    /**
     * Written by the timer callback while the dialog's modal loop runs; it stays null if the
     * dialog was never found.
     */
    private Class<?> pageSeen;

    @BeforeEach
    public void started() {
        TestSupport.waitForStartup();
    }

    @AfterEach
    public void closePopup() {
        Shell popup = TestSupport.findShell(LicenseAwarenessNotification.class);
        if (popup != null) {
            popup.dispose();
        }
    }

    @Test
    public void showNotificationCommandOpensThePopup() throws Exception {
        Utils.getHandleService().executeCommand("com.privavik.copilot4eclipse.commands.showLicenseNotificationCommand", null);
        assertNotNull(TestSupport.findShell(LicenseAwarenessNotification.class));
    }

    @Test
    public void openLicenseInfoCommandOpensTheLicensePage() throws Exception {
        // The timer has to be armed before executeCommand, because opening the dialog blocks this
        // thread until the dialog closes.
        closePreferencesWhenOpen();
        Utils.getHandleService().executeCommand(OpenLicenseInfoHandler.CMD_ID, null);
        assertEquals(LicensePreferencePage.class, pageSeen);
    }

    @Test
    public void licenseSettingsLinkOpensTheLicensePage() {
        // The popup is built by hand on the active shell, so the link is tested without waiting
        // for the notifier's schedule.
        LicenseAwarenessNotification popup = new LicenseAwarenessNotification(PlatformUIUtil.getActiveShell(), 0);
        popup.open();
        closePreferencesWhenOpen();
        popup.handleLicenseSettingsAction();
        assertEquals(LicensePreferencePage.class, pageSeen);
    }

    /**
     * The Preferences dialog is modal: it is looked at and closed from inside its own event loop.
     */
    private void closePreferencesWhenOpen() {
        pageSeen = null;
        Runnable check = new Runnable() {
            @Override
            public void run() {
                Shell shell = TestSupport.findShell(PreferenceDialog.class);
                if (shell == null) {
                    // Polls again every 100 ms until the dialog's shell exists; these timers fire
                    // inside the dialog's own event loop.
                    Display.getCurrent().timerExec(100, this);
                    return;
                }
                PreferenceDialog dialog = (PreferenceDialog) shell.getData();
                pageSeen = dialog.getSelectedPage().getClass();
                dialog.close();
            }
        };
        Display.getCurrent().timerExec(100, check);
    }
}
