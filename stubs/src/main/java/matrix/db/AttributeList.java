// Stand-in for the ENOVIA host (matrix.db): not the product, a plain in-memory replacement.
package matrix.db;

/** A list of attribute values. */
public class AttributeList extends matrix.util.List<Attribute> {
	private static final long serialVersionUID = 1L;
}
