// Stand-in for the ENOVIA change management of the host: not the product, a plain in-memory replacement.
package com.calnera.apps.unresolvedebom;

import com.calnera.vplmintegration.util.VPLMIntegSynchronizationHistory;
import com.calnera.vplmintegrationitf.impl.VPLMSyncChangeEventsReaderAdapter;
import com.calnera.vplmintegrationitf.itf.IVPLMSyncMappingUtility;
import com.calnera.vplmintegrationitf.itf.VPLMSyncChangeEvent;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/** The change events of an object are the lines of its history since the given date, synchronizations left out. */
public class UEBOMChangeEventsReader extends VPLMSyncChangeEventsReaderAdapter {
	@Override
	public List<VPLMSyncChangeEvent> extract(Context context, PLMCoreModelerSession session, IVPLMSyncMappingUtility syncMappingUtility, String eventOriginator, Date fromDate)
			throws MatrixException, VPLMIntegException {
		VPLMBusObject originator = new VPLMBusObject(context, eventOriginator);
		String type = originator.getBasicTypeName();
		List<VPLMSyncChangeEvent> events = new ArrayList<>();
		for (Map.Entry<String, Date> line : VPLMIntegSynchronizationHistory.getHistory(context, originator)) {
			if (!VPLMIntegSynchronizationHistory.SYNCHRONIZE.equals(line.getKey()) && (fromDate == null || line.getValue().after(fromDate))) {
				events.add(new VPLMSyncChangeEvent(originator.getIdForADK(), type, line.getKey(), null, null));
			}
		}
		return events;
	}
}
