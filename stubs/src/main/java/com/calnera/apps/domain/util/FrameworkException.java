// Stand-in for the ENOVIA host (apps framework): not the product, a plain in-memory replacement.
package com.calnera.apps.domain.util;

import matrix.util.MatrixException;

/** Error raised by the apps framework. */
public class FrameworkException extends MatrixException {
	private static final long serialVersionUID = 1L;

	public FrameworkException(String message) { super(message); }

	public FrameworkException(Exception cause) { super(cause); }
}
