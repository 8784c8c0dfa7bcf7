// Stand-in for the ENOVIA host (matrix.db): not the product, a plain in-memory replacement.
package matrix.db;

/** What a clone is made as: its name, revision and vault. */
public class CloneParameters {
	final String name;
	final String revision;
	final String vault;

	public CloneParameters(String name, String revision, String vault) {
		this.name = name;
		this.revision = revision;
		this.vault = vault;
	}
}
