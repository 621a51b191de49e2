package com.qualara.ae.aslhelpers.impl;

import com.qualara.ae.aslhelpers.AslExpression;

/**
 * Represents an expression that accesses a field of the current record.
 * 
 * 
 */
public class AslExpressionFieldReference implements AslExpression {
	String fieldName;
	String varName = "x";

	/**
	 * Constructor.
	 * 
	 * @param fieldName field name.
	 * @param recordVar name of record variable.
	 */
	public AslExpressionFieldReference(String fieldName, String recordVar) {
		this.fieldName = fieldName;
		this.varName = recordVar;
	}

	/**
	 * Constructor specifying only the field name.
	 * 
	 * @param fieldName field name.
	 */
	public AslExpressionFieldReference(String fieldName) {
		this.fieldName = fieldName;
		this.varName = "x";
	}
	
	@Override
	public String generate() {
		// A simple name is written bare, e.g. x.age. Any other name is quoted as a string literal,
		// e.g. x."first name".
		if (isSimpleFieldName(fieldName)) {
			return varName+"."+fieldName;
		} else {
			return varName+"."+AslExpressionLiteral.createStringLiteral(fieldName);
		}
	}
	
	/**
	 * 
	 * @return field name.
	 */
	public String getFieldName() {
		return fieldName;
	}
	
	/**
	 * Checks if the field name consists of letters, with digits and underscores
	 * allowed after the first character.  If not, then the field name should be quoted.
	 * 
	 * @param name field name.
	 * @return true if the field name consists of letters, with digits and underscores
	 * allowed after the first character.
	 */
	public static boolean isSimpleFieldName(String name) {
	    // An empty name skips the loop and counts as simple. A leading digit or underscore fails,
	    // so "1a" and "_a" are quoted. Only ASCII letters are accepted, so accented letters also
	    // force quoting.
	    for (int i = 0; i < name.length(); i++) {
	        char c = name.charAt(i);
	        if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || 
	              (i > 0 && (c >= '0' && c <= '9')) || 
	              (i > 0 && c == '_'))) {
	            return false;
	        }
	    }
	    return true;
	}
}
