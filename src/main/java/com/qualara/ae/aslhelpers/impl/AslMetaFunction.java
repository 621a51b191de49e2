/*
 * Wraps another function under a name with its own id and configuration. generateConfiguration
 * writes "val id = <json>", a blank line, and then the nested function's configuration.
 * generateInvocation writes "name(id," followed by the nested function's invocation and ")". The
 * nested function must be an AslFunctionImpl, and the configuration must be non-null.
 */
package com.qualara.ae.aslhelpers.impl;

import com.ibm.json.java.JSONObject;
import com.qualara.ae.aslhelpers.ApiException;
import com.qualara.ae.aslhelpers.AslFragment;
import com.qualara.ae.aslhelpers.AslFunction;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Basic wrapper for functions.
 * This is used to give ids to individual functions
 */
public class AslMetaFunction extends AslFunctionImpl
{
    private static final Logger log = Logger.getLogger(AslMetaFunction.class);

	AslFunctionImpl nestedfn;
	String id;
	String name;
	JSONObject configuration;
	
	public AslMetaFunction(String id, String name, JSONObject configuration, AslFunction nestedfn)
	{
		this.id = id;
		this.name = name;
		this.configuration = configuration;
		// A nested function that is not an AslFunctionImpl fails with ClassCastException here, at
		// construction.
		this.nestedfn = (AslFunctionImpl)nestedfn;
	}
	
    /**
     * Generate a function call.
     */
	@Override
	public void generateInvocation(AslFragment frag, boolean withPreds ) 
	{
		List<TaggedFunctionInput> inputs = ((AslFragmentImpl)frag).getPredecessors(this);
		
		// Unlike the other function types, this also skips chaining when the single predecessor
		// has no function.
		if( withPreds && inputs.size() == 1 && inputs.get(0).getFunction() != null )
		{
			frag.generateInvocation(inputs.get(0).getFunction());
			frag.append(" -> ");
		}
		
		frag.notePosition(this);
		// For example, name "m" and id "w1" produce "m(w1," followed by the nested call and ")".
		frag.append(name + "(" + id + ",");
		frag.generateInvocation(nestedfn);
		frag.append(")");
	}
	
	/**
	 * Output the configuration.
	 */
    @Override
    public void generateConfiguration(AslFragment frag)
    {
        try {
        	// The prefix is appended before serializing, so if serialization fails the fragment
        	// keeps "val id = " and the nested configuration is skipped.
        	frag.append("val " + id + " = ");
        	
        	String text = configuration.serialize(true).replace("\\/",  "/");
        	frag.append(text);
    		frag.append("\n\n");
    		
    		// The nested declarations follow the blank line written above.
    		nestedfn.generateConfiguration(frag);
        } 
        catch (IOException e) {
        	if(log.isEnabledFor(Level.ERROR)){
                log.error(e);
        	}
        } 
        catch (ApiException e) {
        	// A failure in the nested configuration is logged and passed on to the caller.
        	if(log.isEnabledFor(Level.ERROR)){
                log.error(e);
        	}
        	throw e;
		}
    }
    
    /**
     * Function name
     */
	@Override
    public String getName() {
        return name;
    }
	
	/**
	 * Function id
	 * @return id
	 */
	@Override
    public String getId() {
        return id;
    }
}
