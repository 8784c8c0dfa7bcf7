// Stand-in for the ENOVIA host (matrix.db): not the product, a plain in-memory replacement.
package matrix.db;

/** Names of the interfaces to put on a new object. */
public class BusinessInterfaceList extends matrix.util.List<String> {
	private static final long serialVersionUID = 1L;
}
