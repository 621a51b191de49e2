package com.qualara.ae.aslhelpers;

/**
 * A program that wires functions together.
 * 
 *
 */
public interface AslProgram {

	/**
	 * Makes input the next predecessor of function.
	 * @param function receiving function
	 * @param input input function
	 */
	void applyTo(AslFunction function, AslFunction input);

	/**
	 * Makes input the next predecessor of function, under a tag.
	 * @param function receiving function
	 * @param input input function
	 * @param tag input tag
	 */
	void applyTo(AslFunction function, AslFunction input, String tag);
}
