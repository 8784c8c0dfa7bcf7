// Stand-in for the ENOVIA host (matrix.db): not the product, a plain in-memory replacement.
package matrix.db;

/** A vault, known by its name. */
public class Vault {
	private final String name;

	public Vault(String name) { this.name = name; }

	public String getName() { return name; }
}
