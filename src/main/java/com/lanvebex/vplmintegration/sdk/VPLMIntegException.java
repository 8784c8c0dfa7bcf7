package com.lanvebex.vplmintegration.sdk;

/**
 * Checked exception raised by the VPLM integration SDK. Host failures (MatrixException and
 * others) are wrapped in it as its cause.
 */
public class VPLMIntegException extends Exception {

	private static final long serialVersionUID = 1L;

	public VPLMIntegException() {
		super();
	}

	public VPLMIntegException(String message) {
		super(message);
	}

	public VPLMIntegException(Throwable cause) {
		super(cause);
	}

	public VPLMIntegException(String message, Throwable cause) {
		super(message, cause);
	}
}
