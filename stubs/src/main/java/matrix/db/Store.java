// Stand-in for the ENOVIA host (matrix.db): not the product, a plain in-memory replacement.
package matrix.db;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import matrix.util.MatrixException;

/**
 * The in-memory server: schema, business objects and connections, shared by all contexts of the
 * JVM. {@link #reset()} starts again from an empty server.
 */
public final class Store {

	/** A type, a relationship type or an interface: optional parent and declared attributes. */
	public static final class Kind {
		final String parent;
		final List<String> attributes = new ArrayList<>();

		Kind(String parent) {
			this.parent = parent;
		}
	}

	/** A policy: its revision sequence and its states. */
	public static final class PolicyDef {
		final List<String> sequence = new ArrayList<>();
		final List<String> states = new ArrayList<>();

		String firstState() {
			return states.isEmpty() ? "" : states.get(0);
		}
	}

	/** The time format of the history lines. */
	public static final String HISTORY_TIME = "yyyy-MM-dd'T'HH:mm:ss.SSS";

	/** A business object or a connection. */
	public static final class Entity {
		public final boolean connection;
		public final String id;
		public final String physicalId;
		public String type;
		public String name = "";
		public String revision = "";
		public String vault = "";
		public String policy = "";
		public String current = "";
		public String owner = "";
		public String organization = "";
		public String project = "";
		public String description = "";
		public Date originated = new Date();
		public Date modified = originated;
		public final Map<String, String> attributes = new LinkedHashMap<>();
		public final Set<String> interfaces = new LinkedHashSet<>();
		public String reservedBy = null;
		public final List<String> history = new ArrayList<>();
		/** Ends of a connection: an object or another connection. */
		public Entity from, to;
		/** Revision chain of an object. */
		public Entity previous, next;
		/** Minor revisions by sequence: the highest is the best so far. */
		public final TreeMap<Integer, Entity> minors = new TreeMap<>();
		/** Values host modules keep on the entity apart from its attributes (ECC effectivity). */
		public final Map<String, String> properties = new HashMap<>();

		Entity(boolean connection, String id, String physicalId) {
			this.connection = connection;
			this.id = id;
			this.physicalId = physicalId;
		}

		/** Adds a history line "action - user: U time: T", T in {@link #HISTORY_TIME}. */
		void log(Context context, String action) {
			history.add(action + " - user: " + context.getUser() + " time: " + new SimpleDateFormat(HISTORY_TIME).format(new Date()));
		}
	}

	private static Store current = new Store();

	/** The server every context talks to. */
	public static synchronized Store get() {
		return current;
	}

	/** Drops the whole schema and data: the next call starts on an empty server. */
	public static synchronized void reset() {
		current = new Store();
	}

	final Map<String, Kind> types = new HashMap<>();
	final Map<String, Kind> relationships = new HashMap<>();
	final Map<String, Kind> interfaces = new HashMap<>();
	final Map<String, PolicyDef> policies = new HashMap<>();
	/** Entities keyed by both their ids. */
	private final Map<String, Entity> entities = new LinkedHashMap<>();
	private int counter = 0;

	private Store() { }

	// Schema
	// ======
	Map<String, Kind> kinds(boolean connection) {
		return connection ? relationships : types;
	}

	/** True when the type (or relationship type, or interface) or one of its parents matches one of the comma separated names or patterns. */
	boolean isKindOf(Map<String, Kind> kinds, String name, String names) {
		for (String candidate = name; candidate != null; candidate = kinds.containsKey(candidate) ? kinds.get(candidate).parent : null) {
			for (String pattern : names.split(",")) {
				if (matches(pattern.trim(), candidate)) return true;
			}
		}
		return false;
	}

	/** Attributes declared on the entity's type, its interfaces and their parents. */
	List<String> declaredAttributes(Entity entity) {
		List<String> out = new ArrayList<>(inherited(kinds(entity.connection), entity.type));
		for (String itf : entity.interfaces) out.addAll(inherited(interfaces, itf));
		return out;
	}

	List<String> inherited(Map<String, Kind> kinds, String name) {
		List<String> out = new ArrayList<>();
		for (Kind kind = kinds.get(name); kind != null; kind = kind.parent == null ? null : kinds.get(kind.parent)) {
			out.addAll(0, kind.attributes);
		}
		return out;
	}

	/** A glob pattern with '*' and '?'; several patterns may be comma separated. */
	static boolean matches(String patterns, String value) {
		for (String pattern : patterns.split(",")) {
			String regex = ("\\Q" + pattern.trim() + "\\E").replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q");
			if (value != null && value.matches(regex)) return true;
		}
		return false;
	}

	// Entities
	// ========
	/** The entity with this ADK id or physical id, or null. */
	public Entity find(String id) {
		return id == null ? null : entities.get(id);
	}

	/** The entity with this id, of the given kind, or an error. */
	public Entity require(String id, boolean connection) throws MatrixException {
		Entity entity = find(id);
		if (entity == null || entity.connection != connection)
			throw new MatrixException((connection ? "Connection '" : "Business object '") + id + "' does not exist");
		return entity;
	}

	Entity findObject(String type, String name, String revision, String vault) {
		for (Entity entity : all(false)) {
			if (entity.type.equals(type) && entity.name.equals(name) && entity.revision.equals(revision == null ? "" : revision)
					&& (vault == null || vault.isEmpty() || entity.vault.equals(vault))) return entity;
		}
		return null;
	}

	/** Every object, or every connection, in creation order. */
	public List<Entity> all(boolean connection) {
		List<Entity> out = new ArrayList<>();
		for (Map.Entry<String, Entity> entry : entities.entrySet()) {
			if (entry.getValue().connection == connection && entry.getKey().equals(entry.getValue().id)) out.add(entry.getValue());
		}
		return out;
	}

	private Entity register(Context context, boolean connection, String type) throws MatrixException {
		if (!kinds(connection).containsKey(type))
			throw new MatrixException((connection ? "Relationship type '" : "Type '") + type + "' does not exist");
		counter++;
		Entity entity = new Entity(connection, (connection ? "7400." : "5120.") + (10000 + counter) + "." + (counter % 97) + "." + counter,
				UUID.randomUUID().toString().replace("-", "").toUpperCase());
		entity.type = type;
		entity.owner = context.getUser();
		entity.vault = context.getVault().getName();
		for (String attribute : inherited(kinds(connection), type)) entity.attributes.put(attribute, "");
		entities.put(entity.id, entity);
		entities.put(entity.physicalId, entity);
		entity.log(context, "create");
		return entity;
	}

	/** Creates a business object; its current state is the first state of its policy. */
	public Entity createObject(Context context, String type, String name, String revision, String vault, String policy) throws MatrixException {
		if (findObject(type, name, revision, vault) != null)
			throw new MatrixException("Business object '" + type + " " + name + " " + revision + "' already exists");
		PolicyDef policyDef = policies.get(policy);
		if (policyDef == null) throw new MatrixException("Policy '" + policy + "' does not exist");
		Entity entity = register(context, false, type);
		entity.name = name;
		entity.revision = revision == null ? "" : revision;
		if (vault != null && !vault.isEmpty()) entity.vault = vault;
		entity.policy = policy;
		entity.current = policyDef.firstState();
		return entity;
	}

	/** Creates a connection between two entities (objects or connections). */
	public Entity createConnection(Context context, String type, Entity from, Entity to) throws MatrixException {
		Entity entity = register(context, true, type);
		entity.from = from;
		entity.to = to;
		from.log(context, "connect " + type + " to " + to.id);
		return entity;
	}

	/** Deletes an entity and every connection that ends on it. */
	public void delete(Entity entity) {
		entities.remove(entity.id);
		entities.remove(entity.physicalId);
		for (Entity connection : connections(entity, true)) delete(connection);
		for (Entity connection : connections(entity, false)) delete(connection);
		if (entity.previous != null) entity.previous.next = entity.next;
		if (entity.next != null) entity.next.previous = entity.previous;
	}

	/** Connections whose from end (or to end) is the given entity. */
	public List<Entity> connections(Entity end, boolean fromSide) {
		List<Entity> out = new ArrayList<>();
		for (Entity connection : all(true)) {
			if ((fromSide ? connection.from : connection.to) == end) out.add(connection);
		}
		return out;
	}

	void setAttribute(Context context, Entity entity, String attribute, String value) throws MatrixException {
		if (!declaredAttributes(entity).contains(attribute))
			throw new MatrixException("Attribute '" + attribute + "' is not defined on '" + entity.type + "'");
		entity.attributes.put(attribute, value == null ? "" : value);
		entity.modified = new Date();
		entity.log(context, "modify " + attribute + ": " + value);
	}

	/** Sets each attribute of the map (name to value) on the entity. */
	public void setAttributes(Context context, Entity entity, Map<?, ?> values) throws MatrixException {
		for (Map.Entry<?, ?> value : values.entrySet()) setAttribute(context, entity, (String) value.getKey(), (String) value.getValue());
	}

	String getAttribute(Entity entity, String attribute) throws MatrixException {
		if (!declaredAttributes(entity).contains(attribute))
			throw new MatrixException("Attribute '" + attribute + "' is not defined on '" + entity.type + "'");
		String value = entity.attributes.get(attribute);
		return value == null ? "" : value;
	}

	void addInterface(Entity entity, String itf) throws MatrixException {
		if (!interfaces.containsKey(itf)) throw new MatrixException("Interface '" + itf + "' does not exist");
		entity.interfaces.add(itf);
		for (String attribute : inherited(interfaces, itf)) entity.attributes.putIfAbsent(attribute, "");
	}

	void removeInterface(Entity entity, String itf) throws MatrixException {
		if (!entity.interfaces.remove(itf)) throw new MatrixException("Interface '" + itf + "' is not on the entity");
		entity.attributes.keySet().retainAll(declaredAttributes(entity));
	}

	/**
	 * Changes the type (and policy) of an object, keeping the attributes the new type still has; an
	 * object whose state the new policy lacks goes to its first state.
	 */
	void changeType(Entity entity, String type, String policy) throws MatrixException {
		if (!types.containsKey(type)) throw new MatrixException("Type '" + type + "' does not exist");
		if (policy != null && !policy.isEmpty()) {
			PolicyDef policyDef = policies.get(policy);
			if (policyDef == null) throw new MatrixException("Policy '" + policy + "' does not exist");
			entity.policy = policy;
			if (!policyDef.states.contains(entity.current)) entity.current = policyDef.firstState();
		}
		entity.type = type;
		for (String attribute : declaredAttributes(entity)) entity.attributes.putIfAbsent(attribute, "");
		entity.attributes.keySet().retainAll(declaredAttributes(entity));
	}

	// Revisions
	// =========
	static Entity first(Entity entity) {
		Entity out = entity;
		while (out.previous != null) out = out.previous;
		return out;
	}

	static Entity last(Entity entity) {
		Entity out = entity;
		while (out.next != null) out = out.next;
		return out;
	}

	/** The revision that follows the last revision of the object in its policy sequence. */
	String nextSequence(Entity entity) throws MatrixException {
		PolicyDef policy = policies.get(entity.policy);
		String lastRevision = last(entity).revision;
		int index = policy == null ? -1 : policy.sequence.indexOf(lastRevision);
		if (index < 0 || index + 1 >= policy.sequence.size())
			throw new MatrixException("No revision follows '" + lastRevision + "' in policy '" + entity.policy + "'");
		return policy.sequence.get(index + 1);
	}

	/** Creates the next revision of an object at the end of its revision chain. */
	Entity revise(Context context, Entity entity, String revision, String vault) throws MatrixException {
		Entity revised = copy(context, entity, entity.name, revision, vault);
		Entity last = last(entity);
		last.next = revised;
		revised.previous = last;
		entity.log(context, "revise " + revision);
		return revised;
	}

	/** A new object with the type, policy, attributes and interfaces of the given one. */
	Entity copy(Context context, Entity entity, String name, String revision, String vault) throws MatrixException {
		Entity copy = createObject(context, entity.type, name, revision, vault == null || vault.isEmpty() ? entity.vault : vault, entity.policy);
		copy.interfaces.addAll(entity.interfaces);
		copy.attributes.putAll(entity.attributes);
		copy.description = entity.description;
		return copy;
	}

	/** Copies the connections of one object onto another. */
	void copyConnections(Context context, Entity source, Entity target) throws MatrixException {
		for (Entity connection : connections(source, true)) {
			createConnection(context, connection.type, target, connection.to).attributes.putAll(connection.attributes);
		}
		for (Entity connection : connections(source, false)) {
			createConnection(context, connection.type, connection.from, target).attributes.putAll(connection.attributes);
		}
	}
}
