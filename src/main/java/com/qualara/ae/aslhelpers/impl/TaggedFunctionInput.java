/*
 * Pair of an input function and the optional tag it was applied under. AslProgramImpl stores one
 * pair per applyTo call, and no setter changes either field afterwards.
 */
package com.qualara.ae.aslhelpers.impl;

/**
 * An input of a function: the input function and its tag.
 * 
 *
 */
public class TaggedFunctionInput {
	private String tag;
	private AslFunctionImpl function;

	/**
	 * @param tag input tag, or null for an untagged input.
	 * @param function input function.
	 */
	public TaggedFunctionInput(String tag, AslFunctionImpl function) {
		this.tag = tag;
		this.function = function;
	}

	public String getTag() {
		return tag;
	}

	public AslFunctionImpl getFunction() {
		return function;
	}
}
