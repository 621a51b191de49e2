/*
 * Checks fragment text and fragment queries on a chain of read z, map m and write a, which the
 * instance initializer rebuilds for each test. The helpers config and declaration build a one-key
 * configuration and the exact val block written for it, and AslFunctionsTest reuses both. The
 * tests cover configuration order, meta headers and config-only output. They also cover mapping a
 * message position back to a function, and the containers, files and predecessor ids a fragment
 * reports.
 */
package com.qualara.ae.aslhelpers.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.json.java.JSONObject;
import com.qualara.ae.aslhelpers.AslContainer;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

public class AslFragmentTest {

	static JSONObject config(String value) {
		JSONObject c = new JSONObject();
		c.put("k", value);
		return c;
	}

	static String declaration(String id, String value) {
		// For example, declaration("z","1") gives val z = {, then the indented "k" : "1" line, the
		// closing brace and a blank line.
		return "val " + id + " = {\n  \"k\" : \"" + value + "\"\n}\n\n";
	}

	/**
	 * The ids z, m and a run against the chain order, so sorting by id visibly reverses the
	 * declarations.
	 */
	AslFunctionImpl read = new AslGeneralFunction("z", "read", config("1"), new String[] {"p"});
	AslFunctionImpl map = new AslGeneralFunction("m", "map", config("2"), new String[] {"p"});
	AslFunctionImpl write = new AslGeneralFunction("a", "write", config("3"), new String[] {"p"});
	AslProgramImpl program = new AslProgramImpl();
	{
		program.applyTo(map, read);
		program.applyTo(write, map);
	}
	static final String CHAIN = "read(z, p) -> map(m, p) -> write(a, p)\n\n";

	@Test
	public void chainConfigurationsAndMetaHeaders() {
		// Unsorted, the declarations follow the functions list (read, map, write), and the chain
		// comes last.
		assertEquals(declaration("z", "1") + declaration("m", "2") + declaration("a", "3") + CHAIN,
				program.createFragment("f").toASLText());

		AslFragmentImpl sorted = program.createFragment("f");
		assertTrue(sorted.addMetaProperty("owner", "a\"b"));
		// A key containing a space is rejected and adds no header.
		assertFalse(sorted.addMetaProperty("bad key", "x"));
		// The quote in the value is escaped in the header, and the sorted declarations run a, m,
		// z.
		assertEquals("@owner=\"a\\\"b\"\n\n\n" + declaration("a", "3") + declaration("m", "2") + declaration("z", "1") + CHAIN,
				sorted.toASLText(true));

		AslFragmentImpl configOnly = program.createFragment("f");
		configOnly.setIsConfigOnly(true);
		// Config-only output keeps the declarations, here in id order, and drops the chain.
		assertEquals(declaration("a", "3") + declaration("m", "2") + declaration("z", "1"), configOnly.toASLText());
	}

	@Test
	public void functionAtMessagePosition() {
		AslFragmentImpl fragment = program.createFragment("f");
		String[] lines = fragment.toASLText().split("\n");
		// Line and column are zero-based and are taken from the rendered text itself, so the test
		// does not depend on the declaration layout.
		int line = Arrays.asList(lines).indexOf(CHAIN.trim());
		int column = lines[line].indexOf("map(");

		StringBuffer remainder = new StringBuffer("old");
		// The column where map( starts maps to map, and the remainder buffer is replaced by the
		// trimmed text after the colon.
		assertSame(map, fragment.getFunctionAt("[" + line + "," + column + "]:  unknown name", remainder));
		assertEquals("unknown name", remainder.toString());
		// Column 0 is where read's call begins.
		assertSame(read, fragment.getFunctionAt("[" + line + ",0]: x", remainder));
		// One column past the start of map matches no function, yet the remainder still receives
		// the text.
		assertNull(fragment.getFunctionAt("[" + line + "," + (column + 1) + "]: x", remainder));
		assertEquals("x", remainder.toString());
		// Without a [line,col] prefix, the whole message becomes the remainder.
		assertNull(fragment.getFunctionAt("plain error", remainder));
		assertEquals("plain error", remainder.toString());
	}

	@Test
	public void whatAFragmentReports() {
		AslContainer exported = new AslContainerImpl("out", "/out", true);
		AslContainer internal = new AslContainerImpl("tmp", "/tmp", false);
		AslFunctionImpl sink = new AslFunctionUserDefined("s", "sink", config("4"), null, Arrays.asList(exported, internal));
		sink.registerOutputFile("/out/a.csv");
		// sink is attached after write, which extends the chain to four functions.
		program.applyTo(sink, write);
		AslFragmentImpl fragment = program.createFragment("f");
		fragment.addPredecessorFragmentid("up");

		assertEquals(Collections.singleton("/out/a.csv"), fragment.getOutputFiles());
		assertEquals(Collections.singleton(exported), fragment.getOutputContainers(true));
		assertEquals(new HashSet<AslContainer>(Arrays.asList(exported, internal)), fragment.getOutputContainers(false));
		assertTrue(fragment.containsFunction(sink));
		// A function never added to the program is not contained.
		assertFalse(fragment.containsFunction(new AslGeneralFunction("o", "other", null, new String[0])));
		assertEquals(Collections.singleton("up"), fragment.getPredecessorFragmentIds());
	}
}
