package com.calnera.vplmintegrationitf.impl;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.calnera.vplmintegrationitf.itf.IVPLMSyncChangeEventsReader;
import com.calnera.vplmintegrationitf.itf.IVPLMSyncMappingUtility;
import com.calnera.vplmintegrationitf.itf.VPLMSyncChangeEvent;

import java.util.Date;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Implement this class to realize the customization of the collection of instances of VPLMSyncChangeEvent to resolve proper mapping. 
 *
 */
public abstract class VPLMSyncChangeEventsReaderAdapter implements IVPLMSyncChangeEventsReader{

	/**
	 * When not overridden, this returns null, not an empty list. Subclasses replace it to collect
	 * the change events.
	 */
	@Override
	public List<VPLMSyncChangeEvent> extract(Context context,
			PLMCoreModelerSession session,
			IVPLMSyncMappingUtility syncMappingUtility, String eventOriginator,
			Date fromDate) throws MatrixException, VPLMIntegException {
		return null;
	}
}
