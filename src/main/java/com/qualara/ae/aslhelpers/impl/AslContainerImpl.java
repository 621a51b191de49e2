/*
 * Holds a container's name, URI and export flag, all set once in the constructor with no setters.
 * The package-private getJSON renders them as a JSON object with the keys name, export and uri.
 */
package com.qualara.ae.aslhelpers.impl;

import com.ibm.json.java.JSONObject;
import com.qualara.ae.aslhelpers.AslContainer;

/**
 * Implementation of a container definition for a function.
 * 
 *
 */
public class AslContainerImpl implements AslContainer {

	private String name = "";
	private String uri = "";
	private boolean isexport = false;

	public AslContainerImpl(String name, String uri, boolean isexport) {
		super();
		this.name = name;
		this.uri = uri;
		this.isexport = isexport;
	}

	/**
	 * Builds a new JSONObject on each call, so changes a caller makes to one result do not show up
	 * in later calls.
	 */
	JSONObject getJSON() {
		JSONObject cdef = new JSONObject();
		cdef.put("name", name);
		cdef.put("export", isexport);
		cdef.put("uri", uri);
		return cdef;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getUri() {
		return uri;
	}

	@Override
	public boolean isExported() {
		return isexport;
	}
}
