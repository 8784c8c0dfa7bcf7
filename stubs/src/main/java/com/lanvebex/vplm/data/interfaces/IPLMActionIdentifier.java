// Stand-in for the VPM modeler (host): not the product, a plain in-memory replacement.
package com.lanvebex.vplm.data.interfaces;

/** Identifies the PLM entity an action works on. */
public interface IPLMActionIdentifier {
	String getPLMIdentifier();
}
