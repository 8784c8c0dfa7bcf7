package com.calnera.vplmintegrationitf.itf;

import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusEntity;

/**
 * A mapping to create, returned by an IVPLMSyncChangeEventsProcessor. The processor builds it on a
 * source entity; the user fills the mapped entity and the orientation of the mapping.
 */
public class VPLMSyncEntityMapping {
	/** Orientation of the mapping between the source entity and the mapped one. */
	public enum Orientation { MATRIX_TO_VPLM, VPLM_TO_MATRIX }

	private final VPLMBusEntity sourceEntity;
	private VPLMBusEntity mappedEntity;
	private Orientation orientation;

	public VPLMSyncEntityMapping(VPLMBusEntity sourceEntity) {
		this.sourceEntity = sourceEntity;
	}

	public VPLMBusEntity getSourceEntity() { return sourceEntity; }
	public VPLMBusEntity getMappedEntity() { return mappedEntity; }
	public void setMappedEntity(VPLMBusEntity mappedEntity) { this.mappedEntity = mappedEntity; }
	public Orientation getOrientation() { return orientation; }
	public void setOrientation(Orientation orientation) { this.orientation = orientation; }
}
