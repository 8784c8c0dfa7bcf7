// Stand-in for the VPLM collaboration of the host: not the product, a plain in-memory replacement.
package com.calnera.vplmintegration.util;

import com.calnera.apps.domain.DomainConstants;
import com.calnera.vplmintegrationitf.itf.IVPLMSyncMappingUtility;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusConnection;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusObject;

import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;

/**
 * Maps objects between the realms: a MATRIX object is mapped to the VPLM object at the far end of
 * its outgoing Part Specification, a VPLM object to the MATRIX object at the near end of its
 * incoming one. Connections are not mapped by this stand-in.
 */
public class VPLMSyncMappingUtility implements IVPLMSyncMappingUtility {
	private final Context context;
	private final Realm source;
	private final Realm target;

	public VPLMSyncMappingUtility(Context context, Realm source, Realm target) throws VPLMIntegException {
		if (source == null || source == target) throw new VPLMIntegException("A mapping needs two different realms.");
		this.context = context;
		this.source = source;
		this.target = target;
	}

	public Realm getSourceRealm() { return source; }

	public Realm getTargetRealm() { return target; }

	public IVPLMSyncMappingUtility getOppositeUtility() {
		try {
			return new VPLMSyncMappingUtility(context, target, source);
		} catch (VPLMIntegException e) {
			throw new IllegalStateException(e);
		}
	}

	public VPLMBusObject getMappedObject(Context context, VPLMBusObject object) throws VPLMIntegException {
		if (object == null) return null;
		Set<VPLMBusObject> mapped = source == Realm.MATRIX
				? object.getOutgoingRelatedObjects(DomainConstants.RELATIONSHIP_PART_SPECIFICATION, null, null, null).keySet()
				: object.getIngoingRelatedObjects(DomainConstants.RELATIONSHIP_PART_SPECIFICATION, null, null, null).keySet();
		return mapped.isEmpty() ? null : mapped.iterator().next();
	}

	public VPLMBusObject getMappedObject(Context context, String objectId) throws VPLMIntegException {
		return getMappedObject(context, new VPLMBusObject(context, objectId));
	}

	public boolean isObjectMapped(Context context, VPLMBusObject object) throws VPLMIntegException {
		return getMappedObject(context, object) != null;
	}

	public boolean isObjectMapped(Context context, String objectId) throws VPLMIntegException {
		return getMappedObject(context, objectId) != null;
	}

	// Not used by the library: not provided by the stand-in.
	public boolean isObjectVisibleInOtherRealm(Context context, VPLMBusObject object) { throw new UnsupportedOperationException(); }
	public boolean isRelationshipVisibleInOtherRealm(Context context, VPLMBusConnection connection) { throw new UnsupportedOperationException(); }
	public boolean isRelationshipMapped(Context context, VPLMBusConnection connection) { throw new UnsupportedOperationException(); }
	public VPLMBusConnection getMappedRelationship(Context context, VPLMBusConnection connection) { throw new UnsupportedOperationException(); }
	public Map<String, String> getObjectMappedAttributeValues(Context context, VPLMBusObject object) { throw new UnsupportedOperationException(); }
	public Map<String, String> getRelationshipMappedAttributeValues(Context context, VPLMBusConnection connection) { throw new UnsupportedOperationException(); }
	public String getPLMID(VPLMBusObject source) { throw new UnsupportedOperationException(); }
	public VPLMBusConnection getMappedRelationship(Context context, String connectionId) { throw new UnsupportedOperationException(); }
	public Map<String, String> getRelationshipMappedAttributeValues(Context context, String connectionId) { throw new UnsupportedOperationException(); }
	public boolean isRelationshipVisibleInOtherRealm(Context context, String connectionId) { throw new UnsupportedOperationException(); }
	public boolean isObjectVisibleInOtherRealm(Context context, String objectId) { throw new UnsupportedOperationException(); }
	public boolean isRelationshipMapped(Context context, String connectionId) { throw new UnsupportedOperationException(); }
	public String getPLMID(Context context, String objectId) { throw new UnsupportedOperationException(); }
	public BusinessObject getMappedObject(Context context, BusinessObject object) { throw new UnsupportedOperationException(); }
	public Relationship getMappedRelationship(Context context, Relationship connection) { throw new UnsupportedOperationException(); }
	public Map<String, String> getRelationshipMappedAttributeValues(Context context, Relationship connection) { throw new UnsupportedOperationException(); }
	public boolean isRelationshipVisibleInOtherRealm(Context context, Relationship connection) { throw new UnsupportedOperationException(); }
	public boolean isObjectVisibleInOtherRealm(Context context, BusinessObject object) { throw new UnsupportedOperationException(); }
	public boolean isRelationshipMapped(Context context, Relationship connection) { throw new UnsupportedOperationException(); }
	public String getPLMID(Context context, BusinessObject source) { throw new UnsupportedOperationException(); }
}
