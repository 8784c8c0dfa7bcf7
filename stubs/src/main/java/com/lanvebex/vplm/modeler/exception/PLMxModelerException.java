// Stand-in for the VPM modeler (host): not the product, a plain in-memory replacement.
package com.lanvebex.vplm.modeler.exception;

/** Error raised by the VPM modeler. */
public class PLMxModelerException extends Exception {
	private static final long serialVersionUID = 1L;

	public PLMxModelerException(String message) { super(message); }
}
