/*
 * Checks math answers through Robot, with the WEB rule serving the rate page. It covers formulas,
 * units of one kind, currency, and a question with nothing to compute.
 */
package meldetia.siri.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import meldetia.siri.Robot;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;

import web.WebStandInProxy;

public class MathServiceTest
{
	/** The outside sites are the web stand-in's, reached through the JVM's proxy. */
	@ClassRule
	public static final WebStandInProxy WEB = new WebStandInProxy();
	
	/**
	 * The status is a parameter because the nothing-to-compute case answers maybe yet still has a
	 * results entry.
	 */
	private static JSONObject result(String question, String status)
	{
		JSONObject answer = new JSONObject(Robot.getInstance().query(question));
		assertEquals(status, answer.getString("status"));
		return answer.getJSONArray("results").getJSONObject(0).getJSONObject("result");
	}
	
	@Test
	public void formulaIsComputed()
	{
		assertEquals("13", result("3+5*2等于多少", "certain").getString("value"));
		// Results that are not whole keep their decimals, (1+2)*3/4 giving 2.25, while 3+5*2 gives
		// 13 with no trailing .0.
		assertEquals("2.25", result("(1+2)*3/4等于多少", "certain").getString("value"));
	}
	
	@Test
	public void unitOfTheSameKindIsConverted()
	{
		JSONObject r = result("1公里等于多少米", "certain");
		assertEquals("1公里", r.getString("exp"));
		assertEquals("1000米", r.getString("value"));
	}
	
	@Test
	public void currencyIsConvertedAtTheRateOfTheRatePage()
	{
		JSONObject r = result("100美元等于多少人民币", "certain");
		assertEquals("100美元", r.getString("exp"));
		// The served rate of 710.0000 for 100 USD, as read in OutsideSitesTest, is shown here as
		// 710.0.
		assertEquals("710.0人民币", r.getString("value"));
	}
	
	@Test
	public void questionWithoutValueIsNotFound()
	{
		// With no value, the result carries querytype 数学计算 but no exp.
		JSONObject r = result("等于多少", "maybe");
		assertEquals("数学计算", r.getString("querytype"));
		assertFalse(r.has("exp"));
	}
}
