/*
 * Exercises the workbench helpers inside a running workbench on the display thread. Look-ups are
 * compared by identity with what the platform API returns, including one call made from a worker
 * thread while events are pumped. A view is opened and hidden again. A one-page preference dialog
 * is driven by a timer that inspects it and presses its default button. Each test leaves the page
 * layout as it found it.
 */
package com.privavik.copilot4eclipse.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

/**
 * Look-ups, the one-page preference dialog and views, in the running workbench.
 */
public class WorkbenchTest {

    private static final String PROPERTIES_VIEW = "org.eclipse.ui.views.PropertySheet";

    @Test
    public void lookupsReturnTheRunningWindow() throws Exception {
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        assertNotNull(window);
        assertSame(window, PlatformUIUtil.getActiveWorkbenchWindow());
        assertSame(window.getShell(), PlatformUIUtil.getActiveShell());
        IWorkbenchPage page = window.getActivePage();
        assertSame(page, PlatformUIUtil.getActivePage());
        assertSame(page.getActivePart(), PlatformUIUtil.getActivePart());
        assertSame(page.getActiveEditor(), PlatformUIUtil.getActiveEditor());
        // The first open view's id is used so the check does not rely on a particular layout; at
        // least one view must be open.
        String viewId = page.getViewReferences()[0].getId();
        assertSame(page.findView(viewId), PlatformUIUtil.getView(viewId));
        assertNull(PlatformUIUtil.getView("no.such.view"));
        assertSame(PlatformUI.getWorkbench(), PlatformUIUtil.getWorkbench());
        assertSame(PlatformUI.getWorkbench(), PlatformUIUtil.getActiveWorkbench());

        // off the display thread the window is looked up on it
        AtomicReference<IWorkbenchWindow> fromJob = new AtomicReference<>();
        Thread thread = new Thread(() -> fromJob.set(PlatformUIUtil.getActiveWorkbenchWindow()));
        thread.start();
        // The display thread keeps dispatching events while the worker runs; the helper does its
        // look-up on this thread, so a plain join here would deadlock.
        while (thread.isAlive()) {
            Display.getCurrent().readAndDispatch();
        }
        assertSame(window, fromJob.get());
    }

    @Test
    public void openViewShowsTheNamedView() {
        IWorkbenchPage page = PlatformUIUtil.getActivePage();
        // The view must start closed, or the openView call below would prove nothing.
        assertNull(page.findView(PROPERTIES_VIEW));
        PlatformUIUtil.openView(PROPERTIES_VIEW);
        assertNotNull(PlatformUIUtil.getView(PROPERTIES_VIEW));
        // Hiding the view restores the layout for the other tests sharing this workbench.
        page.hideView(PlatformUIUtil.getView(PROPERTIES_VIEW));
        assertNull(page.findView(PROPERTIES_VIEW));
        // an unknown view is logged, not thrown
        PlatformUIUtil.openView("no.such.view");
    }

    @Test
    public void showPreferencePageShowsOnlyThatPage() {
        PreferencePage page = new PreferencePage("One Page") {
            @Override
            protected Control createContents(Composite parent) {
                return new Label(parent, SWT.NONE);
            }
        };
        AtomicReference<Object> shown = new AtomicReference<>();
        // The open call below blocks until the dialog closes, so the checks run from a timer 500
        // ms later, inside the dialog's event loop.
        Display.getCurrent().timerExec(500, () -> {
            Shell shell = Display.getCurrent().getActiveShell();
            // A JFace window stores itself as its shell's data, which gives access to the dialog.
            PreferenceDialog dialog = (PreferenceDialog) shell.getData();
            shown.set(dialog.getSelectedPage());
            // One root node means only the given page is listed.
            assertEquals(1, dialog.getPreferenceManager().getRootSubNodes().length);
            pressOk(shell);
        });
        // The result is true because OK is pressed. The shown reference is set only if the timer
        // ran while the dialog was open.
        assertTrue(PlatformUIUtil.showPreferencePage(PlatformUIUtil.getActiveShell(), "one.page", page));
        assertSame(page, shown.get());
    }

    /**
     * Walks the widget tree depth-first and sends a selection event to the shell's default button,
     * which in a JFace dialog is OK. If there is no default button, nothing is sent.
     */
    private static void pressOk(Control control) {
        if (control instanceof Button && ((Button) control).getShell().getDefaultButton() == control) {
            control.notifyListeners(SWT.Selection, null);
        } else if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                pressOk(child);
            }
        }
    }
}
