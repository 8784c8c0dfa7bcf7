// Stand-in for the ENOVIA change management of the host: not the product, a plain in-memory replacement.
package com.calnera.apps.unresolvedebom;

import com.calnera.vplmintegrationitf.impl.VPLMSyncChangeEventsProcessorAdapter;
import com.calnera.vplmintegrationitf.itf.IVPLMSyncMappingUtility;
import com.calnera.vplmintegrationitf.itf.VPLMSyncChangeEvent;
import com.calnera.vplmintegrationitf.itf.VPLMSyncEntityMapping;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

/** One mapping an object that has events, filled with its counterpart in the target realm. */
public class UEBOMChangeEventsProcessor extends VPLMSyncChangeEventsProcessorAdapter {
	@Override
	public List<VPLMSyncEntityMapping> process(Context context, PLMCoreModelerSession session, IVPLMSyncMappingUtility syncMappingUtility, List<VPLMSyncChangeEvent> syncChangeEvents)
			throws MatrixException, VPLMIntegException {
		Set<String> ids = new LinkedHashSet<>();
		for (VPLMSyncChangeEvent event : syncChangeEvents) ids.add(event.getEventId());
		List<VPLMSyncEntityMapping> mappings = new ArrayList<>();
		for (String id : ids) {
			VPLMSyncEntityMapping mapping = new VPLMSyncEntityMapping(new VPLMBusObject(context, id));
			mapping.setMappedEntity(syncMappingUtility.getMappedObject(context, id));
			mapping.setOrientation(syncMappingUtility.getSourceRealm() == IVPLMSyncMappingUtility.Realm.MATRIX
					? VPLMSyncEntityMapping.Orientation.MATRIX_TO_VPLM : VPLMSyncEntityMapping.Orientation.VPLM_TO_MATRIX);
			mappings.add(mapping);
		}
		return mappings;
	}
}
