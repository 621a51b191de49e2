/*
 * Contract for expression nodes that render their own ASL text through generate. It also holds the
 * SimpleTypes names used as field type hints, and LambdaSignature, which is a lambda parameter
 * name with an optional type expression.
 */
package com.qualara.ae.aslhelpers;

/**
 * An expression that generates its ASL text.
 * 
 *
 */
public interface AslExpression {

	/**
	 * Simple type names, written as type hints by their constant name.
	 */
	public enum SimpleTypes {
		/**
		 * Written by constant name, so a hint of Integer appears as Integer in a record type.
		 */
		String, Integer, Long, Double, Boolean
	}

	/**
	 * Lambda parameter signature by name and type.  The type is null for an untyped parameter.
	 */
	public static class LambdaSignature {
		String parameterName;
		AslExpression parameterType;

		public LambdaSignature (String name, AslExpression type) {
			parameterName = name;
			parameterType = type;
		}

		public String getParameterName() {
			return parameterName;
		}

		public AslExpression getParameterType() {
			return parameterType;
		}
	}

	/**
	 * @return ASL text of the expression.
	 */
	String generate();
}
