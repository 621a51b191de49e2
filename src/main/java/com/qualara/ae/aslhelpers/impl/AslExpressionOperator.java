package com.qualara.ae.aslhelpers.impl;

import com.qualara.ae.aslhelpers.AslExpression;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a function (e.g. sum(a,b)) or operation (e.g. a+b)
 * 
 * 
 */
public class AslExpressionOperator implements AslExpression {
	/**
	 * A name containing %s is a format template, e.g. "%s+%s" with arguments a and b gives a+b.
	 * Any other name is written as a call, e.g. sum(a,b).
	 */
	String name = "";
	List<AslExpression> args = new ArrayList<AslExpression>();
	private boolean suppressParentheses = false;
	
	/**
	 * @param name The function or operator name.  For an operator, embed the
	 * operation in a string format, e.g. "%s+%s".
	 * @param args Function or operator arguments.
	 */
	public AslExpressionOperator(String name, AslExpression... args){
		this.name=name;
		for(AslExpression a:args)
			this.args.add(a);
	}
	
	/**
	 * @param name The function or operator name.
	 * @param supressParentheses If true, omit parentheses if the parameter list is empty.
	 */
	public  AslExpressionOperator(String name, boolean supressParentheses) {
		this.name = name;
		this.suppressParentheses = supressParentheses;
	}
    
	@Override
	public String generate() {    
		if (isPlainFunctionName(name)) {
			StringBuffer buff = new StringBuffer();
			buff.append(name);
			// Parentheses are dropped only when there are no arguments and suppression was
			// requested, which leaves a bare name.
			if (args.size() > 0 || !this.suppressParentheses) {
				buff.append("(");
				for (int i = 0; i < args.size(); i++) {
					if (i>0)
						buff.append(",");
					buff.append(args.get(i).generate());
				}
				buff.append(")");
			}
			return buff.toString();
		}
		else {
			String[] argStrings = new String[args.size()];			
			for (int i = 0; i < args.size(); i++) {				
				argStrings[i] = args.get(i).generate();
			}						
			// Arguments are substituted in order. A template with more %s than arguments makes
			// String.format throw.
			return String.format(name, (Object[]) argStrings);
		} 
	}

	private boolean isPlainFunctionName (String fn) {
		return (fn.indexOf("%s") == -1); 
	}
	
}
