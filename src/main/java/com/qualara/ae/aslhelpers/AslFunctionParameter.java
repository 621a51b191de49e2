/*
 * Describes one argument of a generic function: a type that tells how to read the target object,
 * an inline flag and extra args. The nested Factory builds each kind of argument: JSON
 * configuration, raw text, expressions, a single input, tagged inputs and container lists. The
 * tests show a JSON parameter that is not inline being declared apart, under the id g_0.
 */
package com.qualara.ae.aslhelpers;

import com.ibm.json.java.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * A typed parameter of a generic function.  An inline parameter is written in place; any other is
 * declared apart and referenced by its tag.
 * 
 *
 */
public interface AslFunctionParameter {

	/**
	 * Parameter types, which tell how the target is written.
	 */
	public enum Type {
		Json, SingleInput, MultiInput, ContainerList, Expression, Raw
	}

	/**
	 * Creates parameters of each type.
	 */
	public interface Factory {

		AslFunctionParameter createJson(JSONObject obj, boolean inline);

		AslFunctionParameter createInput(AslFunction input);

		/**
		 * Inputs are keyed by tag; in the tests a map listing b before a is written in tag order,
		 * a then b.
		 */
		AslFunctionParameter createInputs(Map<String, AslFunction> inputs, boolean inline);

		AslFunctionParameter createContainers(List<AslContainer> containers, boolean inline);

		/**
		 * The isOutput flag marks the list as output; in the tests such containers are reported by
		 * getOutputContainers.
		 */
		AslFunctionParameter createContainers(List<AslContainer> containers, boolean inline, boolean isOutput);

		AslFunctionParameter createExpression(AslExpression expression, boolean inline);

		AslFunctionParameter createRaw(String rawValue, boolean inline);
	}

	/**
	 * @return the parameter value, to be cast according to getType.
	 */
	Object getTarget();

	/**
	 * @return parameter type.
	 */
	Type getType();

	/**
	 * @return true if the parameter is written in place.
	 */
	boolean isInline();

	/**
	 * @return extra arguments of the parameter.
	 */
	Object[] getArgs();
}
