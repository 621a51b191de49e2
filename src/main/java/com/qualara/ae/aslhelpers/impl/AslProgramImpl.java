/*
 * Collects functions and the edges between them. applyTo registers both ends in first-seen order
 * and records the edge twice: once in a per-function list of tagged predecessors and once in a
 * per-function set of successors. createFragment passes the function list, both maps and the set
 * of functions wrapped by meta functions to a new AslFragmentImpl, so the program should be fully
 * wired before fragments are built.
 */
package com.qualara.ae.aslhelpers.impl;

import com.qualara.ae.aslhelpers.AslFunction;
import com.qualara.ae.aslhelpers.AslProgram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A program that wires functions together and writes them as a fragment.
 * 
 *
 */
public class AslProgramImpl implements AslProgram {
	/**
	 * Ordered list of functions
	 */
	private List<AslFunction> functions = new ArrayList<AslFunction>();

	/**
	 * Predecessor map - function to list of predecessor inputs
	 */
	private Map<AslFunction,List<TaggedFunctionInput>> preds = new HashMap<AslFunction,List<TaggedFunctionInput>>();

	/**
	 * Successor map - function to list of successors
	 */
	private Map<AslFunction,Set<AslFunction>> succs = new HashMap<AslFunction,Set<AslFunction>>();

	/**
	 * Appends a function to the program, once.
	 * @param f function
	 */
	public void addFunction(AslFunction f) {
		// contains compares with equals, so a function applied several times keeps only its first
		// position in the list.
		if (!functions.contains(f)) {
			functions.add(f);
		}
	}

	@Override
	public void applyTo(AslFunction function, AslFunction input) {
		applyTo(function, input, null);
	}

	@Override
	public void applyTo(AslFunction function, AslFunction input, String tag) {
		addFunction(input);
		addFunction(function);
		// Predecessors are kept in call order and are not deduplicated, so applying the same input
		// twice records it twice.
		if (!preds.containsKey(function)) {
			preds.put(function, new ArrayList<TaggedFunctionInput>());
		}
		// The cast requires every input to be an AslFunctionImpl; any other AslFunction throws
		// ClassCastException here, after both functions have already been added to the list.
		preds.get(function).add(new TaggedFunctionInput(tag, (AslFunctionImpl)input));
		if (!succs.containsKey(input)) {
			succs.put(input, new HashSet<AslFunction>());
		}
		succs.get(input).add(function);
	}

	/**
	 * Functions wrapped by a meta function are written inside their wrapper, not as chains of
	 * their own.
	 * @param fragmentId fragment identifier
	 * @return a fragment over this program's functions and connections
	 */
	public AslFragmentImpl createFragment(String fragmentId) {
		Set<AslFunction> nested = new HashSet<AslFunction>();
		for (AslFunction f : functions) {
			if (f instanceof AslMetaFunction) {
				nested.add(((AslMetaFunction)f).nestedfn);
			}
		}
		return new AslFragmentImpl(fragmentId, functions, preds, succs, nested, new HashSet<AslFunction>());
	}
}
