// Stand-in for the VPM modeler (host): not the product, a plain in-memory replacement.
package com.lanvebex.vplm.modeler.entity;

/** A VPM reference. */
public class PLMxReferenceEntity extends PLMxEntityDef {
	public PLMxReferenceEntity(String plmIdentifier) { super(plmIdentifier); }
}
