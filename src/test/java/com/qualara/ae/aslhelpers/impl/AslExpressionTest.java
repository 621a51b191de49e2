package com.qualara.ae.aslhelpers.impl;

import static org.junit.Assert.assertEquals;

import com.qualara.ae.aslhelpers.AslExpression;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class AslExpressionTest {

	private static final AslExpression AGE = new AslExpressionFieldReference("age");
	private static final AslExpression ONE = new AslExpressionLiteral(1);

	@Test
	public void literals() {
		assertEquals("\"a\\\"b\\nc\\u0001d\\\\e\\u00e9\"", new AslExpressionLiteral("a\"b\nc\001d\\e\\u00e9").generate());
		assertEquals("\"\\\\u00e9\"", new AslExpressionLiteral("\\u00e9", false).generate());
		assertEquals("'\\''", new AslExpressionLiteral('\'').generate());
		assertEquals("'\\\\'", new AslExpressionLiteral('\\').generate());
		assertEquals("2.5", new AslExpressionLiteral(2.5).generate());
	}

	@Test
	public void fieldReferencesAndOperators() {
		assertEquals("x.age", AGE.generate());
		assertEquals("r.\"first name\"", new AslExpressionFieldReference("first name", "r").generate());
		assertEquals("x.age+1", new AslExpressionOperator("%s+%s", AGE, ONE).generate());
		assertEquals("max(x.age,1)", new AslExpressionOperator("max", AGE, ONE).generate());
		assertEquals("now", new AslExpressionOperator("now", true).generate());
	}

	@Test
	public void conditionalLambdaAndTuple() {
		AslExpression cond = new AslExpressionConditional(Arrays.asList(
				new AslExpressionConditional.Clause(new AslExpressionOperator("%s>%s", AGE, ONE), new AslExpressionLiteral("old")),
				new AslExpressionConditional.Clause(new AslExpressionOperator("%s==%s", AGE, ONE), new AslExpressionLiteral("one"))),
				new AslExpressionLiteral("young"));
		assertEquals("(match { case x.age>1 => \"old\" case x.age==1 => \"one\" case _ => \"young\"})", cond.generate());

		AslExpression lambda = new AslExpressionLambdaFunction(Arrays.asList(
				new AslExpression.LambdaSignature("a", new AslExpressionParameterName("Int")),
				new AslExpression.LambdaSignature("b", null)), new AslExpressionParameterName("a"));
		assertEquals("(a:Int) => b => a", lambda.generate());

		assertEquals("()", new AslExpressionTuple(Collections.<AslExpression>emptyList()).generate());
		assertEquals("(x.age, 1)", new AslExpressionTuple(Arrays.asList(AGE, ONE)).generate());
	}
}
