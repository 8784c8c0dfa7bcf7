// Stand-in for the ENOVIA host (apps framework): not the product, a plain in-memory replacement.
package com.calnera.apps.domain.util;

import matrix.db.Context;
import matrix.db.Mql;
import matrix.util.MatrixException;

/** Runs MQL with its values given apart from the template. */
public class MqlUtil {
	private MqlUtil() { }

	public static String mqlCommand(Context context, String command, String[] values) throws FrameworkException {
		try {
			return Mql.execute(context, command, values);
		} catch (MatrixException e) {
			throw new FrameworkException(e.getMessage());
		}
	}
}
