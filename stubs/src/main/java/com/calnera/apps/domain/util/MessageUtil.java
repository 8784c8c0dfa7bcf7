// Stand-in for the ENOVIA host (apps framework): not the product, a plain in-memory replacement.
package com.calnera.apps.domain.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import matrix.db.Context;

/** Messages from the resource bundles of the given name on the classpath. */
public class MessageUtil {
	private static final String TYPE_KEY = "emxFramework.Type.";

	private MessageUtil() { }

	public static Locale getLocale(Context context) {
		return context == null ? Locale.ENGLISH : context.getLocale();
	}

	/** The message of the key, formatted with its arguments; a key not found comes back as the key. */
	public static String getMessage(Context context, String objectId, String key, String[] arguments, String notice, Locale locale, String resource) throws FrameworkException {
		String message;
		try {
			message = ResourceBundle.getBundle(resource, locale == null ? Locale.ENGLISH : locale).getString(key);
		} catch (MissingResourceException e) {
			return typeName(context, resource, key);
		}
		return arguments == null ? message : MessageFormat.format(message, (Object[]) arguments);
	}

	/** The framework's name of a type the server holds (key emxFramework.Type.T, blanks in T as _); else the key. */
	private static String typeName(Context context, String resource, String key) throws FrameworkException {
		if (!"emxFrameworkStringResource".equals(resource) || !key.startsWith(TYPE_KEY)) return key;
		String type = key.substring(TYPE_KEY.length()).replace('_', ' ');
		return MqlUtil.mqlCommand(context, "list type $1", new String[] { type }).isEmpty() ? key : type;
	}
}
