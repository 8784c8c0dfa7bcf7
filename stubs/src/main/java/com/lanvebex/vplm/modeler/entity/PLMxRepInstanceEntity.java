// Stand-in for the VPM modeler (host): not the product, a plain in-memory replacement.
package com.lanvebex.vplm.modeler.entity;

/** A VPM instance of a representation. */
public class PLMxRepInstanceEntity extends PLMxEntityDef {
	public PLMxRepInstanceEntity(String plmIdentifier) { super(plmIdentifier); }
}
