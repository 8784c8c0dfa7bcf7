// Stand-in for the ENOVIA host (matrix.db): not the product, a plain in-memory replacement.
package matrix.db;

/** Base of the host's handlers. */
public class ErrorObject {
}
