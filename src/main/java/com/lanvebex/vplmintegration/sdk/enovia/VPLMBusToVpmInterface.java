/*
 * Declares the mapping between ENOVIA objects or connections and VPM modeler entities, in both
 * directions. The forward methods take a collection and return a map keyed by the given entities;
 * the reverse methods turn one modeler entity back into a physical id, object or connection.
 * VPLMBusEntity loads an implementation by class name and caches it in a static field.
 */
package com.lanvebex.vplmintegration.sdk.enovia;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;

import java.util.Collection;
import java.util.Map;

import matrix.db.Context;

/**
 * Package-private, so only this package can use it.
 */
interface VPLMBusToVpmInterface {
	/**
	 * Forward lookups need both the database context and an open modeler session.
	 */
	Map<VPLMBusObject,     String>    getVpmIdsFromEnoviaObjects     (Context matrixContext, PLMCoreModelerSession plmSession, Collection<VPLMBusObject>     objects) throws VPLMIntegException;
	Map<VPLMBusConnection, String>    getVpmIdsFromEnoviaConnections (Context matrixContext, PLMCoreModelerSession plmSession, Collection<VPLMBusConnection> connections) throws VPLMIntegException;
	Map<VPLMBusObject,     PLMxEntityDef> getVpmEntitiesFromEnoviaObjects    (Context matrixContext, PLMCoreModelerSession plmSession, Collection<VPLMBusObject>     objects) throws VPLMIntegException;
	Map<VPLMBusConnection, PLMxEntityDef> getVpmEntitiesFromEnoviaConnections(Context matrixContext, PLMCoreModelerSession plmSession, Collection<VPLMBusConnection> connections) throws VPLMIntegException;
	/**
	 * Reverse lookups need only the database context.
	 */
	String getEnoviaPhysicalIdFromVpmEntity(Context matrixContext, PLMxEntityDef plmEntity) throws VPLMIntegException;
	VPLMBusObject    getEnoviaObjectFromVpmEntity    (Context matrixContext, PLMxEntityDef vpmEntity) throws VPLMIntegException;
	VPLMBusConnection getEnoviaConnectionFromVpmEntity(Context matrixContext, PLMxEntityDef vpmEntity) throws VPLMIntegException;
}
