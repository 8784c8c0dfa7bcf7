// Stand-in for the ENOVIA host (matrix.db): not the product, a plain in-memory replacement.
package matrix.db;

import matrix.util.MatrixException;
import matrix.util.StringList;

/** Handler over a connection of the in-memory server; its name is the connection id. */
public class Relationship extends ErrorObject {
	private final String id;

	public Relationship(String id) { this.id = id; }

	/** The connection id. */
	public String getName() { return id; }

	protected Store.Entity entity() throws MatrixException {
		return Store.get().require(id, true);
	}

	public void open(Context context) throws MatrixException {
		entity();
	}

	public String getTypeName() {
		Store.Entity entity = Store.get().find(id);
		return entity == null ? null : entity.type;
	}

	/** Selected values of each connection found among the given ids; unknown ids are left out. */
	public static RelationshipWithSelectList getSelectRelationshipData(Context context, String[] ids, StringList selects) throws MatrixException {
		RelationshipWithSelectList out = new RelationshipWithSelectList();
		synchronized (Store.class) {
			for (String id : ids) {
				Store.Entity entity = Store.get().find(id);
				if (entity != null && entity.connection) out.add(new RelationshipWithSelect(BusinessObject.firstValues(context, entity, selects)));
			}
		}
		return out;
	}

	public AttributeList getAttributeValues(Context context, StringList names, boolean unused) throws MatrixException {
		return BusinessObject.attributes(entity(), names);
	}

	public AttributeList getAttributeValues(Context context, boolean unused) throws MatrixException {
		return BusinessObject.attributes(entity(), null);
	}

	public void setAttributeValue(Context context, String attribute, String value) throws MatrixException {
		Store.get().setAttribute(context, entity(), attribute, value);
	}

	public void update(Context context) throws MatrixException {
		entity().modified = new java.util.Date();
	}

	public void reserve(Context context, String comment) throws MatrixException {
		entity().reservedBy = context.getUser();
	}

	public void unreserve(Context context) throws MatrixException {
		entity().reservedBy = null;
	}
}
