// Stand-in for the VPM modeler (host): not the product, a plain in-memory replacement.
package com.lanvebex.vplm.modeler.entity;

import java.util.Hashtable;
import java.util.Map;

import matrix.db.Store;

/**
 * A VPM entity. Its twin on the ENOVIA side is the same stored entity: its PLM identifier is the
 * entity's physical id, its attributes are the entity's, keyed by short name.
 */
public class PLMxEntityDef {
	private final String plmIdentifier;

	public PLMxEntityDef(String plmIdentifier) { this.plmIdentifier = plmIdentifier; }

	/** The VPM kind of the stored entity: a reference (or representation) for an object, an instance for a connection. */
	public static PLMxEntityDef of(Store.Entity entity) {
		if (!entity.connection) return entity.type.contains("Rep") ? new PLMxRepresentationEntity(entity.physicalId) : new PLMxReferenceEntity(entity.physicalId);
		return entity.type.contains("Rep") ? new PLMxRepInstanceEntity(entity.physicalId) : new PLMxRefInstanceEntity(entity.physicalId);
	}

	public String getPLMIdentifier() { return plmIdentifier; }

	/** Attribute values keyed by short name ("VPLMatt/PLMEntity/PLM_ExternalID" gives "PLM_ExternalID"); empty once the entity is gone. */
	public Map<String, Object> getAttributes() {
		Map<String, Object> out = new Hashtable<>();
		Store.Entity entity = Store.get().find(plmIdentifier);
		if (entity != null) {
			for (Map.Entry<String, String> attribute : entity.attributes.entrySet()) {
				out.put(attribute.getKey().replaceAll(".*[/.]", ""), attribute.getValue());
			}
		}
		return out;
	}

	public boolean isVPLMControlled() {
		return "true".equalsIgnoreCase((String) getAttributes().get("V_isVPLMControlled"));
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof PLMxEntityDef && plmIdentifier.equals(((PLMxEntityDef) other).plmIdentifier);
	}

	@Override
	public int hashCode() { return plmIdentifier.hashCode(); }
}
