package com.qualara.ae.aslhelpers;

import java.util.Set;

/**
 * ASL text for a set of functions and connections, which make all or part of a flow.
 * 
 *
 */
public interface AslFragment {

	/**
	 * @return fragment identifier.
	 */
	String getId();

	/**
	 * @return ASL text of the fragment.
	 */
	String toASLText();

	/**
	 * @param sortConfigs true to write the configurations in function id order.
	 * @return ASL text of the fragment.
	 */
	String toASLText(boolean sortConfigs);

	/**
	 * @param f function
	 * @return true if the function belongs to this fragment.
	 */
	boolean containsFunction(AslFunction f);

	/**
	 * @return identifiers of fragments linked to this fragment as inputs.
	 */
	Set<String> getPredecessorFragmentIds();

	/**
	 * @param exportedOnly true to leave out containers that are not exported.
	 * @return output containers of the fragment's functions.
	 */
	Set<AslContainer> getOutputContainers(boolean exportedOnly);

	/**
	 * @return output files registered on the fragment's functions.
	 */
	Set<String> getOutputFiles();

	/**
	 * @return true if only the meta headers and configurations are written.
	 */
	boolean isConfigOnly();

	/**
	 * @param configOnly true to write only the meta headers and configurations.
	 */
	void setIsConfigOnly(boolean configOnly);

	/**
	 * Appends text to the fragment.
	 * @param s text
	 */
	void append(String s);

	/**
	 * Records the current position as the place where the function's call is written.
	 * @param f function
	 */
	void notePosition(AslFunction f);

	/**
	 * @param message compiler message of the form "[line,col]: text".
	 * @param remainder receives the message text, or null.
	 * @return the function written at the message's position, or null.
	 */
	AslFunction getFunctionAt(String message, StringBuffer remainder);

	/**
	 * @param propName property name, a simple name.
	 * @param propValue property value.
	 * @return true if the property was added.
	 */
	boolean addMetaProperty(String propName, String propValue);

	/**
	 * Appends the chain of invocations ending at the given terminal function.
	 * @param terminal function
	 */
	void generateInvocation(AslFunction terminal);
}
