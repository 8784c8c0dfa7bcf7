// Stand-in for the ENOVIA host (apps framework): not the product, a plain in-memory replacement.
package com.calnera.apps.domain.util;

import java.util.Locale;

import matrix.db.Context;

/** Properties of the resource bundles. */
public class EnoviaResourceBundle {
	private EnoviaResourceBundle() { }

	public static String getProperty(Context context, String bundle, Locale locale, String key) throws FrameworkException {
		return MessageUtil.getMessage(context, null, key, null, null, locale, bundle);
	}
}
