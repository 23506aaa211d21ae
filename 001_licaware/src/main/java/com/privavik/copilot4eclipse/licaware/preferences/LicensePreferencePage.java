/*
 * Builds the license preference page, where the user picks an individual or a corporate license,
 * and saves that choice through LicAwareManager when the user presses OK. In a corporate build,
 * createContents shows only a link to the corporate license page and returns early, so the radio
 * buttons are never created. performOk and performDefaults therefore check isCorpVersion before
 * they touch the buttons. Otherwise, each radio button sits in its own composite, and a shared
 * listener keeps only one of them selected. Clicking a link opens the matching web page through
 * PlatformUIUtil.
 */
package com.privavik.copilot4eclipse.licaware.preferences;

import com.privavik.copilot4eclipse.Copilot4Eclipse;
import com.privavik.copilot4eclipse.licaware.LicAwareManager;
import com.privavik.copilot4eclipse.utils.PlatformUIUtil;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class LicensePreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

  /**
   * Read once when the page is constructed; when true, stdBtn and corpBtn stay null for the life
   * of the page.
   */
  private boolean isCorpVersion = Copilot4Eclipse.getInstance().isCorporateLicenseVersion();
  private Button stdBtn;
  private Button corpBtn;

  @Override
  protected Control createContents(Composite parent) {
    // Empty, so the second line of each link text begins right after the newline.
    String labelIndent = "";
    // Only the individual value selects the individual button; any other persisted value,
    // including the corporate one, selects the corporate button.
    boolean isStdSelected = LicAwareManager.getInstance().getPersistedLicenseType().equals(PreferenceConstants.P_C4E_LICENSE_INDIVIDUAL);
    Composite mainComposite = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.numColumns = 1;
    layout.marginWidth = 10;
    mainComposite.setLayout(layout);
    mainComposite.setFont(parent.getFont());

    GridData mainGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    mainGridData.horizontalIndent = 100;
    mainGridData.verticalIndent = 10;
    mainComposite.setLayoutData(mainGridData);
    // Early return: the corporate build shows no choice, so the radio buttons and their listeners
    // below are never built.
    if (isCorpVersion) {
      Link corpVersionLink = new Link(mainComposite, SWT.WRAP);
      corpVersionLink.setText("Copilot4Eclipse - Corporate Edition \n" + labelIndent + "You are using Copilot4Eclipse with a <a>Corporate License</a>.");
      GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
      corpVersionLink.setLayoutData(gridData);
      corpVersionLink.addSelectionListener(new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent e) {
          PlatformUIUtil.openLink(Copilot4Eclipse.CORPORATE_LICENSE_URL);
        }
      });
      return mainComposite;
    }

    Label label = new Label(mainComposite, SWT.NONE);
    label.setText("Select your Copilot4Eclipse license:");
    GridData labelGridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    labelGridData.horizontalIndent = 0;
    labelGridData.verticalIndent = 10;
    label.setLayoutData(labelGridData);

    // individual license (std)
    Composite stdComposite = new Composite(mainComposite, SWT.NONE);
    layout = new GridLayout(2, false);
    layout.marginWidth = 0;
    stdComposite.setLayout(layout);

    stdBtn = new Button(stdComposite, SWT.RADIO);
    stdBtn.setText("");
    stdBtn.setSelection(isStdSelected);
    stdBtn.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
    Link stdLinkLabel = new Link(stdComposite, SWT.WRAP);
    stdLinkLabel.setText("Individual License (free)\n" + labelIndent + "I am complying with the <a>End User License Agreement</a> and have read the <a>FAQ</a>.");
    labelGridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    stdLinkLabel.setLayoutData(labelGridData);

    if (isCorpVersion) {
      stdBtn.setEnabled(false);
      stdLinkLabel.setEnabled(false);
    }

    // corporate license
    Composite corpComposite = new Composite(mainComposite, SWT.NONE);
    layout = new GridLayout(2, false);
    layout.marginWidth = 0;
    corpComposite.setLayout(layout);

    corpBtn = new Button(corpComposite, SWT.RADIO);
    corpBtn.setText("");
    corpBtn.setSelection(!isStdSelected);
    corpBtn.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
    Link corpLinkLabel = new Link(corpComposite, SWT.WRAP);
    corpLinkLabel.setText("Corporate License\n" + labelIndent + "My company has purchased a <a>Corporate License</a>.");
    labelGridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    corpLinkLabel.setLayoutData(labelGridData);

    // listeners
    SelectionListener selectionListener = new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // A radio button also fires this event when it is unselected, so getSelection limits the
        // clearing to the button that was just turned on; for example, clicking stdBtn clears
        // corpBtn, and the event that follows for the unselected button does nothing.
        if (e.widget == stdBtn && stdBtn.getSelection())
          corpBtn.setSelection(false);
        else if (e.widget == corpBtn && corpBtn.getSelection())
          stdBtn.setSelection(false);
      }
    };
    stdBtn.addSelectionListener(selectionListener);
    corpBtn.addSelectionListener(selectionListener);

    // This link holds two anchors: an anchor text starting with "End User License" opens the
    // license agreement, and any other anchor opens the FAQ.
    stdLinkLabel.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // e.text is the anchor text of the clicked link
        if (e.text.startsWith("End User License"))
          PlatformUIUtil.openLink(Copilot4Eclipse.INDIVIDUAL_LICENSE_URL);
        else
          PlatformUIUtil.openLink(Copilot4Eclipse.LICENSE_FAQ_URL);
      }
    });

    corpLinkLabel.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        PlatformUIUtil.openLink(Copilot4Eclipse.CORPORATE_LICENSE_URL);
      }
    });
    return mainComposite;
  }

  @Override
  public void init(IWorkbench workbench) {
  }

  @Override
  public boolean performOk() {
    if (!isCorpVersion) {
      // The choice is written only here, so Cancel keeps the stored value; the individual button
      // maps to the individual constant, and anything else maps to corporate.
      LicAwareManager.getInstance().setPersistedLicenseType(stdBtn.getSelection() ? PreferenceConstants.P_C4E_LICENSE_INDIVIDUAL : PreferenceConstants.P_C4E_LICENSE_CORPORATE);
    }
    return super.performOk();
  }

  @Override
  protected void performDefaults() {
    if (!isCorpVersion) {
      // Resets the buttons to the individual license, which is the default PreferenceInitializer
      // sets for non-corporate builds; nothing is stored until OK is pressed.
      stdBtn.setSelection(true);
      corpBtn.setSelection(false);
    }
    super.performDefaults();
  }


}
