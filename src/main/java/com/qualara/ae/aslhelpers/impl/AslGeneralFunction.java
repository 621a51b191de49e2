/*
 * Generates a call by function name with an optional configuration declaration and raw text
 * parameters. When a configuration exists, generateConfiguration writes "val id = <json>" and the
 * invocation passes id as the first argument. The remaining arguments are the parameter strings,
 * copied as given.
 */
package com.qualara.ae.aslhelpers.impl;

import com.ibm.json.java.JSONObject;
import com.qualara.ae.aslhelpers.AslFragment;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Function invoked by name with an optional configuration and raw parameters.
 */
public class AslGeneralFunction extends AslFunctionImpl {

    private String id;
    private String functionName;
    /**
     * Raw argument text, copied into the call unchanged; the array must not be null, because
     * generateInvocation reads its length.
     */
    private String[] parameters;
    private JSONObject configuration;
    
    private static final Logger log = Logger.getLogger(AslGeneralFunction.class);
    
	public AslGeneralFunction(String id, String functionName,
			JSONObject configuration, String[] parameters) {
	this.id=id;
	this.functionName=functionName;
	this.configuration=configuration;
	this.parameters=parameters;
	}

	
	  @Override
	    public void generateConfiguration(AslFragment frag) {
	           if(configuration!=null){
	               try {
	                 // Escaped "\/" sequences are turned back into "/"; an IOException is only
	                 // logged and nothing is appended.
	                 frag.append("val "+id+" = "+configuration.serialize(true).replace("\\/",  "/"));
	                 
	              } catch (IOException e) {
	                  if(log.isEnabledFor(Level.ERROR)){
	                 log.error(e);
	                  }
	              }
	               
	           }
	        }
	  


    
    @Override
    public void generateInvocation(AslFragment frag, boolean withPreds) {
     List<TaggedFunctionInput> inputs = ((AslFragmentImpl)frag).getPredecessors(this);
        if (withPreds && inputs.size() == 1) {
            frag.generateInvocation(inputs.get(0).getFunction());
            frag.append(" -> ");
        }
    String txt = functionName + "(";
        // Unlike AslFunctionDeriveField, no "_" placeholder is written when the configuration is
        // absent.
        if(configuration!=null){
           
            txt += id;
            txt += ", ";
            
        }
        // For example, name "f", id "g1" with a configuration and parameters {"a","b"} give "f(g1,
        // a,b)"; with no configuration they give "f(a,b)".
        for (int i = 0; i < parameters.length; i++) {
           
            txt += (i > 0 ? "," : "") + parameters[i];
        }
        txt += ")";
       
        frag.notePosition(this);
        frag.append(txt);
    }

    @Override
    public String getName() {
        return functionName;
    }

    @Override
    public String getId() {
        return id;
    }
}
