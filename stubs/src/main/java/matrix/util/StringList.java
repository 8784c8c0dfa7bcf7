// Stand-in for the ENOVIA host (matrix.util): not the product, a plain in-memory replacement.
package matrix.util;

import java.util.Arrays;

/** A list of strings. */
public class StringList extends List<String> {
	private static final long serialVersionUID = 1L;

	public StringList() { super(); }

	public StringList(int capacity) { super(capacity); }

	public StringList(String value) { super(); add(value); }

	public StringList(String[] values) { super(Arrays.asList(values)); }
}
