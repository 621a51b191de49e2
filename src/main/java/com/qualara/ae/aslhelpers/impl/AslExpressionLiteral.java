package com.qualara.ae.aslhelpers.impl;

import com.qualara.ae.aslhelpers.AslExpression;

/**
 * Represents a string, integer, or floating point literal.
 * 
 * 
 */
public class AslExpressionLiteral implements AslExpression {
	Object value;
	boolean passUnicodeEscapeSequences = true;
	
	/**
	 * Constructor.
	 * @param value The literal value.
	 */
	public AslExpressionLiteral(Object value) {
		this.value = value;
		this.passUnicodeEscapeSequences = true;
	}
	
	/**
	 * Constructor
	 *
	 * @param value The literal value.
	 * @param passUnicodeEscapeSequences Must be true if the construct is meant to be an encoded string
	 */
	public AslExpressionLiteral(Object value, boolean passUnicodeEscapeSequences) {
		this.value = value;
		this.passUnicodeEscapeSequences = passUnicodeEscapeSequences;
	}	
	
	@Override
	public String generate() {
		// Strings and characters are quoted and escaped. Any other value, such as an Integer or
		// Double, is written with toString(). A null value throws.
		if (value instanceof String) {
			return createStringLiteral(value.toString(), passUnicodeEscapeSequences);
		} else if (value instanceof Character) {
			return createCharLiteral((Character)value);
		}
		return value.toString();
	}
	
	private static String encodeCharacter(char c) {
        switch (c) {
        case '"':
            return "\\\"";
        case '\'':
        	return "\\'";
        case '\\':
            return "\\\\";
        case '\b':
            return "\\b";
        case '\f':
            return "\\f";
        case '\n':
            return "\\n";
        case '\r':
            return "\\r";
        case '\t':
            return "\\t";
        default:
            if (c <= 0x1f) {
                return "\\u" + String.format("%04X", (int) c);
            } else {
                return ""+c;
            }
        }
	}

	/**
	 * Creates a Swan character literal for the character content
	 * @param content character
	 * @return A Swan character literal for the character content
	 */
	public static String createCharLiteral(Character content) {
        StringBuffer output = new StringBuffer();
        output.append("'");
        output.append(encodeCharacter(content.charValue()));
        output.append("'");            
        return output.toString();
	}
	
	/**
	 * Create a Swan string literal for the content
	 * @param content
	 * @return
	 */
	public static String createStringLiteral(String content) {
		return createStringLiteral(content, true);
	}

	/**
	 * Create a Swan string literal for the content
	 * @param content 
	 * @param passUnicodeEscapeSequences If true, the Swan escape sequences outputs as is.  If false, characters that 
	 * would be escaped as \\u#### are encoded as uninterpreted \\u####.
	 * @return Swan string literal
	 */
	public static String createStringLiteral(String content, boolean passUnicodeEscapeSequences) {
        StringBuffer output = new StringBuffer();
        output.append("\"");
        int i = 0;
        while (i < content.length()) {
            char c = content.charAt(i);
            switch (c) {
            case '\\':
                if (passUnicodeEscapeSequences && i < content.length() - 1) {
                    char next = content.charAt(i + 1);
                    switch (next) {
                    case 'u':
                        // Requires at least five characters after the backslash, so the four digit
                        // lookups stay within the string.
                        if (i < content.length() - 5) {
                            String code = "";
                            for (int j = i + 2; j <= i + 5; j++) {
                                char x = content.charAt(j);
                                if ((x >= '0' && x <= '9') || (x >= 'A' && x <= 'F') || (x >= 'a' && x <= 'f')) {
                                    code += x;
                                } else {
                                    code = null;
                                    break;
                                }
                            }
                            if (code != null) {
                                output.append(c);
                                output.append(next);
                                output.append(code);
                                i += 6;
                                continue;
                            }
                        }
                        // This break leaves only the inner switch. Control then falls through to
                        // doubling the backslash.
                        break;
                    }
                }
                output.append("\\\\");
                i++;
                break;
            case '\b':
            case '\f':
            case '\n':
            case '\r':
            case '\t':
            // Single quotes are not escaped inside strings; they are escaped only in character
            // literals.
            case '"':
                output.append(encodeCharacter(c));
                i++;
                break;
            default:
                if (c <= 0x1f) {
                    output.append(encodeCharacter(c));
                } else {
                    output.append(c);
                }
                i++;
                break;
            }
        }
        output.append("\"");
        return output.toString();
	}

}
