// Stand-in for the VPLM collaboration of the host: not the product, a plain in-memory replacement.
package com.calnera.vplmintegration.impl;

import com.lanvebex.vplm.config.modeler.interfaces.IFilterableModelerDelegationVPM;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.entity.PLMxRefInstanceEntity;

/** The modeler delegation of the synchronization, on one instance of a session. */
public class FilterableModelerDelegationVPMSyncAbstraction implements IFilterableModelerDelegationVPM {
	public FilterableModelerDelegationVPMSyncAbstraction(PLMCoreModelerSession session, PLMxRefInstanceEntity instance) {
	}
}
