// Stand-in for the ENOVIA host (apps framework): not the product, a plain in-memory replacement.
package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MessageUtil;

import java.util.Locale;

/** Translated strings for the user interface. */
public class UINavigatorUtil {
	private UINavigatorUtil() { }

	public static String getI18nString(String key, String resource, String language) {
		try {
			return MessageUtil.getMessage(null, null, key, null, null, new Locale(language), resource);
		} catch (FrameworkException e) {
			return key;
		}
	}
}
