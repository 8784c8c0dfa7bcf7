package com.lanvebex.vplmintegration.sdk;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.db.Store;

/** Opens a session on an empty in-memory server and sends the administrator's MQL. */
public final class TestHost {
	private TestHost() { }

	public static Context newServer() {
		Store.reset();
		return new Context("creator", "eService Production");
	}

	public static String mql(Context context, String template, String... values) throws FrameworkException {
		return MqlUtil.mqlCommand(context, template, values);
	}
}
