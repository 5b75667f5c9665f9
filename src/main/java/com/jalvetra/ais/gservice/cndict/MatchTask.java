/*
 * Carries one query through Dict. run first calls calcDummies; Dict fills specifiedNames,
 * specifiedStyles and divisionFlagsArray as side effects. It takes exact matches unless the task
 * is approximate-only or the assembly contains 组合. It then appends approximate matches in score
 * order, skipping names already found exactly. getDummy and getDummyDivisionFlags need calcDummies
 * to have run.
 */
package com.jalvetra.ais.gservice.cndict;

import java.util.ArrayList;
import java.util.List;

public class MatchTask {
	public Dict dict = null;

	public double minSimilarity;
	
	String assembly;
	
	boolean isDebug;
	
	boolean isOnlyApproxMatch;

	public String debugInfo;

	
	// ======= "return" values ===========
	public List<Part> results = null;
	public List<Part> dummies = null;
	public List<int[]> divisionFlagsArray = null;
	public ArrayList<String> specifiedNames = null;
	public List<Part.Style> specifiedStyles = null;
	
	public MatchTask(Dict dict, String assembly, double minSimilarity, boolean isOnlyApproxMatch, boolean isDebug) {
		this.dict = dict;
		this.assembly = assembly;
		this.minSimilarity = minSimilarity;
		this.isOnlyApproxMatch = isOnlyApproxMatch;
		this.isDebug = isDebug;
		debugInfo = "";
	}

	public Part getDummy(int id) {
		return dummies.get(id);
	}
	
	/**
	 * Flags exist only for combination dummies built at the top level, so any other id gets null.
	 */
	public int[] getDummyDivisionFlags(int id) {
		if(id < divisionFlagsArray.size())
			return divisionFlagsArray.get(id);
		return null;
	}
	
	/**
	 * Fresh collections on every call keep repeated runs from accumulating names, styles or flags.
	 */
	public void calcDummies() {
		specifiedNames = new ArrayList<String>();
		divisionFlagsArray = new ArrayList<int[]>();
		specifiedStyles = new ArrayList<Part.Style>();

		dummies = dict.assemblyToDummies(assembly, this, 0);
	}
	
	public void run() {
		calcDummies();
		
		results = new ArrayList<Part>();
		if(!isOnlyApproxMatch && !assembly.contains("组合(")) { // no exact match for 组合
			results = dict.deepQueryByDummies(dummies);
		}
		// Only the exact matches are checked against approximate ones. Repeats among approximate
		// results are removed later, and only when adjacent.
		int checkCount = results.size();
		
		if(isDebug) {
			debugInfo += "assembly = " + assembly + "\n";
			if(!isOnlyApproxMatch) {
				debugInfo += "进行了精确匹配\n";
				for(Part p : results) {
					debugInfo += p.name + "\n";
				}
			}
		}
		
		//approximates
		List<PartScorePair> partPairs = dict.approxQueryByDummies(this);
		for(PartScorePair pair : partPairs) {
			if(isDebug) debugInfo += pair.toString() + "\n";
			
			boolean found = false;
			for(int i = 0; i < checkCount; i++) {
				if(results.get(i).name.equals(pair.p.name)) {
					found = true;
					break;
				}
			}
			if(!found)
				results.add(pair.p);
		}
		
		//remove consecutives of the same name
		int k = 1;
		while(k < results.size()) {
			if(results.get(k).name.equals(results.get(k-1).name))
				results.remove(k);
			else
				k++;
		}
	}
	
}
