// Stand-in for the ENOVIA host (matrix.db): not the product, a plain in-memory replacement.
package matrix.db;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.util.MatrixException;

/** The host programs run by "execute program": the name and the number generators. */
public final class Programs {
	private Programs() { }

	static String execute(Context context, Store store, String program, List<String> arguments) throws MatrixException {
		switch (program) {
		case "eServicecommonNameGenerator.tcl":
			// odtInfo service fatherName standard "" "" "" reserved rename
			return "0|" + newName(store, arguments.get(1).isEmpty() ? "auto" : arguments.get(1));
		case "eServicecommonNumberGenerator.tcl": {
			// type source policy "Null" vault revision type reserved rename
			try {
				return "0|" + generate(context, store, arguments.get(0), arguments.get(2), arguments.get(4), arguments.get(5)).id;
			} catch (MatrixException e) {
				return "1|" + e.getMessage();
			}
		}
		default: throw new MatrixException("Program '" + program + "' does not exist");
		}
	}

	/** Creates an object of the (symbolic or admin) type under a new name and returns it. */
	public static Store.Entity generate(Context context, Store store, String type, String policy, String vault, String revision) throws MatrixException {
		String adminType = admin(type, "type_");
		if (!store.types.containsKey(adminType)) throw new MatrixException("Type '" + type + "' does not exist");
		return store.createObject(context, adminType, newName(store, adminType.replace(' ', '_')), revision, vault, admin(policy, "policy_"));
	}

	private static String admin(String name, String prefix) {
		return name != null && name.startsWith(prefix) ? name.substring(prefix.length()) : name;
	}

	/** The first name "prefix-NNNNNN" that no object has. */
	private static String newName(Store store, String prefix) {
		List<Store.Entity> objects = store.all(false);
		Set<String> used = new HashSet<>();
		for (Store.Entity entity : objects) used.add(entity.name);
		int number = objects.size() + 1;
		String name;
		do {
			name = String.format("%s-%06d", prefix, number++);
		} while (used.contains(name));
		return name;
	}
}
