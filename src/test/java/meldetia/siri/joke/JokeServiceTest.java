/*
 * Checks joke answers through Robot. A 关于X keyword picks a joke containing X. No keyword gives a
 * random joke. A keyword that no joke contains gives a random joke plus a notice naming the topic.
 */
package meldetia.siri.joke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import meldetia.siri.Robot;

import org.json.JSONObject;
import org.junit.Test;

public class JokeServiceTest
{
	private static JSONObject answer(String question)
	{
		JSONObject answer = new JSONObject(Robot.getInstance().query(question));
		assertEquals("certain", answer.getString("status"));
		return answer.getJSONArray("results").getJSONObject(0);
	}
	
	@Test
	public void keywordPicksAJokeAboutIt()
	{
		JSONObject a = answer("讲个关于医生的笑话");
		assertEquals("医生", a.getJSONObject("result").getString("keyword"));
		// The joke is the third piece of html_result when split on <br />.
		String joke = a.getString("html_result").split("<br />")[2];
		assertTrue(joke, joke.contains("医生"));
	}
	
	@Test
	public void noKeywordGivesARandomJoke()
	{
		JSONObject a = answer("讲个笑话");
		// With no keyword, keyword is JSON null and no topic line appears.
		assertTrue(a.getJSONObject("result").isNull("keyword"));
		assertFalse(a.getString("html_result").contains("查询主题"));
	}
	
	@Test
	public void keywordWithoutJokeGivesARandomOneWithTheNotice()
	{
		String html = answer("讲个关于外星人的笑话").getString("html_result");
		assertTrue(html.contains("查询主题 : 外星人"));
		assertTrue(html.contains("目前笑话库中没有符合查询条件的笑话，所以随机给了一个笑话。"));
	}
}
