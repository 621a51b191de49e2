/*
 * Generates the text for a derive-fields step in two parts. generateConfiguration writes "val <id>
 * = <json>" only when a configuration is present. generateInvocation writes "functionName(<id or
 * _>, <lambda>,<lambda>...)". When predecessors are requested and exactly one exists, the
 * predecessor's invocation is written first, followed by " -> ". The copied type hints are passed
 * to every lambda's generate call.
 */
package com.qualara.ae.aslhelpers.impl;

import com.ibm.json.java.JSONObject;
import com.qualara.ae.aslhelpers.AslExpression;
import com.qualara.ae.aslhelpers.AslFieldDerive;
import com.qualara.ae.aslhelpers.AslFragment;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class AslFunctionDeriveField extends AslFunctionImpl
{   
    private List<AslFieldDerive> lambdas;
    private String id;
    private String functionName;
    private JSONObject configuration;
    /**
     * Holds a private copy of the caller's map, so later changes to that map have no effect here;
     * a null map stays null and is passed to generate as null.
     */
    private Map<String,AslExpression.SimpleTypes> typeHints;
    
    private static final Logger log = Logger.getLogger(AslFunctionDeriveField.class);
    
    public AslFunctionDeriveField(String id, String functionName, JSONObject configuration, List<AslFieldDerive> lambdas, Map<String,AslExpression.SimpleTypes> typeHints)
    {
        this.id = id;
        this.functionName = functionName;
        this.configuration = configuration;
        this.lambdas = lambdas;
        
        if( typeHints == null )
        {
            this.typeHints = null;
        }
        else
        {
            this.typeHints = new HashMap<String,AslExpression.SimpleTypes>();
            this.typeHints.putAll(typeHints);
        }
    }
    
    @Override
    public void generateConfiguration(AslFragment frag) {
           if(configuration!=null){
               try {
                 // The replace call turns every escaped "\/" in the serialized JSON back into a
                 // plain "/".
                 frag.append("val "+id+" = "+configuration.serialize(true).replace("\\/",  "/"));
                 
              } catch (IOException e) {
            	  // An IOException is only logged: nothing is appended and no error reaches the
            	  // caller.
            	  if(log.isEnabledFor(Level.ERROR)){
                log.error(e);
            	  }
              }
               
           }
    }
    
    @Override
    public void generateInvocation(AslFragment frag, boolean withPreds) {
    	List<TaggedFunctionInput> inputs = ((AslFragmentImpl)frag).getPredecessors(this);
       // Chaining happens only with exactly one predecessor; with zero or several, just this call
       // is written.
       if (withPreds && inputs.size() == 1) {
            frag.generateInvocation(inputs.get(0).getFunction());
            frag.append(" -> ");
        }
        String txt = "";
        
        frag.notePosition(this);
        txt += functionName + "(";
        // Because the else has no braces, the ", " below runs in both cases. For example, name
        // "f", no configuration and lambdas a and b give "f(_, a,b)".
        if(configuration!=null){
           
            txt += id;
        }
        else
            txt += "_";
            txt += ", ";
           
        for (int i = 0; i < lambdas.size(); i++) {
            // Lambdas are joined with "," and no space; each one renders itself using the copied
            // type hints.
            txt += (i > 0 ? "," : "") + lambdas.get(i).generate(typeHints);
        }
        txt += ")";
        frag.append(txt);
    }
   
    @Override
    public String getName() {
        return "deriveFields";
    }
    
    @Override
    public String getId() {
        return id;
    }
	

}
