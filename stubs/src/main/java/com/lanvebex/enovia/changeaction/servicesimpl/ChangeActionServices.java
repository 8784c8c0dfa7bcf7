// Stand-in for the ENOVIA change action services (host): not the product, a plain in-memory replacement.
package com.lanvebex.enovia.changeaction.servicesimpl;

import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.vplm.modeler.chg.implementation.VPLMIntegChangeOperations;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusConnection;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;

/** A change action proposes the objects it is connected to by {@link VPLMIntegChangeOperations#RELATIONSHIP}. */
public class ChangeActionServices implements IChangeActionServices {
	/** For each object, keyed by physical id: its change actions, each with the id of the connection. */
	public Map getProposedAndCaFromListObject(Context context, List<BusinessObject> objects) throws Exception {
		Map<String, Map<IChangeAction, String>> out = new HashMap<>();
		for (BusinessObject object : objects) {
			VPLMBusObject proposed = new VPLMBusObject(context, object);
			Map<IChangeAction, String> changeActions = new HashMap<>();
			for (VPLMBusConnection connection : proposed.getIngoingConnections(VPLMIntegChangeOperations.RELATIONSHIP, null)) {
				String changeActionId = connection.getBacksideObject().getIdForADK();
				changeActions.put(() -> new BusinessObject(changeActionId), connection.getIdForADK());
			}
			out.put(proposed.getIdPhysical(), changeActions);
		}
		return out;
	}
}
