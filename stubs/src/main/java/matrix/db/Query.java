// Stand-in for the ENOVIA host (matrix.db): not the product, a plain in-memory replacement.
package matrix.db;

import java.util.ArrayList;
import java.util.List;

import matrix.util.MatrixException;
import matrix.util.StringList;

/** A query on business objects: type, name, revision, owner and vault patterns and a where clause. */
public class Query {
	private String type = "*", name = "*", revision = "*", owner = "*", vault = "*", where = "";
	private boolean expandType = false;

	public void setBusinessObjectType(String type) { this.type = type; }

	public void setBusinessObjectName(String name) { this.name = name; }

	public void setBusinessObjectRevision(String revision) { this.revision = revision; }

	public void setOwnerPattern(String owner) { this.owner = owner; }

	public void setVaultPattern(String vault) { this.vault = vault; }

	public void setWhereExpression(String where) { this.where = where; }

	/** With expandType, objects of the subtypes of the type pattern are found too. */
	public void setExpandType(boolean expandType) { this.expandType = expandType; }

	public QueryIterator getIterator(Context context, StringList selects, short pageSize) throws MatrixException {
		List<BusinessObjectWithSelect> found = new ArrayList<>();
		synchronized (Store.class) {
			Store store = Store.get();
			for (Store.Entity entity : store.all(false)) {
				boolean typeMatches = expandType ? store.isKindOf(store.types, entity.type, type) : Store.matches(type, entity.type);
				if (!typeMatches || !Store.matches(name, entity.name) || !Store.matches(revision, entity.revision)
						|| !Store.matches(owner, entity.owner) || !Store.matches(vault, entity.vault)) continue;
				if (where != null && !where.isEmpty() && !Selects.matches(context, store, entity, where)) continue;
				found.add(new BusinessObjectWithSelect(BusinessObject.firstValues(context, entity, selects)));
			}
		}
		return new QueryIterator(found);
	}

	public void close(Context context) { }
}
