package com.qualara.ae.aslhelpers.impl;

import com.qualara.ae.aslhelpers.AslExpression;
import com.qualara.ae.aslhelpers.AslFieldDerive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Represents an expression that computes a value for a new field.
 * 
 * 
 */
public class AslFieldDeriveImpl implements AslFieldDerive {
	String newFieldName;
	AslExpression body;
	List<String> recordVars = new ArrayList<String>();

	/**
	 * Constructor.
	 * 
	 * @param newFieldName new field name
	 * @param body body expression
	 */
	public AslFieldDeriveImpl(String newFieldName, AslExpression body) {
		this.newFieldName = newFieldName;
		this.body = body;
		this.recordVars = new ArrayList<String>();
		recordVars.add("x");
	}
	
	/**
	 * Constructor.
	 * 
	 * @param newFieldName new field name
	 * @param body body expression
	 * @param recordVars list name of record variables used in the expression.
	 */
	public AslFieldDeriveImpl(String newFieldName, AslExpression body, List<String> recordVars) {
		this.newFieldName = newFieldName;
		this.body = body;
		this.recordVars = recordVars;
	}
	
	@Override
	public String generate(Map<String, AslExpression.SimpleTypes> typeHints) {	
		// Output shape is ctx => x => ("newField", body). The lambda binds the first record
		// variable, "x" unless the constructor was given others.
		return "ctx => "+generateTypeHints(recordVars.get(0),typeHints) +" => (" +
				AslExpressionLiteral.createStringLiteral(newFieldName) +"," + body.generate() + ")";
	}

	/**
	 * Without hints, only the variable name is returned. With hints for fields a and b, the result
	 * is ( x : Record { "b" : ..., "a" : ... }), with field names in descending order and each one
	 * quoted.
	 */
	protected static String generateTypeHints (String recordVar, Map<String, AslExpression.SimpleTypes> hints) {
		if (hints == null) {
			return recordVar;
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("( "+recordVar+" : Record { ");
		boolean first = true;
		
		// sort field names in descending order
		List<String> fieldNames = new ArrayList<String>(hints.keySet());
		Collections.sort(fieldNames, new Comparator<String>() {

			@Override
			public int compare(String a, String b) {
				return -1 * a.compareTo(b);
			}
			
		});
		
		for (String fieldName : fieldNames) {
			
			if (!first) {
				sb.append(", ");
			}
			first = false;
			sb.append(AslExpressionLiteral.createStringLiteral(fieldName));
			sb.append(" : ");
			sb.append(hints.get(fieldName).toString());
		}
		sb.append(" })");
		return sb.toString();
	}
	
}
