package com.qualara.ae.aslhelpers;

import java.util.Map;

/**
 * An expression that computes a value for a new field.
 * 
 *
 */
public interface AslFieldDerive {

	/**
	 * @param typeHints field types of the record variable, or null for none.
	 * @return ASL text of the derivation lambda.
	 */
	String generate(Map<String, AslExpression.SimpleTypes> typeHints);
}
