/*
 * Stand-in for IBM's JSON4J JSONArray, which no package registry here serves. It holds only what
 * this library calls: a list, and serialize, which hands the writing to Jackson.
 */
package com.ibm.json.java;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A JSON array of strings, numbers, booleans, JSONObject or JSONArray.
 */
public class JSONArray extends ArrayList<Object> {

	private static final long serialVersionUID = 1L;

	/**
	 * @param verbose true to indent the text over several lines.
	 * @return the JSON text of this array.
	 * @throws IOException if a value cannot be written as JSON.
	 */
	public String serialize(boolean verbose) throws IOException {
		// Unlike JSON4J, whose add rejects non-JSON values, this stub checks nothing.
		return JSONObject.serialize(this, verbose);
	}
}
