// Stand-in for the VPM modeler (host): not the product, a plain in-memory replacement.
package com.lanvebex.vplm.config.modeler.interfaces;

/** A modeler delegation of the VPM configuration that can be filtered. */
public interface IFilterableModelerDelegationVPM {
}
