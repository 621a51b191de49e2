package com.qualara.ae.aslhelpers;

import java.util.Set;

/**
 * A function step of a flow, which writes its configuration and its invocation into a fragment.
 * 
 *
 */
public interface AslFunction {

	/**
	 * @return function name.
	 */
	String getName();

	/**
	 * @return function id, the name of its configuration variable.
	 */
	String getId();

	/**
	 * @param path output file written by this function.
	 */
	void registerOutputFile(String path);

	/**
	 * @return output files registered on this function.
	 */
	Set<String> getRegisteredOutputFiles();

	/**
	 * Appends the declarations of this function's configuration, if any.
	 * @param frag fragment being written.
	 */
	void generateConfiguration(AslFragment frag) throws ApiException;

	/**
	 * Appends the call of this function.
	 * @param frag fragment being written.
	 * @param withPreds true to write a single predecessor chain in front of the call.
	 */
	void generateInvocation(AslFragment frag, boolean withPreds) throws ApiException;
}
