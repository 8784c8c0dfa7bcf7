// Stand-in for the VPM modeler (host): not the product, a plain in-memory replacement.
package com.lanvebex.vplm.data.interfaces;

/** A stream of a VPM representation. */
public interface IPLMStreamData {
}
