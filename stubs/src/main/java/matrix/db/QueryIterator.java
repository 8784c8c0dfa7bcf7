// Stand-in for the ENOVIA host (matrix.db): not the product, a plain in-memory replacement.
package matrix.db;

import java.util.Iterator;
import java.util.List;

/** Walks the objects a query found. */
public class QueryIterator {
	private final Iterator<BusinessObjectWithSelect> iterator;

	QueryIterator(List<BusinessObjectWithSelect> found) { this.iterator = found.iterator(); }

	public boolean hasNext() { return iterator.hasNext(); }

	public BusinessObjectWithSelect next() { return iterator.next(); }

	public void close() { }
}
