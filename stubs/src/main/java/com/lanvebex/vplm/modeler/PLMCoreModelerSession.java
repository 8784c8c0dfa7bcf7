// Stand-in for the VPM modeler (host): not the product, a plain in-memory replacement.
package com.lanvebex.vplm.modeler;

import com.lanvebex.vplm.modeler.exception.PLMxModelerException;

import java.util.Map;
import java.util.WeakHashMap;

import matrix.db.Context;

/** The VPM session of an ENOVIA context: one a context, on the same in-memory server. */
public class PLMCoreModelerSession {
	private static final Map<Context, PLMCoreModelerSession> SESSIONS = new WeakHashMap<>();

	private PLMCoreModelerSession() { }

	public static synchronized PLMCoreModelerSession getPLMCoreModelerSessionFromContext(Context context) throws PLMxModelerException {
		if (context == null) throw new PLMxModelerException("No context to get the VPM session from.");
		return SESSIONS.computeIfAbsent(context, unused -> new PLMCoreModelerSession());
	}

	/** The session of the in-memory server is always open. */
	public void openSession() { }
}
