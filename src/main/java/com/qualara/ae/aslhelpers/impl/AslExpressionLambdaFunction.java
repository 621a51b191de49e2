/*
 * Renders a curried lambda in which each signature becomes its own arrow-separated parameter,
 * followed by the body text. A parameter is written with its type in parentheses only when a type
 * is given.
 */
package com.qualara.ae.aslhelpers.impl;

import com.qualara.ae.aslhelpers.AslExpression;

import java.util.List;

/**
 * 
 * Represents a lambda expression.
 * 
 *
 */
public class AslExpressionLambdaFunction implements AslExpression {
	
	List<AslExpression.LambdaSignature> signatures;
	AslExpression body;

	/**
	 * @param signatures Lambda parameter signatures (name:type)
	 * @param body Lambda function body
	 */
	public AslExpressionLambdaFunction (List<AslExpression.LambdaSignature> signatures, AslExpression body) {
		this.signatures = signatures;
		this.body = body;
	}
	
	@Override
	public String generate () {
		StringBuffer sb = new StringBuffer();
		for (AslExpression.LambdaSignature sig : signatures) {
			// For a parameter a whose type generates Int followed by an untyped b, with body a+b,
			// the output is (a:Int) => b => a+b.
			if (sig.getParameterType() != null) {
				sb.append("(");
				sb.append(sig.getParameterName());
				sb.append(":");
				sb.append(sig.getParameterType().generate());
				sb.append(") => ");
			} else {
				sb.append(sig.getParameterName());
				sb.append(" => ");
			}
		}
		sb.append(body.generate());
		return sb.toString();
	}
	
}
