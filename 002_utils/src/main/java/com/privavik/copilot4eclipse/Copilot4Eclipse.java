package com.privavik.copilot4eclipse;

/**
 * The installed Copilot4Eclipse edition and the license pages.
 * <p>
 * The edition is a licence check. This build holds no corporate licence, and no setting,
 * property, file or class grants one: it is always the standard edition (individual license).
 */
public class Copilot4Eclipse {

	/**
	 * Page about the Corporate License.
	 */
	public static final String CORPORATE_LICENSE_URL = "https://www.privavik.com/copilot4eclipse/license/corporate"; //$NON-NLS-1$

	/**
	 * End User License Agreement of the free Individual License.
	 */
	public static final String INDIVIDUAL_LICENSE_URL = "https://www.privavik.com/copilot4eclipse/license/eula"; //$NON-NLS-1$

	/**
	 * Questions and answers on the licenses.
	 */
	public static final String LICENSE_FAQ_URL = "https://www.privavik.com/copilot4eclipse/license/faq"; //$NON-NLS-1$

	// Holder to initialize the singleton
	private static final class LazyHolder {
		static final Copilot4Eclipse INSTANCE = new Copilot4Eclipse();
	}

	/**
	 * Gets the singleton.
	 */
	public static Copilot4Eclipse getInstance() {
		return LazyHolder.INSTANCE;
	}

	private Copilot4Eclipse() {
	}

	/**
	 * @return true: this build is the standard edition
	 */
	public boolean isStandardLicenseVersion() {
		return !isCorporateLicenseVersion();
	}

	/**
	 * @return false: this build holds no corporate licence
	 */
	public boolean isCorporateLicenseVersion() {
		return false;
	}
}
