package com.calnera.vplmintegrationitf.impl;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.calnera.vplmintegrationitf.itf.IVPLMSyncChangeEventsProcessor;
import com.calnera.vplmintegrationitf.itf.IVPLMSyncMappingUtility;
import com.calnera.vplmintegrationitf.itf.VPLMSyncChangeEvent;
import com.calnera.vplmintegrationitf.itf.VPLMSyncEntityMapping;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Implement this interface to realize the customization of the mapping resolution based on a collection of instances of VPLMSyncChangeEvent. 
 *
 */
public abstract class VPLMSyncChangeEventsProcessorAdapter implements IVPLMSyncChangeEventsProcessor {

	/**
	 * When not overridden, this returns null, not an empty list. Subclasses replace it to supply
	 * the mappings to create.
	 */
	@Override
	public List<VPLMSyncEntityMapping> process(Context context,
			PLMCoreModelerSession session,
			IVPLMSyncMappingUtility syncMappingUtility,
			List<VPLMSyncChangeEvent> syncChangeEvents) throws MatrixException,
			VPLMIntegException {
		return null;
	}

}
