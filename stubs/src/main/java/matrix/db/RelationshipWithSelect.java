// Stand-in for the ENOVIA host (matrix.db): not the product, a plain in-memory replacement.
package matrix.db;

import java.util.Map;

/** The selected values of one connection (the first value of each selectable). */
public class RelationshipWithSelect {
	private final Map<String, String> values;

	RelationshipWithSelect(Map<String, String> values) { this.values = values; }

	public String getSelectData(String selectable) { return values.get(selectable); }
}
