package com.qualara.ae.aslhelpers.impl;

import com.ibm.json.java.JSONObject;
import com.qualara.ae.aslhelpers.AslFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Declares an invocation of a single ASL transformation construct.
 */
public class AslTransformationFunction extends AslFunctionImpl {

	private static final Logger log = Logger.getLogger(AslTransformationFunction.class);
	
    String name;
    List<String> ids = new ArrayList<String>();
    List<JSONObject> configurations;
    boolean useConfig;
    
    /**
     * Construct function declaration for ASL transformation.
     * @param id id of this declaration
     * @param name ASL name of operator
     * @param configuration associated configuration, if any
     * @param useConfig true if we should pass the configuration to the transformer
     */
    public AslTransformationFunction(String id, String name, JSONObject configuration, boolean useConfig) {
        this.ids.add(id);
        this.name = name;
        configurations = new ArrayList<JSONObject>();
        configurations.add(configuration);
		this.useConfig = useConfig;
    }
    
    /**
     * Construct function declaration for ASL transformation.
     * Additional configurations get ids derived from the given id.
     * @param id id of this declaration
     * @param name ASL name of operator
     * @param configurations associated configurations, entries may be null
     */
    public AslTransformationFunction(String id, String name, List<JSONObject> configurations) {
        this.ids.add(id);
        this.name = name;
        this.configurations = configurations;
        // Ids line up with configurations by index: id "t" with three configurations gives "t",
        // "t_1" and "t_2".
        for (int i=1; i<configurations.size(); i++) {
        	ids.add(id+"_"+i);
        }
		this.useConfig = true;
    }
    
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public String getId() {
		return ids.get(0);
	}
	
	public JSONObject getConfiguration() {
		return configurations.get(0);
	}

	/**
	 * Generate ASL to declare the configuration passed to this function
	 * (if any).
	 */
	@Override
	public void generateConfiguration(AslFragment frag) {
		if (!useConfig || configurations.size()==0) {
			return;
		}
		try {
			boolean first = true;
			StringBuffer sb = new StringBuffer();
			for (int i=0; i<configurations.size(); i++) {
				if (configurations.get(i)!=null) {
					String id = ids.get(i);
					// Each id is declared only once per fragment, even when this function is
					// generated more than once.
					if (!((AslFragmentImpl)frag).isAssignedId(id)) {
						if (!first) {
							sb.append("\n");
						} else {
							first = false;
						}
						// Undo the escaped forward slashes in the serialized JSON, so a value like
						// "a/b" appears as written rather than as "a\/b".
						sb.append("val "+id+" = "+configurations.get(i).serialize(true).replace("\\/", "/"));
						((AslFragmentImpl)frag).noteAssignedId(id);
					}
				}
			}
			frag.append(sb.toString());
		} catch (IOException ex) {
			if (log.isEnabledFor(Level.ERROR)) {
				log.error("generateConfiguration",ex);
			}
		}
	}

	/**
	 * Generate actual ASL call expression. With a single predecessor
	 * (and withPreds set) the fragment comes out like:
	 * 
	 * opA() -> op2(config)
	 * 
	 * though if we have more than one predecessor they are passed as
	 * a tagged list argument:
	 * 
	 * op2(config, [( "a", opA()),( "b", opB())])
	 * 
	 */
	@Override
	public void generateInvocation(AslFragment frag, boolean withPreds) {
		List<TaggedFunctionInput> inputs = ((AslFragmentImpl)frag).getPredecessors(this);
		
		// A single predecessor is chained with "->" instead of listed; with withPreds false it is
		// left out entirely.
		if (withPreds && inputs.size()==1) {
			frag.generateInvocation(inputs.get(0).getFunction());
			frag.append(" -> ");
		}
		
		// Noted after any chained predecessor has been written, so it marks this function's own
		// call.
		frag.notePosition(this);
		
		frag.append(getName()+"(");
		if (useConfig) {
			for (int i=0; i<configurations.size(); i++) {
				if (i>0) frag.append(",");
				if (configurations.get(i)==null) {
					// A null configuration becomes "_" so the later arguments keep their
					// positions.
					frag.append("_");
				} else {
					frag.append(ids.get(i));
				}
			}
		}
		
		// Several predecessors become a list of (tag, invocation) pairs after the configuration
		// arguments.
		if (inputs.size()>1) {
			if (useConfig) frag.append(", ");
			frag.append("[");
			int idx = 0;
			for (TaggedFunctionInput input : inputs) {
				if (idx > 0) frag.append(",");
				frag.append("( \""+input.getTag()+"\", ");
				frag.generateInvocation(input.getFunction());
				frag.append(")");
				idx++;
			}
			frag.append("]");
		}
		frag.append(")");
	}
}
