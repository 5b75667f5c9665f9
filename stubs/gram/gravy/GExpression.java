/*
 * Stand-in for the outside grammar engine gram.gravy: the property expressions of the rule file.
 *
 * Functions: list(a, ...) a list of the values; each(text, "TABLE", e) the values of e with _ at
 * the row of each key of TABLE found in text, left to right; date(n) today + n days as
 * yyyy-MM-dd; year(n) this year + n; cat(a, ...) the texts joined, nulls left out; or(a, ...)
 * the first value that isn't null; at(list, i) an item of a list; replace(text, "TABLE") text
 * with each key of TABLE replaced by its row; calc(text) the arithmetic's value, by exp4j, an
 * Integer or Long when whole, else a Double.
 */
package gram.gravy;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import net.objecthunter.exp4j.ExpressionBuilder;

interface GExpression
{
	Object eval(Matcher match, Object row);
	
	static GExpression compile(String text, Map<String, Map<String, Object>> tables)
	{
		Parser parser = new Parser(text, tables);
		GExpression e = parser.expression();
		parser.skip();
		if(parser.pos != text.length()) { throw parser.error(); }
		return e;
	}
	
	class Parser
	{
		final String s;
		final Map<String, Map<String, Object>> tables;
		int pos = 0;
		
		Parser(String s, Map<String, Map<String, Object>> tables)
		{
			this.s = s;
			this.tables = tables;
		}
		
		void skip() { while(pos < s.length() && Character.isWhitespace(s.charAt(pos))) { pos++; } }
		
		boolean accept(char c)
		{
			skip();
			if(pos < s.length() && s.charAt(pos) == c) { pos++; return true; }
			return false;
		}
		
		void expect(char c) { if(!accept(c)) { throw error(); } }
		
		IllegalArgumentException error() { return new IllegalArgumentException("bad expression at " + pos + ": " + s); }
		
		GExpression expression()
		{
			skip();
			if(pos >= s.length()) { throw error(); }
			char c = s.charAt(pos);
			int start = pos;
			if(c == '"')
			{
				int end = s.indexOf('"', pos + 1);
				if(end < 0) { throw error(); }
				String text = s.substring(pos + 1, end);
				pos = end + 1;
				return (m, row) -> text;
			}
			if(c == '-' || Character.isDigit(c))
			{
				pos++;
				while(pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) { pos++; }
				String number = s.substring(start, pos);
				Object value = number.contains(".") ? (Object)Double.valueOf(number) : (Object)Integer.valueOf(number);
				return (m, row) -> value;
			}
			if(c == '$')
			{
				pos++;
				String name = name();
				return (m, row) -> group(m, name);
			}
			String name = name();
			if(name.equals("_")) { return (m, row) -> row; }
			if(accept('['))
			{
				Map<String, Object> table = table(name);
				GExpression key = expression();
				expect(']');
				return (m, row) ->
				{
					Object k = key.eval(m, row);
					return k == null ? null : table.get(k.toString());
				};
			}
			expect('(');
			List<GExpression> args = new ArrayList<GExpression>();
			if(!accept(')'))
			{
				do { args.add(expression()); } while(accept(','));
				expect(')');
			}
			return function(name, args);
		}
		
		String name()
		{
			int start = pos;
			while(pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || s.charAt(pos) == '_')) { pos++; }
			if(pos == start) { throw error(); }
			return s.substring(start, pos);
		}
		
		Map<String, Object> table(String name)
		{
			Map<String, Object> table = tables.get(name);
			if(table == null) { throw new IllegalArgumentException("no table " + name + ": " + s); }
			return table;
		}
		
		Map<String, Object> tableArgument(List<GExpression> args)
		{
			if(args.size() < 2) { throw error(); }
			return table(String.valueOf(args.get(1).eval(null, null)));
		}
		
		GExpression function(String name, List<GExpression> args)
		{
			switch(name)
			{
			case "list":
				return (m, row) ->
				{
					ArrayList<Object> list = new ArrayList<Object>();
					for(GExpression arg : args) { list.add(arg.eval(m, row)); }
					return list;
				};
			case "each":
			{
				Map<String, Object> table = tableArgument(args);
				return (m, row) ->
				{
					Object text = args.get(0).eval(m, row);
					if(text == null) { return null; }
					ArrayList<Object> list = new ArrayList<Object>();
					String t = text.toString();
					for(int i = 0; i < t.length(); )
					{
						String key = longestKey(table, t, i);
						if(key == null) { i++; continue; }
						list.add(args.get(2).eval(m, table.get(key)));
						i += key.length();
					}
					return list;
				};
			}
			case "replace":
			{
				Map<String, Object> table = tableArgument(args);
				return (m, row) ->
				{
					Object text = args.get(0).eval(m, row);
					if(text == null) { return null; }
					StringBuilder b = new StringBuilder();
					String t = text.toString();
					for(int i = 0; i < t.length(); )
					{
						String key = longestKey(table, t, i);
						if(key == null) { b.append(t.charAt(i++)); continue; }
						b.append(table.get(key));
						i += key.length();
					}
					return b.toString();
				};
			}
			case "date":
				return (m, row) -> LocalDate.now().plusDays(integer(args.get(0).eval(m, row))).toString();
			case "year":
				return (m, row) -> String.valueOf(LocalDate.now().getYear() + integer(args.get(0).eval(m, row)));
			case "cat":
				return (m, row) ->
				{
					StringBuilder b = new StringBuilder();
					for(GExpression arg : args)
					{
						Object v = arg.eval(m, row);
						if(v != null) { b.append(v); }
					}
					return b.toString();
				};
			case "or":
				return (m, row) ->
				{
					for(GExpression arg : args)
					{
						Object v = arg.eval(m, row);
						if(v != null) { return v; }
					}
					return null;
				};
			case "at":
				return (m, row) ->
				{
					Object list = args.get(0).eval(m, row);
					return list == null ? null : ((List<?>)list).get(integer(args.get(1).eval(m, row)));
				};
			case "calc":
				return (m, row) ->
				{
					Object text = args.get(0).eval(m, row);
					if(text == null) { return null; }
					double v = new ExpressionBuilder(text.toString()).build().evaluate();
					if(Double.isInfinite(v) || v != Math.rint(v)) { return v; }
					if(v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE) { return (int)v; }
					return (long)v;
				};
			default:
				throw new IllegalArgumentException("no function " + name + ": " + s);
			}
		}
		
		static String longestKey(Map<String, Object> table, String text, int from)
		{
			String found = null;
			for(String key : table.keySet())
			{
				if(text.startsWith(key, from) && (found == null || key.length() > found.length())) { found = key; }
			}
			return found;
		}
		
		static int integer(Object value)
		{
			return Integer.parseInt(value.toString().trim());
		}
		
		static Object group(Matcher m, String name)
		{
			try { return m.group(name); }
			catch(IllegalArgumentException e) { return null; }
		}
	}
}
