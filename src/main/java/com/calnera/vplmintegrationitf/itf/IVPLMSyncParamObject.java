package com.calnera.vplmintegrationitf.itf;

import com.lanvebex.vplmintegration.sdk.VPLMIntegException;

import matrix.db.Context;

/**
 * The argument is the business object's name, not its id. The returned relationship name is where
 * checkin happens, on that relationship's from side.
 */
public interface IVPLMSyncParamObject {
	
	/**
	 * Gets the name of the mapping relationship for the iBusObjectName toward the other realm.
	 * This is the relationship connecting a V6 cad object and its modeler counterpart. A checkin will be 
	 * done to this mapping relationship's from port. You need to implement this method if your business object is not
	 * linked to Cad objects 
	 * @param context
	 * @param iBusObjectName
	 * @return the mapping relationship name on which new file (must exist or be replicated GUI) must be checked in.
	 * @throws VPLMIntegException if different mapping relationships between iBusObjectName and cad types exist.
	 */
	public String getMappingRelationForBus(Context context, String iBusObjectName) throws VPLMIntegException;
}
