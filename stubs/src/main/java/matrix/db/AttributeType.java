// Stand-in for the ENOVIA host (matrix.db): not the product, a plain in-memory replacement.
package matrix.db;

/** An attribute declared on a type; it prints as its name. */
public class AttributeType {
	private final String name;

	public AttributeType(String name) { this.name = name; }

	public String getName() { return name; }

	@Override
	public String toString() { return name; }
}
