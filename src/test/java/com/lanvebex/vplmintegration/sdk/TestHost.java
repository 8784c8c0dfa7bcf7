package com.lanvebex.vplmintegration.sdk;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Store;
import matrix.util.MatrixException;

/** Opens a session on an empty in-memory server and sends the administrator's MQL. */
public final class TestHost {
	private TestHost() { }

	public static Context newServer() {
		Store.reset();
		return new Context("creator", "eService Production");
	}

	/**
	 * An empty server with a small schema: Part (Weight, Material) and its subtype Hardware Part,
	 * EBOM (Quantity) and its subtype EBOM Sub, Link (no attribute), the interface Costed (Cost)
	 * and the policy EC Part (revisions A, B, C; states Preliminary, Review, Release).
	 */
	public static Context newSchema() throws FrameworkException {
		Context context = newServer();
		mql(context, "add type $1 attribute $2 attribute $3", "Part", "Weight", "Material");
		mql(context, "add type $1 derived $2", "Hardware Part", "Part");
		mql(context, "add relationship $1 attribute $2", "EBOM", "Quantity");
		mql(context, "add relationship $1 derived $2", "EBOM Sub", "EBOM");
		mql(context, "add relationship $1", "Link");
		mql(context, "add interface $1 attribute $2", "Costed", "Cost");
		mql(context, "add policy $1 sequence $2 state $3 state $4 state $5", "EC Part", "A,B,C", "Preliminary", "Review", "Release");
		return context;
	}

	/** Creates a business object the ADK way and returns its id. */
	public static String create(Context context, String type, String name, String revision) throws MatrixException {
		BusinessObject object = new BusinessObject(type, name, revision, context.getVault().getName());
		object.create(context, "EC Part");
		return object.getObjectId();
	}

	public static String mql(Context context, String template, String... values) throws FrameworkException {
		return MqlUtil.mqlCommand(context, template, values);
	}
}
