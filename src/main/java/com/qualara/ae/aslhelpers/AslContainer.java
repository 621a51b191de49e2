package com.qualara.ae.aslhelpers;

/**
 * A container read or written by a function.
 * 
 *
 */
public interface AslContainer {

	/**
	 * @return container name.
	 */
	String getName();

	/**
	 * @return container URI.
	 */
	String getUri();

	/**
	 * @return true if the container is exported.
	 */
	boolean isExported();
}
