/*
 * Pins the exact ASL text each kind of function writes. Most tests add unconnected functions and
 * render a fresh fragment through the text helper. Each test pairs a function that has a
 * configuration with one that has none. The first gets a val declaration and is named by id in its
 * call; for the second the id slot becomes _ or is left out. Later tests wire inputs with applyTo
 * to check tagged inputs and meta wrapping. They also check generic parameters, including that a
 * generic function throws before configure is called.
 */
package com.qualara.ae.aslhelpers.impl;

import static com.qualara.ae.aslhelpers.impl.AslFragmentTest.config;
import static com.qualara.ae.aslhelpers.impl.AslFragmentTest.declaration;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.qualara.ae.aslhelpers.ApiException;
import com.qualara.ae.aslhelpers.AslContainer;
import com.qualara.ae.aslhelpers.AslExpression;
import com.qualara.ae.aslhelpers.AslFieldDerive;
import com.qualara.ae.aslhelpers.AslFunction;
import com.qualara.ae.aslhelpers.AslFunctionParameter;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AslFunctionsTest {

	static final AslExpression FIELD = new AslExpressionFieldReference("a");
	static final String CONTAINERS = "[ {\n  \"name\" : \"c\",\n  \"export\" : true,\n  \"uri\" : \"/c\"\n} ]";
	AslContainer container = new AslContainerImpl("c", "/c", true);
	AslFunctionImpl read = new AslGeneralFunction("r", "read", null, new String[] {"f"});
	AslFunctionImpl readA = new AslGeneralFunction("ra", "readA", null, new String[] {"1"});
	AslFunctionImpl readB = new AslGeneralFunction("rb", "readB", null, new String[] {"2"});
	AslProgramImpl program = new AslProgramImpl();

	/**
	 * Functions added without applyTo each get a standalone call; the fragment is created
	 * afterwards, so it sees all of them.
	 */
	String text(AslFunction... functions) {
		for (AslFunction f : functions) {
			program.addFunction(f);
		}
		return program.createFragment("f").toASLText();
	}

	@Test
	public void expressionFunction() {
		// With a configuration the id e is written; without one, the id n gives way to _.
		assertEquals(declaration("e", "1") + "map(e, ctx => x => x.a)\n\nmap(_, ctx => x => x.a)\n\n",
				text(new AslExpressionFunction("e", "map", config("1"), FIELD), new AslExpressionFunction("n", "map", null, FIELD)));
	}

	@Test
	public void filterRecords() {
		Map<String, AslExpression.SimpleTypes> hints = new HashMap<String, AslExpression.SimpleTypes>();
		hints.put("a", AslExpression.SimpleTypes.Integer);
		hints.put("b", AslExpression.SimpleTypes.String);
		// With hints, x is typed as a Record of the hinted fields; null hints leave x untyped.
		assertEquals("filterRecords(_, ctx => ( x : Record { \"b\" : String, \"a\" : Integer }) => x.a)\n\n"
				+ "filterRecords(_, ctx => x => x.a)\n\n",
				text(new AslFunctionFilterRecords("h", FIELD, hints), new AslFunctionFilterRecords("p", FIELD, null)));
	}

	@Test
	public void deriveField() {
		// Each derive becomes a (name, value) pair; the third uses its own variable y as both the
		// lambda parameter and the field prefix, and the name n 2 stays quoted as given.
		List<AslFieldDerive> lambdas = Arrays.<AslFieldDerive>asList(new AslFieldDeriveImpl("n1", FIELD),
				new AslFieldDeriveImpl("n 2", new AslExpressionLiteral(1)),
				new AslFieldDeriveImpl("n3", new AslExpressionFieldReference("a", "y"), Arrays.asList("y")));
		// The lambdas are joined by commas with no space, and the same body follows both calls.
		String body = "ctx => x => (\"n1\",x.a),ctx => x => (\"n 2\",1),ctx => y => (\"n3\",y.a))\n\n";
		assertEquals(declaration("d", "1") + "deriveFields(d, " + body + "deriveFields(_, " + body,
				text(new AslFunctionDeriveField("d", "deriveFields", config("1"), lambdas, null),
						new AslFunctionDeriveField("n", "deriveFields", null, lambdas, null)));
	}

	@Test
	public void generalFunction() {
		assertEquals(declaration("g", "1") + "fn(g, a,b)\n\nfn(a,b)\n\n",
				text(new AslGeneralFunction("g", "fn", config("1"), new String[] {"a", "b"}),
						new AslGeneralFunction("n", "fn", null, new String[] {"a", "b"})));
	}

	@Test
	public void userDefinedFunction() {
		// The input container is not exported, so its JSON differs from CONTAINERS only in the
		// export flag.
		String containers = CONTAINERS.replace("true", "false");
		// Containers are declared as u_in and u_out after u's configuration; when both lists are
		// null, both slots are written as _.
		assertEquals(declaration("u", "1").trim() + "\n\nval u_in = " + containers + "\n\nval u_out = " + CONTAINERS + "\n\n"
				+ declaration("v", "2") + "udf(u,u_in,u_out)\n\nudf(v,_,_)\n\n",
				text(new AslFunctionUserDefined("u", "udf", config("1"), Arrays.<AslContainer>asList(new AslContainerImpl("c", "/c", false)),
						Arrays.asList(container)), new AslFunctionUserDefined("v", "udf", config("2"), null, null)));
	}

	@Test
	public void transformationFunction() {
		// Three configurations give the ids t and t_1 to the non-null ones and _ to the null
		// third.
		AslFunctionImpl join = new AslTransformationFunction("t", "join", Arrays.asList(config("1"), config("2"), null));
		program.applyTo(join, readA, "a");
		program.applyTo(join, readB, "b");
		AslFragmentImpl fragment = program.createFragment("f");
		// Tagged inputs are written as a list of (tag, invocation) pairs, a then b.
		String call = "join(t,t_1,_, [( \"a\", readA(1)),( \"b\", readB(2))])\n\n";
		String first = fragment.toASLText();
		// Both configurations of the one function are declared together, with a single newline
		// between t and t_1.
		assertEquals(declaration("t", "1").trim() + "\n" + declaration("t_1", "2") + call, first);
		// Rendering the same fragment twice does not start over: the second result is the first
		// text followed by another join call.
		assertEquals(first + call, fragment.toASLText());
	}

	@Test
	public void metaFunction() {
		AslFunctionImpl work = new AslGeneralFunction("w", "work", config("2"), new String[] {"1"});
		// work takes read as its input, so the meta call holds read's chain ending in work.
		program.applyTo(work, read);
		// Only the meta function is passed to text; work is written inside it rather than as a
		// chain of its own.
		assertEquals(declaration("m", "1") + declaration("w", "2") + "meta(m,read(f) -> work(w, 1))\n\n",
				text(new AslMetaFunction("m", "meta", config("1"), work)));
	}

	@Test
	public void genericFunction() {
		AslFunctionParameter.Factory factory = new AslFunctionParameterImpl.FactoryImpl();
		AslGenericFunction single = new AslGenericFunction("g", "gen", factory.createJson(config("1"), false),
				factory.createRaw("raw", true), factory.createExpression(FIELD, true), factory.createInput(read));
		Map<String, AslFunction> inputs = new LinkedHashMap<String, AslFunction>();
		inputs.put("b", readB);
		inputs.put("a", readA);
		AslGenericFunction multi = new AslGenericFunction("h", "gen2", factory.createInputs(inputs, true),
				factory.createContainers(Arrays.asList(container), true, true));
		// Before configure, the multi-input function cannot be written and throws ApiException.
		assertThrows(ApiException.class, () -> multi.generateInvocation(program.createFragment("f"), false));

		// configure places each generic function and its inputs into the program; afterwards the
		// single input read appears as a chain in front of gen.
		single.configure(program);
		multi.configure(program);
		AslFragmentImpl fragment = program.createFragment("f");
		// The JSON parameter that is not inline is declared as g_0, while the inline raw and
		// expression parameters are written in place.
		assertEquals(declaration("g_0", "1") + "\n\nread(f) -> gen(g_0, raw, x.a)\n\n"
				+ "gen2([( \"a\", readA(1)),( \"b\", readB(2))], " + CONTAINERS + ")\n\n", fragment.toASLText());
		// Containers created with isOutput true count as the fragment's output containers.
		assertEquals(Collections.singleton(container), fragment.getOutputContainers(false));
	}
}
