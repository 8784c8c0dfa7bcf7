// Stand-in for the ENOVIA host (matrix.util): not the product, a plain in-memory replacement.
package matrix.util;

/** Error raised by the host. */
public class MatrixException extends Exception {
	private static final long serialVersionUID = 1L;

	public MatrixException() { super(); }

	public MatrixException(String message) { super(message); }

	public MatrixException(Exception cause) { super(cause); }
}
