/*
 * Renders a list of expressions as a parenthesized tuple separated by a comma and a space, such as
 * (a, b, c), with each element written by its own generate.
 */
package com.qualara.ae.aslhelpers.impl;

import com.qualara.ae.aslhelpers.AslExpression;

import java.util.Iterator;
import java.util.List;

/**
 * Represents an expression which produces a tuple.
 * 
 *
 */
public class AslExpressionTuple implements AslExpression {

	List<AslExpression> tuple;

	/**
	 * 
	 * @param tuple List of the expressions comprising the tuple.
	 */
	public AslExpressionTuple(List<AslExpression> tuple) {
		this.tuple = tuple;
	}

	@Override
	public String generate() {
		// An empty list returns () directly, without building a buffer.
		if (tuple.isEmpty()) {
			return "()";
		}
		final StringBuilder buffer = new StringBuilder(tuple.size() * 16);
		buffer.append('(');
		for (final Iterator<AslExpression> it = tuple.iterator(); it.hasNext();) {
			final AslExpression next = it.next();
			buffer.append(next.generate());
			// The separator is added only when another element follows, so the output never ends
			// with a trailing comma.
			if (it.hasNext()) {
				buffer.append(", ");
			}
		}
		buffer.append(')');
		return buffer.toString();
	}

}
