/*
 * Tests PlatformUIUtil's single-file validator and selection helpers on a real project and file in
 * the test workspace. An element can be the resource itself or an IAdaptable that hands the
 * resource out, so each helper is checked with both forms. The last test opens the Project
 * Explorer and checks that reselectProject changes the view's selection for an ObjectPluginAction
 * but not for a plain Action.
 */
package com.privavik.copilot4eclipse.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.internal.ObjectPluginAction;
import org.junit.jupiter.api.Test;

/**
 * The single-file validator and the selection helpers, on real workspace resources.
 */
public class SelectionTest {

    /**
     * Creates the project and the empty file only when they are absent, so every test shares them.
     * The project is opened on each call, because an existing project may be closed.
     */
    private static IFile file() throws Exception {
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("selection");
        if (!project.exists()) {
            project.create(null);
        }
        project.open(null);
        IFile file = project.getFile("a.txt");
        if (!file.exists()) {
            file.create(new ByteArrayInputStream(new byte[0]), true, null);
        }
        return file;
    }

    /** Adapts to the given resource, as a view's model element does. */
    private static IAdaptable adaptingTo(IResource resource) {
        return new IAdaptable() {
            @Override
            public <T> T getAdapter(Class<T> type) {
                // Hands out the resource only for a type it is an instance of, otherwise null, so
                // the helpers have to go through getAdapter to reach it.
                return type.isInstance(resource) ? type.cast(resource) : null;
            }
        };
    }

    @Test
    public void validatorAcceptsNoneOrOneFile() throws Exception {
        IFile file = file();
        PlatformUIUtil.SingleFileSelectionValidator validator = new PlatformUIUtil.SingleFileSelectionValidator();
        // An empty selection is OK, and so is a single file, whether given directly or through an
        // adapter.
        assertTrue(validator.validate(new Object[0]).isOK());
        assertTrue(validator.validate(new Object[] { file }).isOK());
        assertTrue(validator.validate(new Object[] { adaptingTo(file) }).isOK());

        // Two elements fail even when both are the same file; a project fails with the file-only
        // message.
        IStatus two = validator.validate(new Object[] { file, file });
        assertEquals(IStatus.ERROR, two.getSeverity());
        assertEquals(PlatformMessages.UIUtil_error_only_one_element_selection, two.getMessage());
        IStatus folder = validator.validate(new Object[] { file.getProject() });
        assertEquals(IStatus.ERROR, folder.getSeverity());
        assertEquals(PlatformMessages.UIUtil_error_only_file_selection, folder.getMessage());
    }

    @Test
    public void extractSelectionFindsTheResource() throws Exception {
        IFile file = file();
        assertSame(file, PlatformUIUtil.extractSelection(new StructuredSelection(file)));
        assertSame(file, PlatformUIUtil.extractSelection(new StructuredSelection(adaptingTo(file))));
        // A string cannot adapt to a resource, and a text selection is not structured, so both
        // give null.
        assertNull(PlatformUIUtil.extractSelection(new StructuredSelection("text")));
        assertNull(PlatformUIUtil.extractSelection(new TextSelection(0, 1)));
    }

    @Test
    public void resourcesOfTypeChecksEveryElement() throws Exception {
        IFile file = file();
        assertTrue(PlatformUIUtil.areSelectedResourcesOfType(new StructuredSelection(file), IFile.class));
        assertFalse(PlatformUIUtil.areSelectedResourcesOfType(
                new StructuredSelection(new Object[] { file, file.getProject() }), IFile.class));
        // An empty selection counts as all of the given type.
        assertTrue(PlatformUIUtil.areSelectedResourcesOfType(StructuredSelection.EMPTY, IFile.class));
    }

    @Test
    public void reselectProjectRevealsOnlyForObjectActions() throws Exception {
        IFile file = file();
        IViewPart explorer = PlatformUIUtil.getActivePage().showView(IPageLayout.ID_PROJECT_EXPLORER);
        ISelectionProvider provider = explorer.getSite().getSelectionProvider();
        // Drains pending UI events so that the explorer shows the project before a selection is
        // set on it.
        while (Display.getCurrent().readAndDispatch()) {
            // let the explorer show the new project
        }
        provider.setSelection(StructuredSelection.EMPTY);
        // A plain Action leaves the view's selection empty.
        PlatformUIUtil.reselectProject(explorer, new Action() { }, new StructuredSelection(file));
        assertTrue(provider.getSelection().isEmpty());

        // Any configuration element can be used to build the action; the test only needs an action
        // of this class.
        IAction objectAction = new ObjectPluginAction(
                Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.views")[0], "a", IAction.AS_PUSH_BUTTON);
        PlatformUIUtil.reselectProject(explorer, objectAction, new StructuredSelection(file));
        // With the object action, the file becomes the view's first selected element.
        assertEquals(file, ((IStructuredSelection) provider.getSelection()).getFirstElement());
    }
}
