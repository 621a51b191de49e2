/*
 * Builds a call from typed parameters in two phases. configure must run before generateInvocation:
 * it registers input parameters with the parent program through applyTo, keeps inline parameters
 * in the argument list, and replaces each non-inline parameter with a Raw reference to a numbered
 * declaration. generateConfiguration writes those declarations as "val tag = value", and
 * generateInvocation writes "functionName(...)" from the rewritten list. Both methods render
 * values through generateParameter, which dispatches on the parameter type.
 */
package com.qualara.ae.aslhelpers.impl;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.qualara.ae.aslhelpers.ApiException;
import com.qualara.ae.aslhelpers.AslContainer;
import com.qualara.ae.aslhelpers.AslExpression;
import com.qualara.ae.aslhelpers.AslFragment;
import com.qualara.ae.aslhelpers.AslFunction;
import com.qualara.ae.aslhelpers.AslFunctionParameter;
import com.qualara.ae.aslhelpers.AslProgram;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Function invoked by name with typed parameters; non-inline parameters
 * are emitted as separate declarations.
 */
public class AslGenericFunction extends AslFunctionImpl {

    private String id;
    private String functionName;
    /**
     * The parameters exactly as passed to the constructor; getOutputContainers and configure both
     * read these.
     */
    private AslFunctionParameter[] parameters;
    /**
     * The call's argument list that configure produces; it stays null until configure runs.
     */
    private AslFunctionParameter[] final_parameters;

    /**
     * Pairs a generated declaration name with the parameter whose value that declaration holds.
     */
    private static class Declaration
    {
        String tag;
        AslFunctionParameter parm;
        
        Declaration( String tag, AslFunctionParameter parm )
        {
            this.tag = tag;
            this.parm = parm;
        }
        
        String getTag()
        {
            return tag;
        }
        
        AslFunctionParameter getParameter()
        {
            return parm;
        }
    }
    
    /**
     * Filled by configure in parameter order, so a tag's number equals its position in this list.
     */
    private List<Declaration> declarations = new ArrayList<Declaration>();
    private static final Logger log = Logger.getLogger(AslGenericFunction.class);
    
    public AslGenericFunction(String id, String functionName, AslFunctionParameter...parameters) {
        this.id = id;
        this.functionName = functionName;
        this.parameters = parameters;
        this.final_parameters = null;
    }

    /**
     * Always returns true once every parameter has been classified.
     */
    public boolean configure(AslProgram parent)
    {
        List<AslFunctionParameter> positionalParameters = new ArrayList<AslFunctionParameter>();
        
        for( AslFunctionParameter parameter : parameters )
        {
            Object target = parameter.getTarget();
            AslFunctionParameter.Type type = parameter.getType();
            boolean inline = parameter.isInline();
            
            switch( type )
            {
            case SingleInput:
                // A single input is only registered with the parent; the break keeps it out of the
                // argument list entirely.
                parent.applyTo(this, (AslFunction)target);
                break;
                
            case MultiInput:
                Map<String,AslFunction> multiInputs = (Map<String,AslFunction>)target;
                List<String> tagList = new ArrayList<String>(multiInputs.keySet());
                // Tags are sorted so the inputs are registered in a fixed order, whatever the
                // map's iteration order.
                Collections.sort(tagList);
                
                for( String tag : tagList )
                {
                    parent.applyTo(this, multiInputs.get(tag), tag);
                }
                    
                // Fall through
                
            default:
                // MultiInput arrives here too, so a multi-input map is both registered as inputs
                // and rendered as an argument.
                if( inline )
                {
                    positionalParameters.add(parameter);
                }
                else
                {
                    // For example, id "g" gives "g_0" for the first non-inline parameter and "g_1"
                    // for the second.
                    String tag = id + "_" + declarations.size();              
                    declarations.add(new Declaration(tag, parameter));
                    // The argument becomes an inline Raw parameter whose text is the tag, so the
                    // call refers to the declaration by name.
                    positionalParameters.add(new AslFunctionParameterImpl(tag, AslFunctionParameter.Type.Raw, true));
                }
                break;
            }
        }
        
        final_parameters = positionalParameters.toArray(new AslFunctionParameter[0]);
        return true;
    }
    
    @Override
    public void generateConfiguration(AslFragment frag) throws ApiException {
    
        // With nothing declared, no text is appended, not even blank lines.
        if( declarations.size() == 0 ) return;
        
        try {   
            for( Declaration d : declarations )
            {
                String tag = d.getTag();
                AslFunctionParameter parameter = d.getParameter();
                // Each declaration is followed by a blank line, for example "val g_0 = [...]\n\n".
                frag.append("val "+tag +" = ");
                generateParameter(parameter, frag);
                frag.append("\n\n");
            }          
        } 
        catch (Exception e) 
        {
            	  if(log.isEnabledFor(Level.ERROR)){
                log.error(e);
            	  }
            	  // Any exception, including a ClassCastException from a mismatched target, is
            	  // logged and rethrown as ApiException; declarations already appended stay in the
            	  // fragment.
            	  throw new ApiException(e);
        }
    }
    
    @Override
    public void generateInvocation(AslFragment frag, boolean withPreds) throws ApiException {
        // The sole predecessor is chained with " -> " only when predecessors are requested and
        // exactly one exists.
        List<TaggedFunctionInput> inputs = ((AslFragmentImpl)frag).getPredecessors(this);
           if (withPreds && inputs.size() == 1) {
                frag.generateInvocation(inputs.get(0).getFunction());
                frag.append(" -> ");
            }

            frag.notePosition(this);
            
            frag.append(functionName + "(");
            
           try {
            for( int i = 0; i < final_parameters.length; i++ )
            {
                // Arguments are separated by ", "; inline values are rendered in place, and
                // declared ones appear as their tag.
                if( i > 0 ) frag.append(", ");
                generateParameter(final_parameters[i], frag);
            }
        } catch (Exception e) {
      	  if(log.isEnabledFor(Level.ERROR))
      	  {
            log.error(e);
      	  }
      	  throw new ApiException(e);
        }
            frag.append(")");
        }
       
      

    
    /**
     * Appends the text for one parameter value, chosen by its type; the target is cast to the
     * class that the type implies.
     */
    private void generateParameter( AslFunctionParameter parameter, AslFragment f ) throws IOException
    {
        AslFunctionParameter.Type type = parameter.getType();
        Object target = parameter.getTarget();
        
        switch( type )
        {
        case SingleInput:
            // configure never places a SingleInput in final_parameters or in a declaration, so
            // reaching this means the parameter lists are inconsistent.
            throw new ApiException("Internal error");
            
        case MultiInput:
            Map<String,AslFunction> multiInputs = (Map<String,AslFunction>)target;
            // The list is built from the tagged predecessors the fragment holds for this function.
            generateMultiInputText(multiInputs, f);
                
            break;
            
        case Raw:
            f.append((String)target);
            break;
            
        case Json:
            JSONObject jo = (JSONObject)target;
            // The JSON is pretty-printed, and escaped "\/" sequences are turned back into "/".
            f.append(jo.serialize(true).replace("\\/",  "/"));
            break;
            
        case Expression:
        	AslExpression expr = (AslExpression)target;
        	f.append(expr.generate());
        	break;
        	
        case ContainerList:
            List<AslContainer> containers = (List<AslContainer>)target;           
            JSONArray arr = new JSONArray();
            
            for( AslContainer container : containers )
            {
                // Containers become a JSON array of their AslContainerImpl JSON forms; other
                // implementations fail the cast.
                arr.add(((AslContainerImpl)container).getJSON());
            }
            
            f.append(arr.serialize(true).replace("\\/",  "/"));
            break;
            
        default:
            throw new ApiException("Internal error");
        }

    }
    
    /**
     * Scans the original parameters, so it works before configure runs, and returns a new list
     * each time.
     */
    public List<AslContainer> getOutputContainers()
    {
        List<AslContainer> outputContainers = new ArrayList<AslContainer>();
        
        for( AslFunctionParameter parameter : parameters )
        {
            AslFunctionParameter.Type type = parameter.getType();
            Object target = parameter.getTarget();
          
	        switch( type )
	        {
	        case ContainerList:
	        	Object[] args = parameter.getArgs();
	        	if( args != null && args.length > 0 )
	        	{
	        		Object arg = args[0];
	        		
	        		// The instanceof check skips lists whose first extra argument is missing or is
	        		// not a Boolean; only true marks a list as output.
	        		if( arg instanceof Boolean && (boolean)arg == true )
	        		{
			            List<AslContainer> containers = (List<AslContainer>)target;
			            outputContainers.addAll(containers);
	        		}
	        	}
	        	
	            break;
	        }
        }
        
        return outputContainers;
    }
    
    /**
     * Writes a bracketed list of pairs, for example [( "a", <invocation of a>),( "b", <invocation
     * of b>)], in the order getPredecessors returns them.
     */
    private void generateMultiInputText( Map<String,AslFunction> multiInputs, AslFragment frag )
    {
    	List<TaggedFunctionInput> inputs = ((AslFragmentImpl)frag).getPredecessors(this);
    	
        frag.append("[");
        int idx = 0;
        for (TaggedFunctionInput tagf : inputs) {
            if (idx > 0) frag.append(",");
            frag.append("( \""+tagf.getTag()+"\", ");
            frag.generateInvocation( tagf.getFunction() );
            frag.append(")");
            ++idx;
        }
        frag.append("]");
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
