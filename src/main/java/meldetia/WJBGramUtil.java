/*
 * Returns a fixed name and age, and holds a mutable string field.
 */
package meldetia;

public class WJBGramUtil
{
	static public String name() { return "zhang san"; }
	
	static public int age() { return 40; }
	
	public String www = "zs";
	
	public String getWWW() { return www; }
}
