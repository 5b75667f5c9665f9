/*
 * Holds a single shared dictionary of character parts, loaded from a tab-separated part.dat file,
 * and answers queries written as assembly expressions such as style(child,child). load must build
 * styleMap before loadPart, because putOnePart resolves style words through it; loadPart ends by
 * building assemblymap, which queryByStructure needs. assemblyToDummies parses an expression into
 * nameless candidate parts and can record specified names, styles and division flags into a
 * MatchTask. deepQueryByDummies resolves those candidates exactly through assemblymap.
 * approxQueryByDummies scores single-character entries against each candidate with the tree
 * alignment in score, keeping those at or above minSimilarity.
 */
package com.jalvetra.ais.gservice.cndict;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

//描述单个汉字的部件以及汉字中各部件的相关操作
public class Dict {
	/**
	 * A one-character leaf below the top level that is one of these stroke names gets "一" prefixed
	 * before lookup.
	 */
	private final static String SINGLE_BISHUN_STRS = "横竖撇点折提";
	/**
	 * Scale applied to every match and deletion cost in score, and to the normalising length in
	 * matchOneWord.
	 */
	private static final int ENLARG_FACTOR = 3;

	//load from disk
	Map<String, ArrayList<String>> similarList;
	Map<String, String> similarmap;
	Map<String, Part> map; //part name -> part
	Map<String, Part> assemblymap; //part assembly -> part
	String seperateToken = "\t";
	Map<String, Part.Style> styleMap;
	/**
	 * Set only by load, which runs under create's lock.
	 */
	private static Dict dict = null;
	
	/**
	 * The path is used only on the first call; later calls return the existing instance whatever
	 * path they pass.
	 */
	public static synchronized Dict create(String path) {
		if(dict == null) {
			load(path);
		}
		return dict;
	}

	private Dict() {
		map = new HashMap<String, Part>();
		similarList = new HashMap<String, ArrayList<String>>();
	}
	
	void prepareStyleMap() {
		styleMap = new HashMap<String, Part.Style>();
		styleMap.put("左右", Part.Style.左右);
		styleMap.put("上下", Part.Style.上下);
		styleMap.put("外里", Part.Style.外里);
		styleMap.put("贯穿", Part.Style.贯穿);
		styleMap.put("重复", Part.Style.重复);
		styleMap.put("整体", Part.Style.整体);
		styleMap.put("组合", Part.Style.组合);
	}
	
	/**
	 * Every member of a similar list maps to that list's first item; a string found in two lists
	 * keeps whichever list the iteration reaches last.
	 */
	void prepareSimilarmap() {
		similarmap = new HashMap<String, String>();
		for(ArrayList<String> l : similarList.values()) {
			String representative = l.get(0);
			for(String s : l) {
				similarmap.put(s, representative);
			}
		}
	}
	
	/**
	 * Keyed by toAssembly, so if two parts give the same assembly string, the one visited later
	 * replaces the earlier.
	 */
	void prepareAssemblymap() {
		assemblymap = new HashMap<String, Part>();
		for(Part p : map.values()) {
			assemblymap.put(p.toAssembly(), p);
		}
	}
	
	void add(Part p) {
		map.put(p.getName(), p);
	}
	
	/**
	 * Named parts come back as they are. Nameless ones are rebuilt bottom-up: children are
	 * resolved first, then style plus child names are looked up in assemblymap. A child that fails
	 * to resolve makes queryByStructure return null.
	 */
	private Part convertDummy(Part dummy) {
		if(dummy.getName() != null)
			return dummy;
		List<Part> children = dummy.children();
		List<Part> list = new ArrayList<Part>();
		for(Part p : children) {
			list.add(convertDummy(p));
		}
		return queryByStructure(dummy.style, list);
	}
	
	private List<PartScorePair> convertDummyApprox(MatchTask task, int dummyID) {
		
		List<PartScorePair> results = new ArrayList<PartScorePair>();
		QueryInfo queryInfo = new QueryInfo(task, dummyID);

		for(Part dictWord : map.values()) {
			// Only one-character entries are candidates, and "?" is excluded.
			if(dictWord.name.length() != 1 || dictWord.name.equals("?")) continue;
			matchOneWord(task, results, queryInfo, dictWord);
		}
		
		return results;
	}
	
	private void matchOneWord(MatchTask task, List<PartScorePair> results, QueryInfo queryInfo, Part dictWord) {
		int sc = score(queryInfo, dictWord);
		// The raw score is normalised by three times the smaller of the two sizes; for example, a
		// raw 6 with sizes 4 and 2 gives 6/(2*3) = 1.0.
		int length = Math.min(dictWord.size(), queryInfo.dummyLength) * ENLARG_FACTOR;
		double score = (double)sc / length;
		
		if(score >= task.minSimilarity)
			results.add(new PartScorePair(dictWord, score));
	}
	
	/**
	 * Runs calcDummies itself and scores one named entry against every dummy; an unknown name
	 * gives an empty list.
	 */
	public List<PartScorePair> debugMatch(MatchTask task, String dbWord) {
		List<PartScorePair> results = new ArrayList<PartScorePair>();
		task.calcDummies();
		Part dictWord = queryByName(dbWord);
		if(dictWord == null) return results;
		for(int i = 0; i < task.dummies.size(); i++) {
			QueryInfo queryInfo = new QueryInfo(task, i);
			matchOneWord(task, results, queryInfo, dictWord);
		}	
		return results;
	}
		
	List<Part> deepQueryByDummies(List<Part> dummies) {
		List<Part> results = new ArrayList<Part>();
		for(Part dummy : dummies) {
			Part x = convertDummy(dummy);
			if(x != null) results.add(x); 
		}	
		return results;
	}
	
	/**
	 * Lists from all dummies are concatenated, so one entry can appear once per dummy before the
	 * sort.
	 */
	List<PartScorePair> approxQueryByDummies(MatchTask task) {
		List<PartScorePair> results = new ArrayList<PartScorePair>();
		for(int i = 0; i < task.dummies.size(); i++) {
			results.addAll(convertDummyApprox(task, i));
		}
		
		Collections.sort(results, PartScorePair.cmp);
		
		return results;
	}
	
	List<Part> deepQueryByAssembly(String assembly) {
		List<Part> dummies = assemblyToDummies(assembly, null, 0);
		return deepQueryByDummies(dummies);
	}
	
	/**
	 * Accepts a bare name, 替换(name,location,from,to), a style word from styleMap with
	 * comma-separated children, or a one-character location prefix such as 左(name). It returns
	 * every combination of the children's candidates. level is 0 only for the outermost call.
	 */
	public List<Part> assemblyToDummies(String assembly, MatchTask task, int level) {
		List<Part> results = new ArrayList<Part>();
		int k = assembly.indexOf('(');
		if(k < 0) { //leaf
			// At level 0 a bare stroke name is looked up unchanged.
			if(level > 0 && assembly.length() == 1 && SINGLE_BISHUN_STRS.indexOf(assembly) >= 0) {
				assembly = "一"+assembly;
			}
			
			Part rp = queryByName(assembly);
			if(rp != null && task != null && rp.isPartName())
				task.specifiedNames.add(rp.name);
			
			Part.addToResult(results, rp);
			return results;
		}

		String stylestr = assembly.substring(0, k); //start with string before '('

		if(stylestr.equals("替换")) { //replace
			// Splits on the first three top-level commas; the fourth parameter is the rest, minus
			// the closing parenthesis.
			String[] params = new String[4];
			int x = k + 1;
			for(int i = 0; i < 3; i++) {
				int y = nextSiblingComma(assembly, x);
				params[i] = assembly.substring(x, y);
				x = y + 1;
			}
			params[3] = assembly.substring(x, assembly.length() - 1);
			return substitute(params[0], params[1], params[2], params[3]);
		}

		// Heads that are not style words are treated as location prefixes and handled by subparts.
		if(!styleMap.containsKey(stylestr)) { //if dummy
			assert(stylestr.length() == 1 && "某左右上下外中".indexOf(stylestr) >= 0);
			return subparts(assembly);
		} else {
			Part.Style style = styleMap.get(stylestr);
			// 组合 is never recorded as a specified style, so score applies no penalty for it.
			if(task != null && style != Part.Style.组合) task.specifiedStyles.add(style);

			if( style == Part.Style.整体) {
				Part.addToResult(results, queryByName(assembly.substring(k + 1, assembly.length() - 1)));
				return results;
			}

			List< List<Part> > divisionMatrix = new ArrayList< List<Part> >();
			int id = 0;
			int n;
			// nextSiblingComma returns -1 for the last child, which is then cut at the final
			// closing parenthesis. Each child expands recursively to its own list of alternatives.
			for(k += 1; k < assembly.length() - 1; ) {
				id++;
				n = nextSiblingComma(assembly, k);
				if(n < 0) n = assembly.length() - 1;

				List< Part > p = assemblyToDummies(assembly.substring(k, n), task, level+1);
				
				// A child with no candidates makes the whole expression yield no dummies.
				if(p.isEmpty()) return results;
				divisionMatrix.add(p);
				k = n + 1;
			}

			List<Part> flatlist = new ArrayList<Part>();
			depthfirst(style,divisionMatrix, flatlist, results, task, level);
		}
		
		return results;
	}

	/**
	 * Builds the Cartesian product of the alternatives; children with 2 and 3 alternatives give 6
	 * dummies. At level 0 with a task, each dummy also gets a flags array mapping each leaf to the
	 * child it came from: children with 2 and 1 leaves give [0,0,1]. These arrays are appended in
	 * the same order as the dummies.
	 */
	private void depthfirst(Part.Style style, List<List <Part> > list, List<Part> flatlist, List<Part> results, MatchTask task, int level) {
		if(flatlist.size() == list.size()) {
			List<Part> tmp = new ArrayList<Part>();
			tmp.addAll(flatlist);
			Part p = new Part(null, style, tmp);
			results.add(p);
			
			if(task == null || level > 0) return; 
			int flags[] = new int[p.leafCount()];
			task.divisionFlagsArray.add(flags);			
			int i = 0;
			for(int j = 0; j < tmp.size(); j++) {
				int count = tmp.get(j).leafCount();
				for(int k = 0; k < count; k++)
					flags[i++] = j;
			}			
			
			return;
		}

		List<Part> currentlevel = list.get(flatlist.size());
		for(Part p: currentlevel) {
			flatlist.add(p);
			depthfirst(style, list, flatlist, results, task, level);
			// Backtracks so the next alternative fills the same position.
			flatlist.remove(flatlist.size() - 1);
		}
	}

	/**
	 * find the index of next ',' under the sibling node
	 */
	private int nextSiblingComma(String str, int k) {
		// Square brackets change the depth just as parentheses do; for example, "a(b,c),d" scanned
		// from 0 returns 6.
		int parenthesisN = 0;
		for(; k < str.length(); k++) {
			switch(str.charAt(k)) {
			case '(':
				parenthesisN++;
				break;
			case ')':
				parenthesisN--;
				break;
			case '[':
				parenthesisN++;
				break;
			case ']':
				parenthesisN--;
				break;
			case ',':
				if(parenthesisN == 0)
					return k;
				break;
			}
		}
		return -1;
	}
	
	/**
	 * Builds a key such as 左右(a,b,c) and looks it up in assemblymap. Children with the same style
	 * are flattened one level, so 左右(左右(a,b),c) gives that same key. Any null child gives null.
	 */
	Part queryByStructure(Part.Style style, List<Part> children) {
		StringBuilder b = new StringBuilder();
		b.append(style + "(");
		for(Part p : children) {
			if(p == null) return null;
			
			if(p.style == style) {
				List<Part> list = p.children(); 
				for(Part q : list) {
					b.append(q.name + ",");
				}
			} else {
				b.append(p.name + ",");
			}
		}
		
		// Drops the trailing comma; with no children the key ends in "()".
		if(b.charAt(b.length() - 1) == ',') b.deleteCharAt(b.length() - 1);
		b.append(')');
		return assemblymap.get(b.toString());
	}
	
	Part queryByName(String name) {
		return map.get(name);
	}
	
	/**
	 * Expects a one-character location before '('; an unknown name gives an empty list.
	 */
	List<Part> subparts(String division) {
		int k = division.indexOf('(');
		assert(k == 1);
		String name = division.substring(k + 1, division.length() - 1);

		Part part = queryByName(name);
		if(part == null) return new ArrayList<Part>();
		return part.subparts(division.charAt(0));
	}

	/**
	 * Empty strings mean unspecified, and a missing location becomes 某. A missing or unresolved
	 * from/to becomes a one-element list holding null, so the nested loops still run once with
	 * null.
	 */
	List<Part> substitute(String name, String location, String from, String to) {
		if("".equals(location)) location = null;
		if("".equals(from)) from = null;
		if("".equals(to)) to = null;
		
		List<Part> part = null;
		List<Part> partfrom = null;
		List<Part> partto = null;
			
		part = deepQueryByAssembly(name);

		if(part == null || part.isEmpty()) return new ArrayList<Part>();
		char loc = (location == null) ? '某' : location.charAt(0);
				
		List<Part> nulllist = new ArrayList<Part>();
		nulllist.add(null);
		partfrom = (from == null) ? nulllist : deepQueryByAssembly(from);
		if(partfrom.isEmpty()) partfrom = nulllist;
		
		partto = (to == null) ? nulllist : deepQueryByAssembly(to);
		if(partto.isEmpty()) partto = nulllist;
		
		List<Part> result = new ArrayList<Part>();
		
		for(Part p : part)
			for(Part pf : partfrom)
				for(Part pt : partto)
					result.addAll(p.substitute(loc, pf, pt));
		return result;
	}
	
	/**
	 * Adds nodes in post-order, so every child gets a smaller index than its parent and the root
	 * comes last. score relies on this when it reads child rows. A missing child is stored as -1.
	 */
	private int collectNodes(Part tree, List<Part> list, int[] xids, int[] yids) {
		int xid = -1;
		int yid = -1;
		if(tree.childx != null) {
			xid = collectNodes(tree.childx, list, xids, yids);
		}
		if(tree.childy != null) {
			yid = collectNodes(tree.childy, list, xids, yids);
		}
		list.add(tree);
		int cid = list.size() - 1;
		xids[cid] = xid;
		yids[cid] = yid;
		return cid; 
	}
	
	   /**
	    * table[i][j][k] is the best score for aligning node i's subtree with k consecutive dummy
	    * leaves starting at j. The options are: delete the node (k=0); pass through one child
	    * while deleting the other; drop the first or last leaf; match one leaf directly; or split
	    * the leaves between both children, with the swapped order allowed only where flags change
	    * between adjacent leaves. One point is lost per specified style the tree lacks, and one
	    * gained per specified name found.
	    */
	   int score(QueryInfo queryInfo, Part tree) {
		   
		   //first step: parse dictionary word to a binary tree, each node corresponding to one character in the word
		   int nc = tree.nodeCount();
		   int[] node_cx_ids = new int[nc];
		   int[] node_cy_ids = new int[nc];
		   ArrayList<Part> nodes = new ArrayList<Part>();
		   collectNodes(tree,nodes,node_cx_ids,node_cy_ids);

		   /////////////////////////////////////////////
		   //here we will use dynamic programming to calc similarity_table. It is a three dimension table
		   //similarity_table[node][start][len], using to show similarity(and the cost of deleting characters) of this node
		   //starts at the (start)-th character at the query_word, and ends at (start+len-1)-th character
		   	
		   Part[] leaves = queryInfo.dummyLeaves;		   
		   int[] flags = queryInfo.divisionFlags;
		   
		   //prepare the deletes
		   //delete means when two string matches each other, but one is longer than another one, the occurence
		   //of matching string is then called a "delete operation"
		   
		   int swap = -1;
		   
		   int[] nodeDels = new int[nodes.size()];
		   for(int i=0;i<nodes.size();i++) nodeDels[i]=-1*nodes.get(i).size() * ENLARG_FACTOR;
		   
		   int[] listDels = new int[leaves.length];
		   for(int j=0;j<leaves.length;j++) listDels[j]=-ENLARG_FACTOR*leaves[j].size();
		   
		   //prepare the table
		   int table[][][] = new int [nodes.size()][leaves.length+1][leaves.length+1];
		   
		   for (int i=0;i<nodes.size();i++){
			   Part nodesi=nodes.get(i);
			   int childx=node_cx_ids[i];
			   int childy=node_cy_ids[i];
			   
			   // k runs outermost, so shorter spans of the same node, read at k-1, are already
			   // filled.
			   for (int k=0;k<=leaves.length;k++){
				   for (int j=0;j<=leaves.length-k;j++){
					   if (k==0){
							   table[i][j][k]=nodeDels[i];
					   } else {			
						      int maxscore=Integer.MIN_VALUE;
						      if (childx>=0){
						    	  if (childy>=0){
						    		  int sc=table[childx][j][k] + nodeDels[childy];
						    		  if (sc>maxscore) maxscore=sc;
							    		  
						    		  sc=table[childy][j][k] + nodeDels[childx];
						    		  if (sc>maxscore) maxscore=sc;
						    	  } else {
						    		  int sc=table[childx][j][k];
						    		  if (sc>maxscore) maxscore=sc;
						    	  }
						    	  
						      } else {
						    	  if (childy>=0){
						    		  int sc=table[childy][j][k];
						    		  if (sc>maxscore) maxscore=sc;
						    	  }
						      }
						      
						      int sc=table[i][j][k-1]+listDels[j+k-1];  
						      if (sc>maxscore) maxscore=sc;
						      
							  sc=table[i][j+1][k-1]+listDels[j];
							  if (sc>maxscore) maxscore=sc;
						      
						      if (k==1){
						    	  sc=nodesi.match(leaves[j]) * ENLARG_FACTOR;
						    	  if (sc>maxscore) maxscore=sc;
						      }
						      
						      if (childx>=0 && childy>=0){
							      for (int l=1;l<k;l++){
							    	  //no swap
							    	  sc = table[childx][j][l] + table[childy][j+l][k-l];								    		  
							    	  if (sc>maxscore) maxscore=sc;
							    	  
							    	  // A swap is allowed only where the split point separates
							    	  // leaves from different top-level children of the query.
							    	  if (flags[j+l-1]!=flags[j+l]){
							    		  //conditional swap
							    		  sc=table[childy][j][l] + table[childx][j+l][k-l] + swap;
							    		  if (sc>maxscore) maxscore=sc;						    		
							    	  }
							      }
						      }
						      						      
							  table[i][j][k]=maxscore;
					   } //code for k > 0											   
				   } //loop for each start point j
			   } //loop for each length k
		   } //loop for each node
		   
		   // The root is the last node collected, so this reads its score over all leaves from
		   // position 0.
		   int score=table[nodes.size()-1][0][leaves.length];
		   for (Part.Style style : queryInfo.specifiedStyles) {
			   if(!tree.isContainStyle(style))
				   score--;
		   }

		   score += findSpecifiedNames(queryInfo.specifiedNames, nodes);

		   return score;
	   }	   
	   
	   /**
	    * Counts names as a multiset, so each node is used at most once; for example, specified
	    * [口,口,木] against nodes containing one 口 and one 木 gives 2.
	    */
	   private int findSpecifiedNames(ArrayList<String> specifiedNames, ArrayList<Part> nodes) {
		   if(specifiedNames.size() == 0) return 0;

		   Hashtable<String, Integer> nodeNames = new Hashtable<String, Integer>();
		   for(Part p : nodes) {
			   Integer nameCount = nodeNames.get(p.name); 
			   if (nameCount==null)
				   nodeNames.put(p.name, 1);
			   else 
				   nodeNames.put(p.name, nameCount + 1);
		   }
		   
		   int count = 0;
		   for(String name : specifiedNames) {
			   Integer nameCount = nodeNames.get(name); 
			   if (nameCount != null) {
				   count++;
	    		   int newCount = nameCount.intValue() - 1;
	    		   if(newCount > 0)	   
	    			   nodeNames.put(name, newCount);
	    		   else
	    			   nodeNames.remove(name);		    		   
	    	   } 			   
		   }
		   
		   return count;
	   }

	   
	/**
	 * Advancing by p2 + 1 assumes a one-character separator. Empty fields are kept, and a trailing
	 * separator yields an empty last item.
	 */
	private ArrayList parseOneTxtLine(String line, String seperateToken) {
		ArrayList<String> result = new ArrayList<String>();

		int p1 = 0, p2 = 0;

		while (true) {
			p2 = line.indexOf(seperateToken, p1);
			if (p2 < 0) {
				String item = line.substring(p1);
				result.add(item);
				break;
			}

			String item = line.substring(p1, p2);
			p1 = p2 + 1;
			result.add(item);
		}

		return result;
	}
	
	/**
	 * Each line is keyed by its first item; read errors are printed and whatever was read is kept.
	 */
	protected void loadSimilar(String path) {
		String fileName = path + "/similar.dat";

		try {
			BufferedReader in = new BufferedReader(new FileReader(fileName));
			String line;

			while ((line = in.readLine()) != null) {
				ArrayList<String> items = parseOneTxtLine(line, seperateToken);
			
				similarList.put(items.get(0), items);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		prepareSimilarmap();
	}
	
	private void loadPart(String path) {
		String fileName = path+"/part.dat";
		// part.dat is decoded as GB18030.
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "GB18030"))) {
			String line;
			
			while((line = in.readLine()) != null) {
				ArrayList<String> items = parseOneTxtLine(line, seperateToken);
				putOnePart(items);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		prepareAssemblymap();
	}
	
	/**
	 * A line holds name, style and then child names, or name, 整体 and stroke data. Children not
	 * seen yet are created as placeholders and filled in later by reset or setBishun, so a child's
	 * line may come after its parent's.
	 */
	private void putOnePart(ArrayList<String> items) {
		String name = items.get(0);
		if(!items.get(1).equals("整体")) {
			Part.Style style = styleMap.get(items.get(1));
			ArrayList<Part> ls = new ArrayList<Part>();
			for(int i = 2; i < items.size(); i++) {
				String n = items.get(i);
				if(queryByName(n) != null)
					ls.add(queryByName(n));
				else {
					Part x = new Part(n);
					add(x);
					ls.add(x);
				}
			}
			
			Part p = queryByName(name);
			if(p != null)
				p.reset(name, style, ls);
			else
				add(new Part(name, style, ls));
				
		} else {
			Part tp = queryByName(name);
			if(tp == null)
				add(new Part(name, items.get(2)));
			else
				tp.setBishun(items.get(2));
		}
	}
		
	private static void load(String path) {
		dict = new Dict();
		dict.prepareStyleMap();
		dict.loadPart(path);
	}
}
