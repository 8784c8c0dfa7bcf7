// Stand-in for the ENOVIA host (matrix.db): not the product, a plain in-memory replacement.
package matrix.db;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import matrix.util.DateFormatUtil;
import matrix.util.MatrixException;

/**
 * The MQL commands the library and its callers send, run on the in-memory {@link Store}. The
 * template is cut on blanks and each $k token is replaced whole by the k-th value.
 */
public final class Mql {
	private Mql() { }

	public static String execute(Context context, String template, String[] values) throws MatrixException {
		String text = template.trim();
		if (text.endsWith(";")) text = text.substring(0, text.length() - 1);
		List<String> tokens = new ArrayList<>();
		// The template is split on whitespace with no quote handling, so a quoted phrase written
		// in the template becomes several tokens, while the host's MQL parser takes quoted text as
		// one argument. A $k value is substituted after the split, so a value with blanks still
		// stays one token.
		for (String token : text.trim().split("\\s+")) {
			if (token.matches("\\$\\d+")) {
				int index = Integer.parseInt(token.substring(1)) - 1;
				if (values == null || index >= values.length) throw new MatrixException("No value for " + token);
				tokens.add(values[index] == null ? "" : values[index]);
			} else if (!token.isEmpty()) {
				tokens.add(token);
			}
		}
		synchronized (Store.class) {
			return new Mql.Run(context, Store.get(), tokens).run();
		}
	}

	/** One command being run. */
	private static final class Run {
		private final Context context;
		private final Store store;
		private final List<String> tokens;
		private int position = 0;

		Run(Context context, Store store, List<String> tokens) {
			this.context = context;
			this.store = store;
			this.tokens = tokens;
		}

		private String next() throws MatrixException {
			if (position >= tokens.size()) throw new MatrixException("Incomplete command: " + String.join(" ", tokens));
			return tokens.get(position++);
		}

		private String peek() {
			return position < tokens.size() ? tokens.get(position) : null;
		}

		private boolean accept(String keyword) {
			if (keyword.equalsIgnoreCase(peek())) {
				position++;
				return true;
			}
			return false;
		}

		private boolean isConnectionNoun(String noun) throws MatrixException {
			switch (noun.toLowerCase()) {
			case "bus": case "business": case "businessobject": return false;
			case "connection": case "rel": case "relationship": return true;
			default: throw new MatrixException("Unknown noun '" + noun + "'");
			}
		}

		String run() throws MatrixException {
			String verb = next().toLowerCase();
			switch (verb) {
			case "print": return print();
			case "eval": return eval();
			case "delete": {
				boolean connection = isConnectionNoun(next());
				store.delete(store.require(next(), connection));
				return "";
			}
			case "mod": case "modify": return modify();
			case "add": return add();
			case "expand": return expand();
			case "query": return query();
			case "list": {
				if (!"type".equalsIgnoreCase(next())) throw new MatrixException("Only 'list type' is known");
				String name = next();
				// Only an exact type name is looked up here, with no wildcard matching, whereas
				// the host's "list type" takes a name pattern and lists every type that matches
				// it.
				return store.types.containsKey(name) ? name : "";
			}
			case "get": {
				next(); // env
				String value = context.env.get(next());
				return value == null ? "" : value;
			}
			case "set": {
				next(); // env
				accept("global");
				String name = next();
				context.env.put(name, next());
				return "";
			}
			case "unset": {
				next(); // env
				accept("global");
				context.env.remove(next());
				return "";
			}
			case "execute": {
				next(); // program
				return Programs.execute(context, store, next(), tokens.subList(position, tokens.size()));
			}
			default: throw new MatrixException("Unknown command '" + verb + "'");
			}
		}

		/** print bus|connection ID [select S...] [dump D] */
		private String print() throws MatrixException {
			boolean connection = isConnectionNoun(next());
			Store.Entity entity = store.require(next(), connection);
			List<String> selectables = selectClause();
			if (accept("dump")) return String.join(next(), selectAll(entity, selectables));
			StringBuilder out = new StringBuilder(connection ? "connection " + entity.type : "business object " + entity.type + " " + entity.name + " " + entity.revision);
			for (String selectable : selectables) {
				for (String value : select(entity, selectable)) out.append("\n    ").append(selectable).append(" = ").append(value);
			}
			return out.toString();
		}

		/** eval expr E on bus|rel ID */
		private String eval() throws MatrixException {
			next(); // expr
			String expression = next();
			next(); // on
			boolean connection = isConnectionNoun(next());
			return matches(store.require(next(), connection), expression) ? "TRUE" : "FALSE";
		}

		/** mod bus|connection ID clauses... (add interface, add history, remove interface, type, basics, ends, reserve) */
		private String modify() throws MatrixException {
			boolean connection = isConnectionNoun(next());
			Store.Entity entity = store.require(next(), connection);
			boolean historyOnly = true;
			while (peek() != null) {
				String clause = next().toLowerCase();
				boolean history = "add".equals(clause) && "history".equalsIgnoreCase(peek());
				historyOnly &= history;
				switch (clause) {
				case "add":
					if ("history".equalsIgnoreCase(next())) entity.log(context, next());
					else store.addInterface(entity, next());
					break;
				case "remove": next(); store.removeInterface(entity, next()); break;
				case "type": {
					String type = next();
					store.changeType(entity, type, accept("policy") ? next() : null);
					break;
				}
				case "originated": entity.originated = parseDate(next()); break;
				case "modified": entity.modified = parseDate(next()); break;
				case "owner": entity.owner = next(); break;
				case "organization": entity.organization = next(); break;
				case "project": entity.project = next(); break;
				case "from": entity.from = store.require(next(), false); break;
				case "to": entity.to = store.require(next(), false); break;
				case "fromrel": entity.from = store.require(next(), true); break;
				case "torel": entity.to = store.require(next(), true); break;
				case "reserve": {
					String user = context.getUser();
					if (accept("user")) user = next();
					if (accept("comment")) next();
					entity.reservedBy = user;
					break;
				}
				default: throw new MatrixException("Unknown modification '" + clause + "'");
				}
			}
			if (!historyOnly) entity.log(context, "modify");
			return "";
		}

		private Date parseDate(String text) throws MatrixException {
			try {
				return DateFormatUtil.initDateFormat(context).parse(text);
			} catch (ParseException e) {
				throw new MatrixException(e);
			}
		}

		/** add connection ..., and the admin forms add type|relationship|interface|policy. */
		private String add() throws MatrixException {
			String noun = next().toLowerCase();
			if ("connection".equals(noun)) return addConnection();
			String name = next();
			if ("policy".equals(noun)) {
				Store.PolicyDef policy = new Store.PolicyDef();
				while (peek() != null) {
					String clause = next().toLowerCase();
					if ("sequence".equals(clause)) policy.sequence.addAll(Arrays.asList(next().split(",")));
					else if ("state".equals(clause)) policy.states.add(next());
					else throw new MatrixException("Unknown policy clause '" + clause + "'");
				}
				store.policies.put(name, policy);
				return "";
			}
			java.util.Map<String, Store.Kind> kinds;
			switch (noun) {
			case "type": kinds = store.types; break;
			case "relationship": kinds = store.relationships; break;
			case "interface": kinds = store.interfaces; break;
			default: throw new MatrixException("Unknown noun '" + noun + "'");
			}
			if (kinds.containsKey(name)) throw new MatrixException(noun + " '" + name + "' already exists");
			String parent = accept("derived") ? next() : null;
			if (parent != null && !kinds.containsKey(parent)) throw new MatrixException(noun + " '" + parent + "' does not exist");
			Store.Kind kind = new Store.Kind(parent);
			while (accept("attribute")) kind.attributes.add(next());
			if (peek() != null) throw new MatrixException("Unknown clause '" + peek() + "'");
			kinds.put(name, kind);
			return "";
		}

		/** add connection R from|fromrel A to|torel B select S... dump D [interface I]... [NAME VALUE]... */
		private String addConnection() throws MatrixException {
			String type = next();
			Store.Entity from = null, to = null;
			for (int side = 0; side < 2; side++) {
				String keyword = next().toLowerCase();
				Store.Entity end = store.require(next(), keyword.endsWith("rel"));
				if (keyword.startsWith("from")) from = end; else to = end;
			}
			if (from == null || to == null) throw new MatrixException("A connection needs a from end and a to end");
			List<String> selectables = selectClause();
			String dump = accept("dump") ? next() : "|";
			Store.Entity connection = store.createConnection(context, type, from, to);
			try {
				while (peek() != null) {
					if (accept("interface")) store.addInterface(connection, next());
					else store.setAttribute(context, connection, next(), next());
				}
			} catch (MatrixException e) {
				store.delete(connection);
				throw e;
			}
			return String.join(dump, selectAll(connection, selectables));
		}

		/**
		 * expand bus ID from|to [relationship R] [type T] select bus a b [where W] select
		 * relationship c d [where W] dump D terse: one row a connection to a related object.
		 */
		private String expand() throws MatrixException {
			next(); // bus
			Store.Entity origin = store.require(next(), false);
			boolean fromSide = "from".equalsIgnoreCase(next());
			String relPattern = "*", typePattern = "*", busWhere = null, relWhere = null, dump = "\t";
			List<String> busSelects = new ArrayList<>(), relSelects = new ArrayList<>();
			while (peek() != null) {
				String clause = next().toLowerCase();
				if ("relationship".equals(clause)) relPattern = next();
				else if ("type".equals(clause)) typePattern = next();
				else if ("select".equals(clause)) {
					boolean bus = "bus".equalsIgnoreCase(next());
					while (peek() != null && !Arrays.asList("select", "where", "dump", "terse").contains(peek().toLowerCase())) (bus ? busSelects : relSelects).add(next());
					if (accept("where")) {
						if (bus) busWhere = next(); else relWhere = next();
					}
				} else if ("dump".equals(clause)) dump = next();
				else if (!"terse".equals(clause)) throw new MatrixException("Unknown expand clause '" + clause + "'");
			}
			List<String> rows = new ArrayList<>();
			for (Store.Entity connection : store.connections(origin, fromSide)) {
				Store.Entity other = fromSide ? connection.to : connection.from;
				if (other.connection || !store.isKindOf(store.relationships, connection.type, relPattern) || !store.isKindOf(store.types, other.type, typePattern)) continue;
				if ((busWhere != null && !matches(other, busWhere)) || (relWhere != null && !matches(connection, relWhere))) continue;
				List<String> row = new ArrayList<>(Arrays.asList("1", connection.type, fromSide ? "to" : "from", other.id));
				row.addAll(selectAll(other, busSelects));
				row.addAll(selectAll(connection, relSelects));
				rows.add(String.join(dump, row));
			}
			return String.join("\n", rows);
		}

		/** query connection type T vault V where W select a b dump D recordsep E */
		private String query() throws MatrixException {
			next(); // connection
			String typePattern = "*", vaultPattern = "*", where = null, dump = "\t", recordSeparator = "\n";
			List<String> selectables = new ArrayList<>();
			while (peek() != null) {
				String clause = next().toLowerCase();
				switch (clause) {
				case "type": typePattern = next(); break;
				case "vault": vaultPattern = next(); break;
				case "where": where = next(); break;
				case "select":
					while (peek() != null && !Arrays.asList("dump", "recordsep").contains(peek().toLowerCase())) selectables.add(next());
					break;
				case "dump": dump = next(); break;
				case "recordsep": recordSeparator = next(); break;
				default: throw new MatrixException("Unknown query clause '" + clause + "'");
				}
			}
			List<String> records = new ArrayList<>();
			for (Store.Entity connection : store.all(true)) {
				if (!store.isKindOf(store.relationships, connection.type, typePattern) || !Store.matches(vaultPattern, connection.vault)) continue;
				if (where != null && !where.isEmpty() && !matches(connection, where)) continue;
				List<String> record = new ArrayList<>();
				record.add(connection.type);
				record.addAll(selectAll(connection, selectables));
				records.add(String.join(dump, record));
			}
			return String.join(recordSeparator, records);
		}

		// Selectables
		// ===========
		List<String> select(Store.Entity entity, String selectable) throws MatrixException {
			return Selects.select(context, store, entity, selectable);
		}

		/** The values of every selectable on the entity, in order. */
		List<String> selectAll(Store.Entity entity, List<String> selectables) throws MatrixException {
			List<String> values = new ArrayList<>();
			for (String selectable : selectables) values.addAll(select(entity, selectable));
			return values;
		}

		/** The selectables of a "select S..." clause, up to "dump" or the end; none without the clause. */
		private List<String> selectClause() throws MatrixException {
			List<String> selectables = new ArrayList<>();
			if (accept("select")) {
				while (peek() != null && !"dump".equalsIgnoreCase(peek())) selectables.add(next());
			}
			return selectables;
		}

		boolean matches(Store.Entity entity, String expression) throws MatrixException {
			return Selects.matches(context, store, entity, expression);
		}
	}
}
