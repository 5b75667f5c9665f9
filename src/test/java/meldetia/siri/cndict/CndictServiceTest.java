/*
 * Sends character-building questions to Robot and checks the chars string of the first result. The
 * forms covered are 左右(a,b) and 上下(a,b), nesting, 替换, the 左(...) location, and a ? wildcard.
 */
package meldetia.siri.cndict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import meldetia.siri.Robot;

import org.json.JSONObject;
import org.junit.Test;

public class CndictServiceTest
{
	/**
	 * Status certain is required even when nothing is found; a failed lookup shows only as a
	 * result without chars.
	 */
	private static JSONObject result(String question)
	{
		JSONObject answer = new JSONObject(Robot.getInstance().query(question));
		assertEquals("certain", answer.getString("status"));
		return answer.getJSONArray("results").getJSONObject(0).getJSONObject("result");
	}
	
	private static String chars(String question)
	{
		return result(question).getString("chars");
	}
	
	@Test
	public void assemblyGivesItsCharacters()
	{
		assertEquals("好", chars("左右(女,子)是什么字"));
		// 孙 is 子 and 小, whose strokes lie in 木's: it follows 李 once a part's size counts its leaves alone.
		assertEquals("李孙", chars("上下(木,子)是什么字"));
	}
	
	@Test
	public void nestedAssembly()
	{
		assertEquals("森", chars("上下(木,左右(木,木))是什么字"));
	}
	
	@Test
	public void replacementAndLocation()
	{
		assertEquals("妈", chars("替换(好,右,子,马)是什么字"));
		assertEquals("妈", chars("左右(左(好),马)是什么字"));
	}
	
	@Test
	public void wildcardRanksEveryCharacterWithThatPart()
	{
		String chars = chars("左右(女,?)是什么字");
		// split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
		// exact count of c. Each listed character must occur once, not be repeated.
		for(String c : new String[] {"好", "妈", "姓", "如"}) { assertEquals(c, 1, chars.split(c, -1).length - 1); }
		assertFalse(chars.contains("李"));
	}
	
	@Test
	public void unknownPartIsNotFound()
	{
		assertFalse(result("左右(鑫,鑫)是什么字").has("chars"));
	}
}
