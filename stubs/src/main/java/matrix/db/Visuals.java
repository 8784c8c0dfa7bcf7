// Stand-in for the ENOVIA host (matrix.db): not the product, a plain in-memory replacement.
package matrix.db;

/** Display settings of a new object; the in-memory server has none. */
public class Visuals {
}
