// Stand-in for the ENOVIA host (matrix.db): not the product, a plain in-memory replacement.
package matrix.db;

/** An attribute value. */
public class Attribute {
	private final AttributeType type;
	private final String value;

	public Attribute(AttributeType type, String value) {
		this.type = type;
		this.value = value;
	}

	public String getName() { return type.getName(); }

	public String getValue() { return value; }
}
