// Stand-in for the VPM modeler (host): not the product, a plain in-memory replacement.
package com.lanvebex.vplm.modeler.entity;

/** A VPM instance of a reference. */
public class PLMxRefInstanceEntity extends PLMxEntityDef {
	public PLMxRefInstanceEntity(String plmIdentifier) { super(plmIdentifier); }
}
