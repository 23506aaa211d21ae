/*
 * Builds LicensePreferencePage on a bare shell and finds its radio buttons by walking the control
 * tree. It then checks what performOk and performDefaults do to the persisted license type and to
 * the notifier. Each test starts from the individual type with the notifier running. Afterwards
 * the shell is disposed and that state is set up again, so a test that persisted corporate does
 * not affect the next.
 */
package com.privavik.copilot4eclipse.licaware.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.privavik.copilot4eclipse.licaware.LicAwareManager;
import com.privavik.copilot4eclipse.licaware.TestSupport;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The License page shows and persists the license type, and the manager follows what it persists.
 */
public class LicensePreferencePageTest {

    private final LicAwareManager manager = LicAwareManager.getInstance();
    /**
     * Set by createPage; close disposes it, so every test must call createPage.
     */
    private Shell shell;
    private LicensePreferencePage page;
    private Button individual;
    private Button corporate;

    @BeforeEach
    public void openPage() {
        TestSupport.waitForStartup();
    }

    @AfterEach
    public void close() {
        shell.dispose();
        TestSupport.waitForStartup();
    }

    private void createPage() {
        shell = new Shell();
        page = new LicensePreferencePage();
        page.createControl(shell);
        List<Button> radios = new ArrayList<>();
        collectRadios(page.getControl(), radios);
        // Radios are collected in depth-first child order, so the first is taken as individual and
        // the second as corporate; reordering the page's controls would swap them.
        individual = radios.get(0);
        corporate = radios.get(1);
    }

    private static void collectRadios(Control control, List<Button> radios) {
        if (control instanceof Button && (control.getStyle() & SWT.RADIO) != 0) {
            radios.add((Button) control);
        } else if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                collectRadios(child, radios);
            }
        }
    }

    @Test
    public void okPersistsTheChoiceAndStopsTheNotifier() {
        createPage();
        assertTrue(individual.getSelection());
        assertFalse(corporate.getSelection());

        individual.setSelection(false);
        corporate.setSelection(true);
        // Changing the selection alone persists nothing.
        assertEquals("individual", manager.getPersistedLicenseType());
        page.performOk();
        assertEquals("corporate", manager.getPersistedLicenseType());
        assertFalse(manager.getNotifier().isRunning());

        // Rebuilding the page shows that its initial selection comes from the stored value.
        shell.dispose();
        createPage();
        assertTrue(corporate.getSelection());
        assertFalse(individual.getSelection());
    }

    @Test
    public void restoreDefaultsSelectsIndividualWithoutPersisting() {
        manager.setPersistedLicenseType("corporate");
        createPage();
        page.performDefaults();
        assertTrue(individual.getSelection());
        assertFalse(corporate.getSelection());
        // Restore Defaults only changes the selection; the stored corporate value remains until
        // performOk.
        assertEquals("corporate", manager.getPersistedLicenseType());
    }
}
