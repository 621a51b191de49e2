/*
 * Generates a filterRecords call that wraps a single expression in a nested lambda. It writes no
 * configuration declaration. Its invocation optionally chains the sole predecessor with " -> ",
 * the same way the other function types do.
 */
package com.qualara.ae.aslhelpers.impl;

import com.qualara.ae.aslhelpers.AslExpression;
import com.qualara.ae.aslhelpers.AslFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AslFunctionFilterRecords extends AslFunctionImpl
{
    private AslExpression filter;
    private String id;
    /**
     * Private copy of the caller's hints, or null; it is passed as is to
     * AslFieldDeriveImpl.generateTypeHints.
     */
    private Map<String,AslExpression.SimpleTypes> typeHints;
    
    public AslFunctionFilterRecords(String id, AslExpression filter, Map<String,AslExpression.SimpleTypes> typeHints)
    {
        this.id = id;
        this.filter = filter;
        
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
    
    /**
     * There is no configuration to declare, so this step adds no text to the fragment.
     */
    @Override
    public void generateConfiguration(AslFragment frag) {
       
           
    }
    
    @Override
    public void generateInvocation(AslFragment frag, boolean withPreds) {
    	List<TaggedFunctionInput> inputs = ((AslFragmentImpl)frag).getPredecessors(this);
       if (withPreds && inputs.size() == 1) {
            frag.generateInvocation(inputs.get(0).getFunction());
            frag.append(" -> ");
        }
       
        frag.notePosition(this);
        // The result has the form "filterRecords(_, ctx => H => E)". H is the text
        // generateTypeHints returns for the variable name "x" and these hints, and E is the
        // filter's generated expression.
        String txt = "filterRecords" + "(_, ctx => " + AslFieldDeriveImpl.generateTypeHints("x",typeHints) + " => " + filter.generate() + ")";
        
        frag.append(txt);
    }
   
    @Override
    public String getName() {
        return "filterRecords";
    }
    
    @Override
    public String getId() {
        return id;
    }
   
    
}
