package com.qualara.ae.aslhelpers.impl;

import com.ibm.json.java.JSONObject;
import com.qualara.ae.aslhelpers.AslExpression;
import com.qualara.ae.aslhelpers.AslFragment;

import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * A function that applies an {@link AslExpression} to each record, with an optional
 * JSON configuration bound to the function id.
 */
public class AslExpressionFunction extends AslFunctionImpl {
	private JSONObject config;
	private AslExpression expr;
	private String id;
	private String name;
	final static private Logger log = Logger.getLogger(AslExpressionFunction.class);

	public AslExpressionFunction(String id, String name, JSONObject config, AslExpression expr) {
		this.id = id;
		this.name = name;
		this.expr = expr;
		this.config = config;
	}

	@Override
	public void generateConfiguration(AslFragment frag) {
		if (config != null) {
			try {
				// Writes "val <id> = <json>", turning any \/ escapes back into plain slashes. A
				// failure is only logged, and the fragment then gets no configuration line for
				// this function.
				frag.append("val " + id + " = " + config.serialize(true).replace("\\/", "/"));
			} catch (Exception e) {
				if (log.isEnabledFor(Level.ERROR))
					log.error(e);
			}
		}
	}

	@Override
	public void generateInvocation(AslFragment frag, boolean withPreds) {
		List<TaggedFunctionInput> inputs = ((AslFragmentImpl) frag).getPredecessors(this);

		// The predecessor chain is written only when there is exactly one input. With zero or
		// several inputs, only this function's call is written.
		if (withPreds && (inputs.size() == 1)) {
			// if the function has inputs, we don't use the input placeholder
			frag.generateInvocation(inputs.get(0).getFunction());
			frag.append(" -> ");
		}
		// append the function invocation
		frag.notePosition(this);
		// notePosition must run just before the call text, so a reported line and column map back
		// to this function. Without a config, "_" replaces the id, because generateConfiguration
		// declared no val.
		frag.append(name + "(" + (config == null ? "_" : id) + ", ctx => x => " + expr.generate() + ")");
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getId() {
		return id;
	}

}
