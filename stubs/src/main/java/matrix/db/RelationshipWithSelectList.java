// Stand-in for the ENOVIA host (matrix.db): not the product, a plain in-memory replacement.
package matrix.db;

/** Selected values of several connections. */
public class RelationshipWithSelectList extends matrix.util.List<RelationshipWithSelect> {
	private static final long serialVersionUID = 1L;
}
