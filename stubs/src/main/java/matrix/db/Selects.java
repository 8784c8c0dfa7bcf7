// Stand-in for the ENOVIA host (matrix.db): not the product, a plain in-memory replacement.
package matrix.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import matrix.util.DateFormatUtil;
import matrix.util.MatrixException;

/** Selectables and where expressions evaluated on an entity of the {@link Store}. */
final class Selects {
	private Selects() { }

	/** The values of a selectable: none when it leads nowhere, several when it fans out. */
	static List<String> select(Context context, Store store, Store.Entity entity, String selectable) throws MatrixException {
		if (entity == null || selectable == null || selectable.isEmpty()) return Collections.emptyList();
		int end = topLevel(selectable, '.');
		String head = end < 0 ? selectable : selectable.substring(0, end);
		String rest = end < 0 ? null : selectable.substring(end + 1);
		int bracket = head.indexOf('[');
		String name = (bracket < 0 ? head : head.substring(0, bracket)).toLowerCase();
		String argument = bracket < 0 ? null : head.substring(bracket + 1, head.lastIndexOf(']'));
		switch (name) {
		case "attribute": {
			String value = entity.attributes.get(argument);
			return value == null ? Collections.emptyList() : Collections.singletonList(value);
		}
		case "id": return one(entity.id);
		case "physicalid": return one(entity.physicalId);
		case "type":
			if (rest != null && rest.startsWith("kindof[")) {
				return one(store.isKindOf(store.kinds(entity.connection), entity.type, rest.substring(7, rest.lastIndexOf(']'))) ? "TRUE" : "FALSE");
			}
			return one(entity.type);
		case "interface":
			if (rest != null && rest.startsWith("kindof[")) {
				for (String itf : entity.interfaces) {
					if (store.isKindOf(store.interfaces, itf, rest.substring(7, rest.lastIndexOf(']')))) return one("TRUE");
				}
				return one("FALSE");
			}
			return new ArrayList<>(entity.interfaces);
		case "name": return one(entity.name);
		case "revision": return one(entity.revision);
		case "vault": return one(entity.vault);
		case "policy": return one(entity.policy);
		case "current": return one(entity.current);
		case "owner": return one(entity.owner);
		case "organization": return one(entity.organization);
		case "project": return one(entity.project);
		case "description": return one(entity.description);
		case "originated": return one(DateFormatUtil.initDateFormat(context).format(entity.originated));
		case "modified": return one(DateFormatUtil.initDateFormat(context).format(entity.modified));
		case "reserved": return one(entity.reservedBy == null ? "FALSE" : "TRUE");
		case "reservedby": return one(entity.reservedBy == null ? "" : entity.reservedBy);
		case "history": return new ArrayList<>(entity.history);
		case "first": return follow(context, store, entity.connection ? null : Store.first(entity), rest);
		case "last": return follow(context, store, entity.connection ? null : Store.last(entity), rest);
		case "previous": return follow(context, store, entity.previous, rest);
		case "next": return follow(context, store, entity.next, rest);
		case "bestsofar":
			return follow(context, store, entity.connection ? null : entity.minors.isEmpty() ? entity : entity.minors.lastEntry().getValue(), rest);
		case "from": case "to": {
			boolean fromSide = "from".equals(name);
			if (entity.connection && argument == null) {
				Store.Entity other = fromSide ? entity.from : entity.to;
				return other == null || other.connection ? Collections.emptyList() : follow(context, store, other, rest);
			}
			return fanOut(context, store, store.connections(entity, fromSide), argument, rest);
		}
		case "fromrel": case "torel": {
			Store.Entity other = "fromrel".equals(name) ? entity.from : entity.to;
			return other == null || !other.connection ? Collections.emptyList() : follow(context, store, other, rest);
		}
		case "fromall": case "toall": {
			Store.Entity other = "fromall".equals(name) ? entity.from : entity.to;
			return other == null ? Collections.emptyList() : one((other.connection ? "R" : "B") + other.id);
		}
		case "frommid": case "tomid":
			return entity.connection ? fanOut(context, store, store.connections(entity, "frommid".equals(name)), argument, rest) : Collections.emptyList();
		default: return Collections.emptyList();
		}
	}

	private static List<String> one(String value) {
		return Collections.singletonList(value == null ? "" : value);
	}

	private static List<String> follow(Context context, Store store, Store.Entity target, String rest) throws MatrixException {
		if (target == null) return Collections.emptyList();
		return select(context, store, target, rest == null ? "id" : rest);
	}

	/** The rest of the selectable on each connection that matches "R|W" (type pattern, where clause). */
	private static List<String> fanOut(Context context, Store store, List<Store.Entity> connections, String argument, String rest) throws MatrixException {
		String typePattern = "*", where = null;
		if (argument != null) {
			int bar = topLevel(argument, '|');
			typePattern = (bar < 0 ? argument : argument.substring(0, bar)).trim();
			where = bar < 0 ? null : argument.substring(bar + 1).trim();
			if (typePattern.isEmpty()) typePattern = "*";
		}
		List<String> values = new ArrayList<>();
		for (Store.Entity connection : connections) {
			if (!store.isKindOf(store.relationships, connection.type, typePattern)) continue;
			if (where != null && !where.isEmpty() && !matches(context, store, connection, where)) continue;
			values.addAll(follow(context, store, connection, rest));
		}
		return values;
	}

	/** Index of the first character c outside any bracket, or -1. */
	private static int topLevel(String text, char c) {
		int depth = 0;
		for (int i = 0; i < text.length(); i++) {
			char current = text.charAt(i);
			if (current == '[') depth++;
			else if (current == ']') depth--;
			else if (current == c && depth == 0) return i;
		}
		return -1;
	}

	// Expressions: &&, ||, !, parentheses, == and != against a constant, kindof tests.
	// ==============================================================================
	static boolean matches(Context context, Store store, Store.Entity entity, String expression) throws MatrixException {
		Parser parser = new Parser(context, store, entity, lex(expression));
		boolean result = parser.or();
		if (parser.position != parser.tokens.size()) throw new MatrixException("Invalid expression: " + expression);
		return result;
	}

	/** Tokens: operators and parentheses as they are, constants prefixed with a quote, selectables as words. */
	private static List<String> lex(String expression) throws MatrixException {
		List<String> tokens = new ArrayList<>();
		int i = 0;
		while (i < expression.length()) {
			char c = expression.charAt(i);
			if (Character.isWhitespace(c)) { i++; continue; }
			String two = expression.substring(i, Math.min(i + 2, expression.length()));
			if (Arrays.asList("&&", "||", "==", "!=").contains(two)) { tokens.add(two); i += 2; continue; }
			if (c == '(' || c == ')' || c == '!') { tokens.add(String.valueOf(c)); i++; continue; }
			if (expression.startsWith("const'", i) || expression.startsWith("const\"", i)) i += 5;
			c = expression.charAt(i);
			if (c == '\'' || c == '"') {
				int close = expression.indexOf(c, i + 1);
				if (close < 0) throw new MatrixException("Unclosed quote in expression: " + expression);
				tokens.add("'" + expression.substring(i + 1, close));
				i = close + 1;
				continue;
			}
			int start = i, depth = 0;
			while (i < expression.length()) {
				c = expression.charAt(i);
				if (c == '[') depth++;
				else if (c == ']') depth--;
				else if (depth == 0 && (Character.isWhitespace(c) || "()=!&|'\"".indexOf(c) >= 0)) break;
				i++;
			}
			if (i == start) throw new MatrixException("Invalid expression: " + expression);
			tokens.add(expression.substring(start, i));
		}
		return tokens;
	}

	private static final class Parser {
		final Context context;
		final Store store;
		final Store.Entity entity;
		final List<String> tokens;
		int position = 0;

		Parser(Context context, Store store, Store.Entity entity, List<String> tokens) {
			this.context = context;
			this.store = store;
			this.entity = entity;
			this.tokens = tokens;
		}

		String peek() {
			return position < tokens.size() ? tokens.get(position) : null;
		}

		String next() throws MatrixException {
			if (position >= tokens.size()) throw new MatrixException("Incomplete expression");
			return tokens.get(position++);
		}

		boolean or() throws MatrixException {
			boolean result = and();
			while ("||".equals(peek())) {
				position++;
				result = and() | result;
			}
			return result;
		}

		boolean and() throws MatrixException {
			boolean result = unary();
			while ("&&".equals(peek())) {
				position++;
				result = unary() & result;
			}
			return result;
		}

		boolean unary() throws MatrixException {
			String token = next();
			if ("!".equals(token)) return !unary();
			if ("(".equals(token)) {
				boolean result = or();
				if (!")".equals(next())) throw new MatrixException("Missing ')' in expression");
				return result;
			}
			List<String> values = token.startsWith("'") ? Collections.singletonList(token.substring(1)) : select(context, store, entity, token);
			String operator = peek();
			// Only == and != are compared in this stub, while ENOVIA where clauses also accept
			// operators such as ~~, <, > and match; an expression using them does not evaluate
			// here as it does in ENOVIA.
			if ("==".equals(operator) || "!=".equals(operator)) {
				position++;
				String constant = next();
				constant = constant.startsWith("'") ? constant.substring(1) : constant;
				return values.contains(constant) == "==".equals(operator);
			}
			for (String value : values) {
				if ("TRUE".equalsIgnoreCase(value)) return true;
			}
			return false;
		}
	}
}
