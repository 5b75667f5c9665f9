/*
 * Checks the status Robot.query reports. A formula gets certain, bare topic words get maybe, and
 * blank or unmatched text gets a bare none object with no results.
 */
package meldetia.siri;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class RoutingTest
{
	private static String status(String question)
	{
		return new JSONObject(Robot.getInstance().query(question)).getString("status");
	}
	
	@Test
	public void blankAndUnknownQuestionsGetNone()
	{
		assertEquals("{\"status\":\"none\"}", Robot.getInstance().query("  "));
		assertEquals("{\"status\":\"none\"}", Robot.getInstance().query("你好"));
	}
	
	@Test
	public void certainRuleWinsAndMaybeRulesAnswerMaybe()
	{
		assertEquals("certain", status("3+5*2等于多少"));
		assertEquals("maybe", status("笑话"));
		assertEquals("maybe", status("天气"));
	}
}
