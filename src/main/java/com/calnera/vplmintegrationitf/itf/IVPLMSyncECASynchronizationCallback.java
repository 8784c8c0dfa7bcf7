/*
 * Declares a single callback, postProcess, which receives the credentials, the modeler session,
 * the mapping utility and one DSU object.
 */
package com.calnera.vplmintegrationitf.itf;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusObject;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IVPLMSyncECASynchronizationCallback {
		
		/**
		 * An implementation can pass busID to syncMappingUtility.getMappedObject to find its
		 * counterpart in the other realm.
		 */
		public void postProcess( Context context, 
								PLMCoreModelerSession session, 
								IVPLMSyncMappingUtility syncMappingUtility,
								VPLMBusObject busID,
								boolean forDataFlow)
								throws MatrixException, VPLMIntegException ;
	
		
}
