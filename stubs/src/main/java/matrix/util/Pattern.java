// Stand-in for the ENOVIA host (matrix.util): not the product, a plain in-memory replacement.
package matrix.util;

/** Name patterns of the host queries. */
public class Pattern {
	private Pattern() { }

	/** The pattern that matches every value. */
	public static String getWildPattern() { return "*"; }
}
