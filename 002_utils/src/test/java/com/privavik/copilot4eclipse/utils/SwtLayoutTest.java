/*
 * Builds a three-column shell holding a tab folder, one tab and a nested button. It checks the
 * layout data that PlatformUIUtil sets, and checks that disableAllControls reaches every level of
 * the tree. The shell is disposed in finally, so a failed assertion leaves no window open.
 */
package com.privavik.copilot4eclipse.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.junit.jupiter.api.Test;

/**
 * Tab folder, tab, vertical grabbing and disabling a control tree.
 */
public class SwtLayoutTest {

    @Test
    public void tabsAreBuiltAndAllControlsDisabled() {
        Shell shell = new Shell();
        try {
            shell.setLayout(new GridLayout(3, false));
            TabFolder folder = PlatformUIUtil.createTabFolder(shell);
            // The folder is expected to span all three columns of the parent's grid.
            assertEquals(3, ((GridData) folder.getLayoutData()).horizontalSpan);

            Composite pane = PlatformUIUtil.createTab(folder, "General", 2);
            assertEquals("General", folder.getItem(0).getText());
            assertSame(pane, folder.getItem(0).getControl());
            assertEquals(2, ((GridLayout) pane.getLayout()).numColumns);

            Composite inner = new Composite(pane, SWT.NONE);
            Button button = new Button(inner, SWT.PUSH);
            // setVerticalGrabbing gets a control that already has GridData, and the test checks
            // that the grab flag is set on that same data.
            button.setLayoutData(new GridData());
            PlatformUIUtil.setVerticalGrabbing(button);
            assertTrue(((GridData) button.getLayoutData()).grabExcessVerticalSpace);

            // Disabling from the shell must reach the folder, the tab's composite, the inner
            // composite and the button two levels below the tab.
            PlatformUIUtil.disableAllControls(shell);
            assertFalse(folder.getEnabled());
            assertFalse(pane.getEnabled());
            assertFalse(inner.getEnabled());
            assertFalse(button.getEnabled());
        } finally {
            shell.dispose();
        }
    }
}
