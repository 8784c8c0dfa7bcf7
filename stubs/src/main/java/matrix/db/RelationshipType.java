// Stand-in for the ENOVIA host (matrix.db): not the product, a plain in-memory replacement.
package matrix.db;

import matrix.util.MatrixException;
import matrix.util.StringList;

/** A relationship type of the schema. */
public class RelationshipType {
	private final String name;

	public RelationshipType(String name) { this.name = name; }

	public String getName() { return name; }

	/** The direct parent, if any. */
	public StringList getParents(Context context) throws MatrixException {
		Store.Kind kind = Store.get().relationships.get(name);
		if (kind == null) throw new MatrixException("Relationship type '" + name + "' does not exist");
		StringList parents = new StringList();
		if (kind.parent != null) parents.add(kind.parent);
		return parents;
	}
}
