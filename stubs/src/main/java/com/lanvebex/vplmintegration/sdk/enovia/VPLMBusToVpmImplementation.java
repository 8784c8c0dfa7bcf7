// Stand-in for the VPM collaboration of the host: not the product, a plain in-memory replacement.
package com.lanvebex.vplmintegration.sdk.enovia;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Store;

/**
 * The VPM twin of an ENOVIA entity is the same stored entity: its VPM id is the entity's physical
 * id. Entities no longer stored have no twin and are left out of the results.
 */
public class VPLMBusToVpmImplementation implements VPLMBusToVpmInterface {

	private static <E extends VPLMBusEntity> Map<E, String> ids(Collection<E> entities) {
		Map<E, String> out = new HashMap<>();
		for (E entity : entities) {
			if (Store.get().find(entity.getIdPhysical()) != null) out.put(entity, entity.getIdPhysical());
		}
		return out;
	}

	private static <E extends VPLMBusEntity> Map<E, PLMxEntityDef> entities(Collection<E> entities) {
		Map<E, PLMxEntityDef> out = new HashMap<>();
		for (Map.Entry<E, String> id : ids(entities).entrySet()) out.put(id.getKey(), PLMxEntityDef.of(Store.get().find(id.getValue())));
		return out;
	}

	public Map<VPLMBusObject, String> getVpmIdsFromEnoviaObjects(Context matrixContext, PLMCoreModelerSession plmSession, Collection<VPLMBusObject> objects) {
		return ids(objects);
	}

	public Map<VPLMBusConnection, String> getVpmIdsFromEnoviaConnections(Context matrixContext, PLMCoreModelerSession plmSession, Collection<VPLMBusConnection> connections) {
		return ids(connections);
	}

	public Map<VPLMBusObject, PLMxEntityDef> getVpmEntitiesFromEnoviaObjects(Context matrixContext, PLMCoreModelerSession plmSession, Collection<VPLMBusObject> objects) {
		return entities(objects);
	}

	public Map<VPLMBusConnection, PLMxEntityDef> getVpmEntitiesFromEnoviaConnections(Context matrixContext, PLMCoreModelerSession plmSession, Collection<VPLMBusConnection> connections) {
		return entities(connections);
	}

	public String getEnoviaPhysicalIdFromVpmEntity(Context matrixContext, PLMxEntityDef plmEntity) throws VPLMIntegException {
		if (plmEntity == null || Store.get().find(plmEntity.getPLMIdentifier()) == null) throw new VPLMIntegException("No ENOVIA twin for this VPM entity.");
		return plmEntity.getPLMIdentifier();
	}

	public VPLMBusObject getEnoviaObjectFromVpmEntity(Context matrixContext, PLMxEntityDef vpmEntity) throws VPLMIntegException {
		return new VPLMBusObject(matrixContext, vpmEntity);
	}

	public VPLMBusConnection getEnoviaConnectionFromVpmEntity(Context matrixContext, PLMxEntityDef vpmEntity) throws VPLMIntegException {
		return new VPLMBusConnection(matrixContext, vpmEntity);
	}
}
