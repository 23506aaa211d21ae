/*
 * Sets defaults in the default scope of the licaware preference node: a notify time of zero, and a
 * license type chosen by the build, corporate for a corporate-licensed build and individual
 * otherwise.
 */
package com.privavik.copilot4eclipse.licaware.preferences;

import com.privavik.copilot4eclipse.Copilot4Eclipse;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.osgi.service.prefs.Preferences;

public class PreferenceInitializer extends AbstractPreferenceInitializer {

  @Override
  public void initializeDefaultPreferences() {
    Preferences store = DefaultScope.INSTANCE.getNode("com.privavik.copilot4eclipse.licaware");
    store.putLong(PreferenceConstants.P_C4E_NOTIFY_DATETIME, 0);
    store.put(PreferenceConstants.P_C4E_LICENSE,Copilot4Eclipse.getInstance().isCorporateLicenseVersion()?PreferenceConstants.P_C4E_LICENSE_CORPORATE:PreferenceConstants.P_C4E_LICENSE_INDIVIDUAL);
  }


}
