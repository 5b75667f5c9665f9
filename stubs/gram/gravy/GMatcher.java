/*
 * Stand-in for the outside grammar engine gram.gravy: matches questions against the rules.
 */
package gram.gravy;

import gram.util.SpaceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public class GMatcher
{
	private final GPrecursor precursor;
	private final SpaceType spaceType;
	private Map<String, GTerm> lastTerms = new HashMap<String, GTerm>();
	
	GMatcher(GPrecursor precursor, SpaceType spaceType)
	{
		this.precursor = precursor;
		this.spaceType = spaceType;
	}
	
	/**
	 * The terms whose rules the question matches, best first, each with its score: the share of
	 * the question that its best rule covers (ties keep the rule file's order).
	 */
	public Map<String, Float> match(String question)
	{
		if(spaceType == SpaceType.chinese) { question = question.replaceAll("\\s+", ""); }
		Map<String, Float> scores = new HashMap<String, Float>();
		Map<String, GTerm> terms = new HashMap<String, GTerm>();
		List<String> order = new ArrayList<String>();
		for(GPrecursor.Rule rule : precursor.rules)
		{
			Matcher m = rule.pattern.matcher(question);
			if(!m.find()) { continue; }
			float score = (float)(m.end() - m.start()) / Math.max(1, question.length());
			Float best = scores.get(rule.term);
			if(best == null) { order.add(rule.term); }
			if(best == null || score > best)
			{
				scores.put(rule.term, score);
				terms.put(rule.term, new GTerm(rule, m));
			}
		}
		order.sort((a, b) -> Float.compare(scores.get(b), scores.get(a)));
		Map<String, Float> result = new LinkedHashMap<String, Float>();
		for(String term : order) { result.put(term, scores.get(term)); }
		lastTerms = terms;
		return result;
	}
	
	/** The named term's part of the last match, or null when it didn't match. */
	public GTerm term(String name)
	{
		return lastTerms.get(name);
	}
}
