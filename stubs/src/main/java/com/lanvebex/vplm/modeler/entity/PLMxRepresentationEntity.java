// Stand-in for the VPM modeler (host): not the product, a plain in-memory replacement.
package com.lanvebex.vplm.modeler.entity;

/** A VPM representation. */
public class PLMxRepresentationEntity extends PLMxEntityDef {
	public PLMxRepresentationEntity(String plmIdentifier) { super(plmIdentifier); }
}
