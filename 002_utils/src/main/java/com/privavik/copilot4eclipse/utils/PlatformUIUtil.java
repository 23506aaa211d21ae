/*
 * Static helpers for Eclipse workbench UI code, layered on PlatformSWTUtil. They cover looking up
 * the active window, page, part, editor and view, building SWT tabs, checking selections, looking
 * up colors and images, opening links, views and preference dialogs, and detecting a dark theme.
 * The active-object getters form a chain: getActiveWorkbenchWindow resolves the window on the
 * display thread and getActivePage builds on it. getActivePart, getActiveEditor and getView build
 * on the page, so each returns null as soon as any link in the chain is missing. Color helpers
 * convert between RGB, six-digit hex strings and "r,g,b" text, and cache Color objects in the
 * JFace color registry.
 */
package com.privavik.copilot4eclipse.utils;

import java.net.URL;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.eclipse.ui.internal.ObjectPluginAction;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.osgi.framework.Bundle;

public class PlatformUIUtil extends PlatformSWTUtil
{

	/**
	 * @return null if no workbench window is active
	 */
	public static Shell getActiveShell()
	{
		IWorkbenchWindow window = getActiveWorkbenchWindow();
		return window != null ? window.getShell() : null;
	}
  
	/**
	 * @return the active workbench page - null if no workbench
	 *  window is active.
	 */
	public static IWorkbenchPage getActivePage()
	{
		IWorkbenchWindow window = getActiveWorkbenchWindow();
		return window != null ? window.getActivePage() : null;
	}
  
	/**
	 * @return the active workbench part - null if not available
	 */
	public static IWorkbenchPart getActivePart()
	{
		IWorkbenchPage page = getActivePage();
		return page != null ? page.getActivePart() : null;
	}   

	/**
	 * @return the active editor.
	 */
	public static IEditorPart getActiveEditor()
	{
		IWorkbenchPage page = getActivePage();
		return page != null ? page.getActiveEditor() : null;
	}

	/**
	 * Returns the view part with the given id from the active page.
	 * @param viewId the id of the view
	 * @return the view part, or null if not found
	 */
	public static IViewPart getView(String viewId)
	{
		IWorkbenchPage page = getActivePage();
		if(page == null)
		  return null;
		return page.findView(viewId);
	}
	/**
	 * @return the workbench.
	 */
	public static IWorkbench getWorkbench()
	{
		return PlatformUI.getWorkbench();
	}


	/**
	 * @return the workbench.
	 */
	public static IWorkbench getActiveWorkbench()
	{
		return getWorkbench(); // currently impl equals
	}
  
	/**
	 * closes the workbench
	 */
	public static void closeWorkbench()
	{
		IWorkbench workbench = getWorkbench();
		if(workbench != null)
		  workbench.close();
	}

	/**
	 * @return null if no workbench window is active
	 */
	public static IWorkbenchWindow getActiveWorkbenchWindow()
	{
		// A local Runnable carries the result back out: run stores the active window in a field on
		// the display thread, and the caller reads that field after invokeOnDisplayThread returns,
		// so the value is null if run has not executed by then or if the workbench has no active
		// window.
		class SwtRunner implements Runnable {
			private IWorkbenchWindow window;
			
			public IWorkbenchWindow getWindow()
			{
				return window;
			}
	
			public void computeActiveWindow()
			{
				invokeOnDisplayThread(this);
			}
			
			@Override
			public void run()
			{
				window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			}
		}
		SwtRunner runner = new SwtRunner();
		runner.computeActiveWindow();
		return runner.getWindow();
	}
	
	public static Composite createTab(TabFolder tabFolder, String label, int columns)
	{
		// The pane is parented to the folder rather than to the item because TabItem.setControl
		// only accepts a child of its own folder; each pane gets a GridLayout with the requested
		// column count and columns of unequal width.
		TabItem tab = new TabItem(tabFolder, SWT.NULL);
		Composite pane = new Composite(tabFolder, SWT.NONE);
		pane.setLayout(new GridLayout(columns, false));
		tab.setText(label);
		tab.setControl(pane);
		return pane;			
	}
	
    public static TabFolder createTabFolder(Composite composite) 
    {
		TabFolder tabFolder = new TabFolder(composite, SWT.NONE);
		GridData tabFolderLayoutData = new GridData(GridData.FILL_BOTH);
		// Spans three columns, so the folder fills a full row only when the parent composite uses
		// a three-column GridLayout.
		tabFolderLayoutData.horizontalSpan = 3;
		tabFolder.setLayoutData(tabFolderLayoutData);
		return tabFolder;
	}
    
	public static class SingleFileSelectionValidator implements ISelectionStatusValidator {
		@Override
		public IStatus validate(Object[] selection) {
			// Two or more elements fail and an empty selection passes as OK; a single element is
			// cast to IAdaptable and passes only if it adapts to IFile.
			if (selection.length > 1) {
				return new Status(IStatus.ERROR, "a", 1,
						PlatformMessages.UIUtil_error_only_one_element_selection, null);
			} else if (selection.length == 0) {
				return PlatformUtil.getOKStatus();
			}
			IAdaptable adaptable = (IAdaptable) selection[0];
			if (adaptable.getAdapter(IFile.class) == null) {
				return new Status(IStatus.ERROR, "a", 1, PlatformMessages.UIUtil_error_only_file_selection, null);
			}
			return PlatformUtil.getOKStatus();
		}
	}
    
    public static void setVerticalGrabbing (Control control)
	{
		// Precondition: the control's layout data must already be a GridData; any other type makes
		// the cast throw ClassCastException, and with no layout data set the assignment throws
		// NullPointerException.
		GridData data = (GridData) control.getLayoutData ();
		data.grabExcessVerticalSpace = true;
	}
    
	/**
	 * Recursive method that will disable all controls and their sub controls from
	 * the argument in, to the last child
	 * 
	 * @param control the parent control to disable its children
	 */
	public static void disableAllControls (Control control)
	{
		// Disables the given control first and then recurses depth-first into every child of a
		// Composite, so the whole subtree ends up disabled; a leaf control ends the recursion.
		if (control == null) return;
		control.setEnabled (false);
		if (control instanceof Composite)
		{
			Control[] children = ((Composite) control).getChildren ();
			for (int i = 0; i < children.length; i++)
			{
				disableAllControls (children[i]);
			}
		}
		else
		{
			return;
		}
	}
	
	public static IResource extractSelection(ISelection sel) {
		if (!(sel instanceof IStructuredSelection))
			return null;
		IStructuredSelection ss = (IStructuredSelection) sel;
		// Only the first element counts: a direct IResource is returned as is and anything else is
		// adapted to IResource, while a non-structured selection or a non-adaptable element gives
		// null.
		Object element = ss.getFirstElement();
		if (element instanceof IResource)
			return (IResource) element;
		if (!(element instanceof IAdaptable))
			return null;
		IAdaptable adaptable = (IAdaptable) element;
		return adaptable.getAdapter(IResource.class);
	}

	public static boolean areSelectedResourcesOfType (IStructuredSelection selection, Class resourceMask)
	{
		// Stops at the first element that is not an instance of resourceMask; an empty selection
		// yields true because the loop never runs.
		Iterator resources = selection.iterator ();
		boolean result = true;
		while (result && resources.hasNext ())
		{
			Object next = resources.next ();
			if (!resourceMask.isInstance (next))
				result = false;
		}
		return result;
	}
	
	public static Color getColor(RGB rgb) {
		if (rgb == null) {
			return null;
		}
		// The registry is keyed by RGB.toString(), so the first request for a value registers it
		// and creates the Color, and later requests with equal components get the same
		// registry-owned Color back.
		Color color = JFaceResources.getColorRegistry().get(rgb.toString());
		if (color == null) {
			JFaceResources.getColorRegistry().put(rgb.toString(), rgb);
			color = JFaceResources.getColorRegistry().get(rgb.toString());
		}
		return color;
	}
	
	public static boolean openLink (String href)
	{
		if (href.startsWith ("file:") || href.startsWith ("http:") || href.startsWith ("https:"))
		{
			if (href.startsWith ("file:"))
			{
				href = href.substring (5);
				while (href.startsWith ("/"))
				{
					href = href.substring (1);
				}
				href = "file:///" + href;
			}
			IWorkbenchBrowserSupport support = PlatformUI.getWorkbench ().getBrowserSupport ();
			try
			{
				// Any failure while getting the external browser, building the URL or opening it
				// is logged, and the method then falls through to return false.
				IWebBrowser browser = support.getExternalBrowser ();
				browser.openURL (new URL (PlatformUtil.urlEncodeForSpaces (href.toCharArray ())));
				return true;
			}
			catch (Exception e)
			{
				Copilot4EclipseUtilsPlugin.getDefault ().logError (e);
			}
		}
		else
		{
			// Anything without a file, http or https prefix is handed to the operating system
			// through Program.launch, and the return value follows whether that launch succeeded.
			if (Program.launch (href))
			{
				return true;
			}
		}
		return false;
	}
	
	public static ImageDescriptor getEditorImageDescriptor (String theFilename) {
		// A null or empty name gives null; otherwise the trimmed name is looked up in the editor
		// registry, which returns the icon of the editor associated with that file name.
		if (PlatformUtil.isNullOrEmpty(theFilename)) return null;
		return getWorkbench () .getEditorRegistry ().getImageDescriptor (theFilename.trim ());
	}
	
	public static boolean showPreferencePage (Shell shell, String id, IPreferencePage page) 
	{
		// We have to do this stuff so we can give the preference page we've hooked up to the preference dialog
		// directly
		final IPreferenceNode targetNode = new PreferenceNode (id, page);
		// A fresh manager that holds only this one node makes the dialog show just the given page,
		// and that page's label is shown as the dialog message.
		PreferenceManager manager = new PreferenceManager ();
		manager.addToRoot (targetNode);
		final PreferenceDialog dialog = new PreferenceDialog (shell, manager);
		// The one-element array lets the anonymous Runnable hand the OK result back;
		// BusyIndicator.showWhile runs it on the calling thread and returns only after the modal
		// dialog closes, so result[0] is set before it is read.
		final boolean[] result = new boolean[1];
		BusyIndicator.showWhile (shell.getDisplay (), new Runnable () {
			public void run ()
			{
				dialog.create ();
				dialog.setMessage(targetNode.getLabelText());
				result[0] = dialog.open () == Window.OK;
			}
		});
		return result[0];
	}
	
	public static void reselectProject( IWorkbenchPart part, IAction action, ISelection selection ){
		// Reveals the selection only when the action is an ObjectPluginAction, the part is an
		// ISetSelectionTarget and the selection is non-null; in every other case it does nothing.
		if(action instanceof ObjectPluginAction &&
		   part instanceof org.eclipse.ui.part.ISetSelectionTarget &&
		   selection != null ) 
		  ((ISetSelectionTarget)part).selectReveal(selection);
	}

	public static String convertRGB2HexString(RGB theRGB) {
		// Packs the components into one int and left-pads the hex text to six digits: RGB(0, 0,
		// 255) gives val 255 and hex "ff", and "0000" plus "ff" yields "0000ff".
		int val = ((theRGB.red << 16) + (theRGB.green << 8) + (theRGB.blue));
		String result = Integer.toHexString (val);
		String answer = "000000"; //$NON-NLS-1$
		answer = answer.substring(0, 6-result.length()) + result; 
		return answer;
	}

	public static RGB convertHexString2RGB(String colorText) {
		RGB color = null;
		if (!PlatformUtil.isNullOrEmpty(colorText)) {
			try {
				// The text must be bare hex with no prefix: "ff8000" parses to 0xFF8000 and splits
				// into 255, 128 and 0, while text that cannot be parsed leaves the result null.
				int colorValue = Integer.parseInt(colorText, 16);
				int r = (colorValue >> 16) & 0xFF;
				int g = (colorValue >> 8) & 0xFF;
				int b = colorValue & 0xFF;

				color = new RGB(r, g, b);
			} catch (NumberFormatException e) {
				// Consume the exception
			}
		}

		return color;
	}
	
	public static RGB convertRGBString2RGB(String rgbString) {
		// Expects exactly three comma-separated integers, each trimmed, such as "255, 128, 0"; any
		// other count, or a part that is not numeric, returns null.
		String colorCodes[]=rgbString.split(","); //$NON-NLS-1$
		if(colorCodes.length!=3) return null;
		RGB rgb=null;
		try{
			rgb=new RGB(Integer.parseInt(colorCodes[0].trim()),Integer.parseInt(colorCodes[1].trim()),Integer.parseInt(colorCodes[2].trim()));
		}catch (NumberFormatException e) {
			// Malformed values yield null
		}
		return rgb;
	}

	public static ImageDescriptor createImageDescriptor(Bundle bundle, IPath path) {

		// Looks the path up inside the bundle; a path that is not found gives null instead of a
		// descriptor.
		java.net.URL url= FileLocator.find(bundle, path, null);

		if( url!=null ) {
			return ImageDescriptor.createFromURL(url);
		}
		return null;
	}
	
	public static void openView (final String theViewId) {
		openView(theViewId, IWorkbenchPage.VIEW_ACTIVATE);
	}
	
	public static void openView (final String theViewId, final int viewMode) {
		// Runs on the display thread; any failure, including a missing active page, is logged with
		// the view id rather than thrown to the caller.
		invokeOnDisplayThread(new Runnable() {
			public void run() {
				try {
					IWorkbenchPage activePage = getActivePage ();
					activePage.showView(theViewId, null, viewMode);	
				} catch (Exception ex) {
					Copilot4EclipseUtilsPlugin.getDefault().logError("Unable to open view " + theViewId, ex);
				}
			}
		});
	}
	
	public static boolean isEclipseDarkTheme()
	{
		// Reads the theme id from the instance-scope preferences of the CSS theme node; because of
		// the prefix match, any id that begins with the dark theme id counts, and a missing id
		// counts as not dark.
		String activeTheme = InstanceScope.INSTANCE.getNode("org.eclipse.e4.ui.css.swt.theme").get("themeid", null);
		
		if(activeTheme != null && activeTheme.startsWith("org.eclipse.e4.ui.css.theme.e4_dark"))
		{
			return true;	
		}
		else 
		{
			return false;
		}
	}
	
	
	/**
	 * Determines if a dark theme is used by checking if the system background color
	 * is dark, or if any dark theme is used is active.
	 * 
	 * @return true if the background color is dark, false otherwise
	 */
	public static boolean isDarkThemeUsed() {
		//Eclipse Dark theme is active
		if (isEclipseDarkTheme()) {
			return true;
		}
		//DevStyle dark theme is active
		if (isDevStyleDark()) {
			return true;
		}
		//System background color is dark
		Color color = Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
		RGB rgb = color.getRGB();
		// The fallback checks the brightness of the widget background: an integer average of the
		// three components below 127 means dark, so (60, 63, 65) averages 62 and counts as dark,
		// while (240, 240, 240) does not.
		if (((rgb.red + rgb.green + rgb.blue) / 3) < 127) {
			return true;
		}
		return false;
	}
	
	public static boolean isDevStyleInUse() {
		// Compares the same theme preference exactly against one fixed theme id; a missing
		// preference yields false.
		return "com.privavik.eclipse.themes.dark".equals
				(InstanceScope.INSTANCE.getNode("org.eclipse.e4.ui.css.swt.theme").get("themeid", null));
	}
	
	public static boolean isDevStyleDark() {
		// Reads a JVM system property, not a preference; the result is true only when that
		// property is set to "true", ignoring case.
		return Boolean.getBoolean("com.privavik.eclipse.theming.ui.isDark");
	}
	
}
