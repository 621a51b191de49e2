/*
 * Unchecked failure raised while writing ASL text, carrying either a message or a wrapped cause.
 */
package com.qualara.ae.aslhelpers;

/**
 * Unchecked exception raised when ASL text cannot be generated.
 * 
 *
 */
public class ApiException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message description of the failure.
	 */
	public ApiException(String message) {
		super(message);
	}

	/**
	 * @param cause the failure this exception wraps.
	 */
	public ApiException(Throwable cause) {
		super(cause);
	}
}
