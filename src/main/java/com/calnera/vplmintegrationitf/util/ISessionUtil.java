package com.calnera.vplmintegrationitf.util;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;

import matrix.db.Context;

/**
 * Gives the VPM modeler session of an ENOVIA context. Its implementation is loaded by name by
 * VPLMxIntegrationPublicUtilities.getVPMSessionFromContext.
 */
public interface ISessionUtil {
	PLMCoreModelerSession getPLMCoreModelerSession(Context context) throws VPLMIntegException;
}
