// Stand-in for the ENOVIA host (matrix.db): not the product, a plain in-memory replacement.
package matrix.db;

/** Selected values of several business objects. */
public class BusinessObjectWithSelectList extends matrix.util.List<BusinessObjectWithSelect> {
	private static final long serialVersionUID = 1L;
}
