// Stand-in for the ENOVIA host (matrix.util): not the product, a plain in-memory replacement.
package matrix.util;

import java.util.Collection;
import java.util.Vector;

/** The host's list type. */
public class List<E> extends Vector<E> {
	private static final long serialVersionUID = 1L;

	public List() { super(); }

	public List(int capacity) { super(capacity); }

	public List(Collection<? extends E> values) { super(values); }
}
