// Stand-in for the ENOVIA host (matrix.db): not the product, a plain in-memory replacement.
package matrix.db;

import java.util.LinkedHashMap;
import java.util.Map;

import matrix.util.MatrixException;
import matrix.util.StringList;

/** Handler over a business object of the in-memory server, known by its id or by type, name, revision and vault. */
public class BusinessObject extends ErrorObject {
	private String objectId;
	private final String type, name, revision, vault;

	public BusinessObject(String objectId) {
		this.objectId = objectId;
		this.type = this.name = this.revision = this.vault = null;
	}

	public BusinessObject(String type, String name, String revision, String vault) {
		this.type = type;
		this.name = name;
		this.revision = revision;
		this.vault = vault;
	}

	/** The stored object; found by type, name, revision and vault when no id is known yet. */
	protected Store.Entity entity() throws MatrixException {
		if (objectId == null) {
			Store.Entity entity = Store.get().findObject(type, name, revision, vault);
			if (entity == null) throw new MatrixException("Business object '" + type + " " + name + " " + revision + "' does not exist");
			objectId = entity.id;
		}
		return Store.get().require(objectId, false);
	}

	private Store.Entity known() {
		return Store.get().find(objectId);
	}

	public void open(Context context) throws MatrixException {
		objectId = entity().id;
	}

	public String getObjectId() { return objectId; }

	public String getTypeName() { return known() == null ? type : known().type; }

	public String getName() { return known() == null ? name : known().name; }

	public String getRevision() { return known() == null ? revision : known().revision; }

	public String getVault() { return known() == null ? vault : known().vault; }

	public void create(Context context, String policy) throws MatrixException {
		objectId = Store.get().createObject(context, type, name, revision, vault, policy).id;
	}

	public void create(Context context, String policy, Visuals visuals, AttributeList attributes, String description, String owner,
			String organization, String project, String folder, String format, int majorRevision, int minorRevision,
			BusinessInterfaceList interfaces) throws MatrixException {
		Store store = Store.get();
		Store.Entity entity = store.createObject(context, type, name, revision, vault, policy);
		objectId = entity.id;
		try {
			if (interfaces != null) for (String itf : interfaces) store.addInterface(entity, itf);
			if (attributes != null) for (Attribute attribute : attributes) store.setAttribute(context, entity, attribute.getName(), attribute.getValue());
		} catch (MatrixException e) {
			store.delete(entity);
			throw e;
		}
		if (description != null) entity.description = description;
		if (owner != null && !owner.isEmpty()) entity.owner = owner;
		if (organization != null) entity.organization = organization;
		if (project != null) entity.project = project;
	}

	public void update(Context context) throws MatrixException {
		entity().modified = new java.util.Date();
	}

	/** Selected values of each object found among the given ids; unknown ids are left out. */
	public static BusinessObjectWithSelectList getSelectBusinessObjectData(Context context, String[] ids, StringList selects) throws MatrixException {
		BusinessObjectWithSelectList out = new BusinessObjectWithSelectList();
		synchronized (Store.class) {
			for (String id : ids) {
				Store.Entity entity = Store.get().find(id);
				if (entity != null && !entity.connection) out.add(new BusinessObjectWithSelect(firstValues(context, entity, selects)));
			}
		}
		return out;
	}

	static Map<String, String> firstValues(Context context, Store.Entity entity, StringList selects) throws MatrixException {
		Map<String, String> values = new LinkedHashMap<>();
		for (String select : selects) {
			java.util.List<String> all = Selects.select(context, Store.get(), entity, select);
			// Only the first value of each selectable is kept, so any further values of a
			// multi-valued selectable are lost in this stub; the host keeps every value of such a
			// selectable.
			if (!all.isEmpty()) values.put(select, all.get(0));
		}
		return values;
	}

	/** Changes type, name, revision, vault and policy of this object; null keeps the current value. */
	public BusinessObject change(Context context, String newType, String newName, String newRevision, String newVault, String newPolicy) throws MatrixException {
		Store.Entity entity = entity();
		String targetType = newType == null ? entity.type : newType;
		String targetName = newName == null ? entity.name : newName;
		String targetRevision = newRevision == null ? entity.revision : newRevision;
		String targetVault = newVault == null ? entity.vault : newVault;
		Store.Entity other = Store.get().findObject(targetType, targetName, targetRevision, targetVault);
		if (other != null && other != entity) throw new MatrixException("Business object '" + targetType + " " + targetName + " " + targetRevision + "' already exists");
		Store.get().changeType(entity, targetType, newPolicy);
		entity.name = targetName;
		entity.revision = targetRevision;
		entity.vault = targetVault;
		entity.log(context, "change");
		return new BusinessObject(entity.id);
	}

	public Policy getPolicy(Context context) throws MatrixException {
		return new Policy(entity().policy);
	}

	/** A copy under a new name and revision, in the given vault, with or without its connections. */
	public BusinessObject clone(Context context, String newType, String newName, String newRevision, String newVault, boolean keepConnections) throws MatrixException {
		Store.Entity entity = entity();
		Store.Entity copy = Store.get().copy(context, entity, newName, newRevision == null ? entity.revision : newRevision, newVault);
		if (newType != null) Store.get().changeType(copy, newType, null);
		if (keepConnections) Store.get().copyConnections(context, entity, copy);
		return new BusinessObject(copy.id);
	}

	public BusinessObject clone(Context context, Visuals visuals, CloneParameters parameters) throws MatrixException {
		return clone(context, null, parameters.name, parameters.revision, parameters.vault, false);
	}

	/** The next revision, in the same vault, with or without the connections. */
	public BusinessObject reviseObject(Context context, boolean keepConnections) throws MatrixException {
		Store.Entity entity = entity();
		Store.Entity revised = Store.get().revise(context, entity, Store.get().nextSequence(entity), entity.vault);
		if (keepConnections) Store.get().copyConnections(context, entity, revised);
		return new BusinessObject(revised.id);
	}

	public BusinessObject revise(Context context, String newRevision, String newVault) throws MatrixException {
		return new BusinessObject(Store.get().revise(context, entity(), newRevision, newVault).id);
	}

	public String getNextSequence(Context context) throws MatrixException {
		return Store.get().nextSequence(entity());
	}

	public String getNextMajorSequence(Context context) throws MatrixException {
		return Store.get().nextSequence(entity());
	}

	/** The object registered as a minor revision of this one at the sequence; the highest is the best so far. */
	public void addAsMinorRevision(Context context, String newId, int sequence) throws MatrixException {
		entity().minors.put(sequence, Store.get().require(newId, false));
	}

	/** Only a reservation by another user denies access. */
	public boolean checkAccess(Context context, short accessMask) throws MatrixException {
		// The access mask is ignored in this stub, so any requested access is granted unless
		// another user holds a reservation; the host checks the requested access bits against what
		// the user is granted.
		Store.Entity entity = entity();
		return entity.reservedBy == null || entity.reservedBy.equals(context.getUser());
	}

	public Relationship connect(Context context, RelationshipType type, boolean fromSide, BusinessObject other) throws MatrixException {
		Store.Entity self = entity(), end = other.entity();
		return new Relationship(Store.get().createConnection(context, type.getName(), fromSide ? self : end, fromSide ? end : self).id);
	}

	/** Moves the object to the next state of its policy. */
	public void promote(Context context) throws MatrixException {
		Store.Entity entity = entity();
		java.util.List<String> states = Store.get().policies.get(entity.policy).states;
		int index = states.indexOf(entity.current);
		if (index < 0 || index + 1 >= states.size()) throw new MatrixException("Business object cannot be promoted from state '" + entity.current + "'");
		entity.current = states.get(index + 1);
		entity.log(context, "promote");
	}

	public void setState(Context context, String state) throws MatrixException {
		Store.Entity entity = entity();
		if (!Store.get().policies.get(entity.policy).states.contains(state)) throw new MatrixException("State '" + state + "' is not in policy '" + entity.policy + "'");
		entity.current = state;
		entity.log(context, "state " + state);
	}

	public void setName(Context context, String newName) throws MatrixException {
		change(context, null, newName, null, null, null);
	}

	public void setDescription(Context context, String description) throws MatrixException {
		entity().description = description;
	}

	public AttributeList getAttributeValues(Context context, StringList names, boolean unused) throws MatrixException {
		return attributes(entity(), names);
	}

	public AttributeList getAttributeValues(Context context) throws MatrixException {
		return attributes(entity(), null);
	}

	static AttributeList attributes(Store.Entity entity, StringList names) throws MatrixException {
		AttributeList out = new AttributeList();
		for (String name : names == null ? entity.attributes.keySet() : names) {
			out.add(new Attribute(new AttributeType(name), Store.get().getAttribute(entity, name)));
		}
		return out;
	}

	public void setAttributeValue(Context context, String attribute, String value) throws MatrixException {
		Store.get().setAttribute(context, entity(), attribute, value);
	}

	public void reserve(Context context, String comment) throws MatrixException {
		// The comment argument is ignored in this stub and only the reserving user is stored; the
		// host keeps the reservation comment with the object.
		entity().reservedBy = context.getUser();
	}

	public void unreserve(Context context) throws MatrixException {
		entity().reservedBy = null;
	}
}
