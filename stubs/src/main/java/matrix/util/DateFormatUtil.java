// Stand-in for the ENOVIA host (matrix.util): not the product, a plain in-memory replacement.
package matrix.util;

import java.text.SimpleDateFormat;

import matrix.db.Context;

/** The date format of a context: every date the server prints or reads uses it. */
public class DateFormatUtil {
	private DateFormatUtil() { }

	public static SimpleDateFormat initDateFormat(Context context) throws MatrixException {
		if (context == null) throw new MatrixException("No context to read the date format from.");
		return new SimpleDateFormat("M/d/yyyy h:mm:ss a", context.getLocale());
	}
}
