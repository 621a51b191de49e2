/*
 * Renders a case expression as (match { case cond => value ... case _ => fallback }). Clauses are
 * written in list order, and the fallback always comes last as the wildcard case. Each condition,
 * value and fallback is written by calling its own generate, so nested expressions are rendered
 * recursively.
 */
package com.qualara.ae.aslhelpers.impl;

import com.qualara.ae.aslhelpers.AslExpression;

import java.util.List;

/**
 * Represents a conditional expression (aka case expression) with mutually exclusive conditions.
 * 
 * 
 */
public class AslExpressionConditional implements AslExpression {
	
	/**
	 * CLause definition by condition and value.  Both are expressions.
	 */
	public static class Clause {
		AslExpression condition;
		AslExpression value;

		public Clause (AslExpression cond, AslExpression val) {
			condition = cond;
			value = val;
		}
		
		public AslExpression getCondition() {
			return condition;
		}
		
		public AslExpression getValue() {
			return value;
		}
	}

	private List<AslExpressionConditional.Clause> clauses;
	private AslExpression fallback;

	/**
	 * Constructor.
	 * @param clauses
	 * @param fallback
	 */
	public AslExpressionConditional(List<Clause> clauses, AslExpression fallback) {
		this.clauses = clauses;
		this.fallback = fallback;
	}
	
	@Override
	public String generate() {
		StringBuffer result = new StringBuffer("(match { ");
		for (AslExpressionConditional.Clause c : clauses) {
			result.append("case ");
			result.append(c.getCondition().generate());
			result.append(" => ");
			result.append(c.getValue().generate());
			result.append(" ");
		}
		// The wildcard case is appended even when clauses is empty: no clauses and a fallback
		// rendering 0 give (match { case _ => 0}).
		result.append("case _ => "+fallback.generate());
		result.append("})");
		return result.toString();
	}
}
