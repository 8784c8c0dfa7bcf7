// Stand-in for the VPM collaboration of the host: not the product, a plain in-memory replacement.
package com.calnera.vplmintegration.util;

import com.calnera.vplmintegrationitf.util.ISessionUtil;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.exception.PLMxModelerException;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;

import matrix.db.Context;

/** The VPM session of a context. */
public class VPLMIntegSessionUtils implements ISessionUtil {
	public PLMCoreModelerSession getPLMCoreModelerSession(Context context) throws VPLMIntegException {
		try {
			return PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(context);
		} catch (PLMxModelerException e) {
			throw new VPLMIntegException(e);
		}
	}
}
