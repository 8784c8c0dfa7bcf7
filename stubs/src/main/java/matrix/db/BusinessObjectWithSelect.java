// Stand-in for the ENOVIA host (matrix.db): not the product, a plain in-memory replacement.
package matrix.db;

import java.util.Map;

/** The selected values of one business object (the first value of each selectable). */
public class BusinessObjectWithSelect {
	private final Map<String, String> values;

	BusinessObjectWithSelect(Map<String, String> values) { this.values = values; }

	public String getSelectData(String selectable) { return values.get(selectable); }
}
