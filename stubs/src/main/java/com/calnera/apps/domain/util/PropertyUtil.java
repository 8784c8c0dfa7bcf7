// Stand-in for the ENOVIA host (apps framework): not the product, a plain in-memory replacement.
package com.calnera.apps.domain.util;

/** Symbolic schema names. */
public class PropertyUtil {
	private PropertyUtil() { }

	/** The admin name of a symbolic name: the text after the first '_' ("type_Part" gives "Part"). */
	public static String getSchemaProperty(String symbolicName) {
		int underscore = symbolicName.indexOf('_');
		return underscore < 0 ? symbolicName : symbolicName.substring(underscore + 1);
	}
}
