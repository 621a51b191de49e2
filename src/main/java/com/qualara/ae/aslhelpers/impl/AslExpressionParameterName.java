package com.qualara.ae.aslhelpers.impl;

import com.qualara.ae.aslhelpers.AslExpression;

/**
 * Represents a parameter name in a function.
 * 
 *
 */
public class AslExpressionParameterName implements AslExpression {
	
	String parameterName;

	/**
	 * Constructor.
	 * @param parameterName String representation of the parameter name
	 */
	public AslExpressionParameterName (String parameterName) {
		this.parameterName = parameterName;
	}
	
	@Override
	public String generate () {
		// The name is written exactly as given, with no quoting or checking.
		return parameterName;
	}
}
