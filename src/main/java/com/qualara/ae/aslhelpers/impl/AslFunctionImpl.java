/*
 * Base for the function types: it records the output file paths registered on a function, and
 * subclasses supply the text generation.
 */
package com.qualara.ae.aslhelpers.impl;

import com.qualara.ae.aslhelpers.AslFunction;

import java.util.HashSet;
import java.util.Set;

public abstract class AslFunctionImpl implements AslFunction
{
    /**
     * A set, so a path registered twice is kept once; the getter returns this same live set.
     */
    Set<String> outputFiles = new HashSet<String>();
    
    @Override
    public void registerOutputFile(String path)
    {
        outputFiles.add(path);
    }
    
    @Override
    public Set<String> getRegisteredOutputFiles()
    {
        return outputFiles;
    }
}
