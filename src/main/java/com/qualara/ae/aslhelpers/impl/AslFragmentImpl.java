package com.qualara.ae.aslhelpers.impl;

import com.qualara.ae.aslhelpers.AslContainer;
import com.qualara.ae.aslhelpers.AslFragment;
import com.qualara.ae.aslhelpers.AslFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A set of functions and connections which correspond to either all or part of a flow. 
 * 
 *
 */
public class AslFragmentImpl implements AslFragment {
	/**
	 * Ordered list of functions
	 */
	private List<AslFunction> functions	= new ArrayList<AslFunction>();
	
	/**
	 * Predecessor map - function to list of predecessor inputs
	 */
	private Map<AslFunction,List<TaggedFunctionInput>> preds = new HashMap<AslFunction,List<TaggedFunctionInput>>();
	
	/**
	 * Successor map - function to list of successors
	 */
	private  Map<AslFunction,Set<AslFunction>> succs = new HashMap<AslFunction,Set<AslFunction>>();
	
	/**
	 * Functions in this set are never written as top-level terminal chains, and their
	 * configurations are left to the functions that wrap them.
	 */
	private Set<AslFunction> nestedFunctions = new HashSet<AslFunction>();
	
	/**
	 * Identifiers of fragments linked to this fragment as inputs.
	 */
	private Set<String> input_fragments = new HashSet<String>();
	
	/**
	 * Function variable identifiers used as inputs to other functions or outputs.
	 */
	private Set<String> assigned_ids = new HashSet<String>();
	
	/**
	 * Original read functions also regarded as contained in this fragment.
	 */
	private Set<AslFunction> original_reads = new HashSet<AslFunction>();

	/**
	 * When true, toASLText writes only the meta headers and configurations, with no invocations.
	 */
	private boolean configOnly = false;
	
	/**
	 * Fragment identifier.
	 */
	private String fragmentId;
	
	/**
	 * This buffer keeps growing across toASLText calls until clear() is called. Its line and
	 * column feed the function position map.
	 */
	AslStringBuffer buff = new AslStringBuffer();	
	
	/**
	 * The TreeMap makes the meta headers come out in key order.
	 */
	private TreeMap<String,String> metaProperties = new TreeMap<String,String>();	
	
	/**
	 * The given collections are stored without copying, so sorting in toASLText(true) reorders the
	 * caller's functions list.
	 */
	public AslFragmentImpl(String fragmentId, List<AslFunction> functions, Map<AslFunction, List<TaggedFunctionInput>> preds, Map<AslFunction, Set<AslFunction>> succs, Set<AslFunction> nestedFunctions, Set<AslFunction> originalReadFunctions) {
		this.fragmentId = fragmentId;
		this.functions = functions;
		this.preds = preds;
		this.succs = succs;
		this.nestedFunctions = nestedFunctions;
		this.original_reads = originalReadFunctions;
	}
	
	@Override
	public String getId() {
		return fragmentId;
	}

	@Override
	public String toASLText() {
		return toASLText(false);
	}
	
	@Override
	public String toASLText(boolean sortConfigs) {
		// add headers for meta properties
		Set<String> keys = metaProperties.keySet();
		// Each meta property becomes a header line such as @name="value", with the value escaped
		// as a string literal. A blank gap follows the headers when any exist.
		for (String key : keys) {			
			buff.append("@"+key+"=");
			buff.append(AslExpressionLiteral.createStringLiteral(metaProperties.get(key)));
			buff.append("\n");
		}
		if (keys.size() > 0) {
			buff.append("\n\n");
		}
		
		if (sortConfigs) {
			// sort by id
			Collections.sort(functions, new Comparator<AslFunction>(){
				@Override
				public int compare(AslFunction arg0, AslFunction arg1) {
					return arg0.getId().compareTo(arg1.getId());
				}						
			}
			);
		}
		
		for(int i=0;i < functions.size(); i++) {
			AslFunction f = functions.get(i);
			// A nested function's configuration is written by the function that wraps it.
			if (nestedFunctions.contains(f)) {
				continue;
			}
			// Comparing buffer sizes shows whether the function wrote any configuration. Blank
			// separators are added only after non-empty output.
			int preSize =  buff.getBufferSize();
			f.generateConfiguration(this);
			if (buff.getBufferSize() > preSize) {			
				buff.append("\n\n");
			}
		}
		
		if (!this.configOnly) {
			for(AslFunction f:functions){
				boolean foundTerminal = false;
				// A terminal function has no entry in the successor map. Each non-nested terminal
				// gets its whole predecessor chain as its own block.
				if(!succs.containsKey(f)){
					// a terminal function
					if (!nestedFunctions.contains(f)) {
						if (foundTerminal) {
							return "";	
						}
						generateInvocation(f);
						buff.append("\n\n");
						foundTerminal = true;
					}
				}
			}
		}
		
		return buff.toString(); 
	}
	
	@Override
	public boolean containsFunction(AslFunction f) {
		return functions.contains(f) || original_reads.contains(f);
	}
	
	/**
	 * 
	 * @return list of functions in the fragment
	 */
	public List<AslFunction> getFunctions(){
		return functions;
	}
	
	@Override
	public Set<String> getPredecessorFragmentIds(){
		return input_fragments;
	}
	
	/**
	 * 
	 * @param id fragment id of a fragment linked to this fragment as one of its inputs
	 */
	public void addPredecessorFragmentid(String id){
		input_fragments.add(id);
	}
	
	/**
	 * 
	 * @param f
	 * @return predecessor functions of the given function in this fragment
	 */
	public List<TaggedFunctionInput> getPredecessors(AslFunction f){
		// An unknown function gets a new empty list, so callers can check the size without a null
		// test. A stored list is returned as is, so changes to it reach the map.
		if(!preds.containsKey(f)){
			return new ArrayList<TaggedFunctionInput>();
		}
		return preds.get(f);
	}
	
	@Override
	public Set<AslContainer> getOutputContainers(boolean exportedOnly){
		Set<AslContainer>  containers=new HashSet<AslContainer>();
		for(AslFunction f:functions){
			if (f instanceof AslFunctionUserDefined){
				AslFunctionUserDefined afud=(AslFunctionUserDefined)f;
				// Only user-defined and generic functions contribute containers. The set merges
				// duplicates by equals.
				for(AslContainer con:afud.outputContainers){
					if (exportedOnly && !con.isExported()) {
						continue;
					} else {
						containers.add(con);
					}
				}
			} else {
				if (f instanceof AslGenericFunction){
					AslGenericFunction agf=(AslGenericFunction)f;
					for(AslContainer con:agf.getOutputContainers()){
						if (exportedOnly && !con.isExported()) {
							continue;
						} else {
							containers.add(con);
						}
					}
				}
			}
		}
		return containers;
	}

	@Override
	public Set<String> getOutputFiles() {
		Set<String> outputFiles = new HashSet<String>();
		for (AslFunction f:functions) {
			outputFiles.addAll(f.getRegisteredOutputFiles());			
		}
		return outputFiles;
	}
	
	@Override
	public boolean isConfigOnly(){
		return configOnly;
	}
	
	@Override
	public void setIsConfigOnly(boolean configOnly){
		this.configOnly=configOnly;
	}
	
	/**
	 * Function positions as line, column.
	 */
	private Map<Integer,Map<Integer,AslFunction>> functionPositions = new HashMap<Integer,Map<Integer,AslFunction>>();
	
	/**
	 * Register a function at a position.
	 * 
	 * @param line
	 * @param pos
	 * @param func
	 */
	public void noteFunctionPosition (int line, int pos, AslFunction func) {
		// Positions are keyed by line, then column. A second function recorded at the same spot
		// replaces the first.
		if (!functionPositions.containsKey(line)) {
			functionPositions.put(line, new HashMap<Integer,AslFunction>());
		}
		functionPositions.get(line).put(pos,  func);
	}
	
	/**
	 * A StringBuffer wrapper that tracks the current line and position as text is appended.
	 */
	public  static class AslStringBuffer { 

		private StringBuffer buffer = new StringBuffer();
		private int line = 0;
		private int pos = 0;
		
		/**
		 * Append a string to the buffer, updates the line and column.
		 * 
		 * @param s
		 */
		public  void append(String s) {
			buffer.append(s);
			// Line and column are zero-based and counted in chars, and a newline resets the column
			// to 0. E.g. appending "ab\nc" from (0,0) ends at line 1, column 1.
			for (int i=0; i < s.length(); i++) {
				if (s.charAt(i)=='\n') {
					line++;
					pos = 0;
				} else {
					pos ++;
				}
			}
		}
		
		@Override
		public String toString() {
			return buffer.toString();
		}	
		/**
		 * 
		 * @return current line number
		 */
		public int getLine() {
			return line;
		}
		
		/**
		 * @return current column
		 */
		public int getPos() {
			return pos;
		}
		
		/**
		 * Clears the buffer, and resets the position to 0.
		 */
		public void clear() {
			// Line and column are reset with the text, so positions recorded afterwards match the
			// new buffer.
			line = 0;
			pos = 0;
			buffer = new StringBuffer();
		}
		
		/**
		 * 
		 * @return Size of the buffer.
		 */
		public int getBufferSize () {
			return buffer.length();
		}				
	}
	
	@Override
	public void append(String s) {
		buff.append(s);
	}
	
	@Override
	public void notePosition(AslFunction f) {
		noteFunctionPosition(buff.getLine(), buff.getPos(), f);		
	}
	
	@Override
	public AslFunction getFunctionAt (String message, StringBuffer remainder) {
		// remainder is first set to the whole message, so it holds a usable value even when no
		// position prefix is found.
		if (remainder != null) {
			remainder.delete(0, remainder.length());
			remainder.append(message);
		}
		
		// Expects messages like "[3,14]: text", meaning line 3 and column 14. The text after "]:",
		// minus leading spaces, goes into remainder. A malformed prefix or an unrecorded position
		// returns null.
		if (message.startsWith("[")) {
			int closer = message.indexOf("]:");
			if (closer == -1) {
				return null;
			}
			String[] sub = message.substring(1, closer).split(",");
			if(sub.length != 2) {
				return null;
			}
			int line = 0;
			int pos = 0;
			try {
				line = Integer.parseInt(sub[0]);
				pos = Integer.parseInt(sub[1]);
			} catch (Exception ex) {
				return null;
			}
			
			if (remainder != null) {
				remainder.delete(0, remainder.length());
				int index = closer+2;
				while (index < message.length() && message.charAt(index) == ' ') {
					index++;
				}
				remainder.append(message.substring(index));
			}
			
			if (functionPositions.containsKey(line)) {
				Map<Integer,AslFunction> lineFuncs = functionPositions.get(line);
				if (lineFuncs.containsKey(pos)) {
					return lineFuncs.get(pos);
				}
			}					
		}		
		return null;
	}

	/**
	 * 
	 * @return String representation of this fragment.
	 */
	public String getBuffer() {
		return buff.toString();
	}

	/**
	 * Clears the fragment's string buffer. 
	 */
	public void clear() {
		// Positions are cleared with the buffer because they refer to places in the old text.
		buff.clear();
		functionPositions.clear();
	}
	
	/**
	 * Registers an identifier representing a variable used as an output or source in a transformation.
	 * @param id function tag.
	 */
	public void noteAssignedId (String id) {
		assigned_ids.add(id);
	}
	
	/**
	 * 
	 * @param id function tag.
	 * @return true if the function tag corresponds to a variable used as an output or source in a transformation.
	 */
	public boolean isAssignedId (String id) {
		return assigned_ids.contains(id);
	}
	
	@Override
	public boolean addMetaProperty(String propName, String propValue) {		
		// A key is stored only if it passes the simple-name check, because it is written unquoted
		// after "@". Other keys are rejected with false.
		if (AslExpressionFieldReference.isSimpleFieldName(propName)) {
			metaProperties.put(propName, propValue);
			return true;
		}
		return false;
	}
	
	/**
	 * Appends the chain of {@link AslFunction} invocations ending at the given terminal function,
	 * following single predecessors back to the start of the chain.
	 * @param terminal
	 **/
	@Override
	public void generateInvocation(AslFunction terminal) {
		ArrayList<AslFunction> seq = new ArrayList<AslFunction>();
		AslFunction f = terminal;
		// Walks backwards while a function has exactly one predecessor. A function with zero or
		// several inputs starts the chain.
		while (true) {			
			seq.add(0,f);
			List<TaggedFunctionInput> inputs = getPredecessors(f);
			if (inputs.size() != 1) {
				break;
			} else {
				f = inputs.get(0).getFunction();
			}
		}
		
		for (int i = 0; i < seq.size(); i++) {
			// withPreds is true only for the first function, which by construction has zero or
			// several inputs. The rest are joined with " -> ", e.g. a -> b -> c.
			seq.get(i).generateInvocation(this, (i==0));
			if (i != seq.size()-1) {
				append(" -> ");
			}			
		}
	}	
}
