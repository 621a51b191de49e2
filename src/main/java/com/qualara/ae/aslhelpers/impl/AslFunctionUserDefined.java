/*
 * Generates a user-defined call that has a configuration and optional input and output container
 * lists. generateConfiguration writes "val id = <json>", then "val id_in = [...]" and "val id_out
 * = [...]" for each non-empty list. generateInvocation writes "name(id, id_in or _, id_out or _)",
 * so both methods must build the same names through configContainerReference. The configuration is
 * serialized without a null check, so it must be present.
 */
package com.qualara.ae.aslhelpers.impl;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.qualara.ae.aslhelpers.AslContainer;
import com.qualara.ae.aslhelpers.AslFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * User defined function with optional input and output containers.
 */
public class AslFunctionUserDefined extends AslFunctionImpl {

    String name;
    String id;
    JSONObject configuration;
    /**
     * Defaults to an empty list, so a null argument becomes empty and the size checks below never
     * see null.
     */
    List<AslContainer> inputContainers = new ArrayList<AslContainer>();
    List<AslContainer> outputContainers = new ArrayList<AslContainer>();
    private static final Logger log = Logger.getLogger(AslFunctionUserDefined.class);

    public AslFunctionUserDefined(String id, String name, JSONObject configuration, List<AslContainer> inputContainers, List<AslContainer> outputContainers) {
        this.id = id;
        this.name = name;
        this.configuration = configuration;
        if (inputContainers != null) {
            // The caller's list is stored, not copied, so later changes to it show up in the
            // generated text.
            this.inputContainers = inputContainers;
        }
        if (outputContainers != null) {
            this.outputContainers = outputContainers;
        }
    }

    AslFunctionUserDefined(String id, String name, JSONObject configuration) {
        this(id, name, configuration, null, null);

    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getId() {
        return id;
    }

    JSONObject getConfiguration() {
        return configuration;
    }

    List<AslContainer> getInputContainers() {
        return inputContainers;
    }

    List<AslContainer> getOutputContainers() {
        return outputContainers;

    }

    @Override
    public void generateConfiguration(AslFragment frag) {
        try {

            StringBuffer configurationsStringBuffer = new StringBuffer();
            
            // For example, id "u1" gives "val u1 = " followed by the pretty-printed JSON, with
            // every "\/" turned back into "/".
            configurationsStringBuffer.append("val "+id+" = "+configuration.serialize(true).replace("\\/", "/"));
            // The input declaration comes before the output declaration; each returns an empty
            // string when its list is empty.
            configurationsStringBuffer.append(getContainerConfiguration(true));
            configurationsStringBuffer.append(getContainerConfiguration(false));

            frag.append(configurationsStringBuffer.toString());
        } 
        catch (IOException e) {
        	// On failure, the partly built buffer is discarded: nothing is appended and the caller
        	// gets no error.
        	if(log.isEnabledFor(Level.ERROR)){
            log.error(e);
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
      String txt = getName() + "(";
        txt += id;
        // For example, name "n", id "u1", one input container and no outputs give "n(u1,u1_in,_)".
        if (inputContainers.size() > 0) {
            txt += "," + configContainerReference(true, this);

        } else {
            txt += ",_";
        }
        if (outputContainers.size() > 0) {

            txt += "," + configContainerReference(false, this);

        } else {
            txt += ",_";
        }
        txt += ")";

        // The position is noted just before the call text is appended, after any predecessor
        // chain.
        frag.notePosition(this);
        frag.append(txt);
    }

    /**
     * Builds the declaration name shared by configuration and invocation: the id plus "_in" or
     * "_out".
     */
    static String configContainerReference(boolean isInput, AslFunctionUserDefined f) {
        return f.getId() + (isInput ? "_in" : "_out");
    }

    String getContainerConfiguration(boolean isInput) throws IOException {
        List<AslContainer> containers = isInput ? inputContainers : outputContainers;
        if (containers.size() == 0) {
            return "";
        }
        JSONArray arr = new JSONArray();
        for (AslContainer container : containers) {
            // Each container must be an AslContainerImpl; any other AslContainer implementation
            // throws ClassCastException here.
            arr.add(((AslContainerImpl) container).getJSON());
        }
        // A blank line separates this from the previous declaration, for example "\n\nval u1_out =
        // [...]".
        return "\n\n" + "val " + configContainerReference(isInput, this) + " = " + arr.serialize(true).replace("\\/", "/");
    }
}
