// Stand-in for the ENOVIA host (apps framework): not the product, a plain in-memory replacement.
package com.calnera.apps.domain.util;

import matrix.db.Context;
import matrix.db.Programs;
import matrix.db.Store;
import matrix.util.MatrixException;

/** Framework services: automatic naming and symbolic names. */
public class FrameworkUtil {
	private FrameworkUtil() { }

	/** Creates an object of the (symbolic) type under a generated name and returns its id. */
	public static String autoName(Context context, String type, String series, String policy, String vault, String revision, boolean reserved, boolean unused) throws FrameworkException {
		try {
			synchronized (Store.class) {
				return Programs.generate(context, Store.get(), type, policy, vault, revision).id;
			}
		} catch (MatrixException e) {
			throw new FrameworkException(e);
		}
	}

	/** The symbolic name of an admin object, e.g. "type_Part" for the type "Part". */
	public static String getAliasForAdmin(Context context, String adminKind, String name, boolean cached) {
		return name.startsWith(adminKind + "_") ? name : adminKind + "_" + name;
	}
}
