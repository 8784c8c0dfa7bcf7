// Stand-in for the ENOVIA host (matrix.db): not the product, a plain in-memory replacement.
package matrix.db;

import matrix.util.List;
import matrix.util.MatrixException;
import matrix.util.StringList;

/** A business type of the schema. */
public class BusinessType {
	private final String name;
	private final Vault vault;

	public BusinessType(String name, Vault vault) {
		this.name = name;
		this.vault = vault;
	}

	public String getName() { return name; }

	public Vault getVault() { return vault; }

	/** The direct parent, if any. */
	public StringList getParents(Context context) throws MatrixException {
		StringList parents = new StringList();
		if (kind().parent != null) parents.add(kind().parent);
		return parents;
	}

	/** The attributes of the type: its own only, or with the inherited ones too. */
	public List<AttributeType> getAttributeTypes(Context context, boolean ownOnly) throws MatrixException {
		List<AttributeType> out = new List<>();
		Store.Kind kind = kind();
		for (String attribute : ownOnly ? kind.attributes : Store.get().inherited(Store.get().types, name)) out.add(new AttributeType(attribute));
		return out;
	}

	private Store.Kind kind() throws MatrixException {
		Store.Kind kind = Store.get().types.get(name);
		if (kind == null) throw new MatrixException("Type '" + name + "' does not exist");
		return kind;
	}
}
