/*
 * Stand-in for IBM's JSON4J JSONObject, which no package registry here serves. It holds only what
 * this library calls: a map from String to Object, and serialize, which hands the writing to
 * Jackson.
 */
package com.ibm.json.java;

import java.io.IOException;
import java.util.HashMap;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * A JSON object: keys are strings, values are strings, numbers, booleans, JSONObject or JSONArray.
 */
public class JSONObject extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	private static final ObjectMapper MAPPER = new ObjectMapper();

	/**
	 * @param verbose true to indent the text over several lines.
	 * @return the JSON text of this object.
	 * @throws IOException if a value cannot be written as JSON.
	 */
	public String serialize(boolean verbose) throws IOException {
		return serialize(this, verbose);
	}

	/**
	 * Writes a JSONObject or JSONArray as JSON text.
	 */
	static String serialize(Object json, boolean verbose) throws IOException {
		// No type check on put, unlike JSON4J, whose put rejects non-JSON values; Jackson writes
		// anything it can.
		return (verbose ? MAPPER.writerWithDefaultPrettyPrinter() : MAPPER.writer()).writeValueAsString(json);
	}
}
