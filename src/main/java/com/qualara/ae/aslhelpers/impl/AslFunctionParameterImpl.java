/*
 * Stores one typed parameter for a generated function call: a target object, a Type tag, an inline
 * flag and optional extra arguments. FactoryImpl pairs each target class with its matching Type.
 * Consumers such as AslGenericFunction switch on getType and cast getTarget to the class that tag
 * implies, so a tag and its target must always agree.
 */
package com.qualara.ae.aslhelpers.impl;

import com.ibm.json.java.JSONObject;
import com.qualara.ae.aslhelpers.AslContainer;
import com.qualara.ae.aslhelpers.AslExpression;
import com.qualara.ae.aslhelpers.AslFunction;
import com.qualara.ae.aslhelpers.AslFunctionParameter;

import java.util.List;
import java.util.Map;

public class AslFunctionParameterImpl<T> implements AslFunctionParameter
{
    /**
     * Its runtime class follows from type: JSONObject for Json, AslFunction for SingleInput, a map
     * for MultiInput, a container list for ContainerList, AslExpression for Expression and String
     * for Raw.
     */
    T target;
    Type type;
    boolean inline;
    /**
     * Extra values from the varargs parameter; calls that pass none get an empty array, not null.
     */
    Object[] args;
    
    /**
     * Package-private, so code outside this package builds parameters through FactoryImpl.
     */
    AslFunctionParameterImpl(T target, Type type, boolean inline, Object...args)
    {
        this.target = target;
        this.type = type;
        this.inline = inline;
        this.args = args;
    }
    
    @Override
    public Object getTarget()
    {
        return target;
    }
    
    @Override
    public Type getType()
    {
        return type;
    }
    
    @Override
    public boolean isInline()
    {
        return inline;
    }
    
    @Override
    public Object[] getArgs() {
        return args;
    }
    
    public static class FactoryImpl implements Factory
    {

        @Override
        public AslFunctionParameter createJson(JSONObject obj, boolean inline)
        {
            return new AslFunctionParameterImpl<JSONObject>(obj, Type.Json, inline);
        }

        @Override
        public AslFunctionParameter createInput(AslFunction input)
        {
            // An input parameter is never inline; AslGenericFunction.configure registers it as an
            // input and keeps it out of the call's argument list.
            return new AslFunctionParameterImpl<AslFunction>(input, Type.SingleInput, false);
        }

        @Override
        public AslFunctionParameter createInputs(Map<String,AslFunction> inputs, boolean inline) 
        {
            return new AslFunctionParameterImpl<Map<String,AslFunction>>(inputs, Type.MultiInput, inline);
        }

        @Override
        public AslFunctionParameter createContainers(List<AslContainer> containers, boolean inline)
        {
            return new AslFunctionParameterImpl<List<AslContainer>>(containers, Type.ContainerList, inline);
        }

        @Override
        public AslFunctionParameter createContainers(List<AslContainer> containers, boolean inline, boolean isOutput)
        {
            // isOutput is boxed into args[0]; AslGenericFunction.getOutputContainers collects the
            // lists whose args[0] is Boolean true.
            return new AslFunctionParameterImpl<List<AslContainer>>(containers, Type.ContainerList, inline, isOutput);
        }

        @Override
        public AslFunctionParameter createExpression(AslExpression expression, boolean inline)
        {
            return new AslFunctionParameterImpl<AslExpression>(expression, Type.Expression, inline);
        }

        @Override
        public AslFunctionParameter createRaw(String rawValue, boolean inline)
        {
            return new AslFunctionParameterImpl<String>(rawValue, Type.Raw, inline);
        }
        
    }
}
