/*
 * Checks lookups through Robot for province short names and capitals, postcodes, area codes,
 * plates, mobile numbers and IPs. Each check matches a substring of the first result's HTML.
 */
package meldetia.siri.numloc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import meldetia.siri.Robot;

import org.json.JSONObject;
import org.junit.Test;

public class NumLocServiceTest
{
	private static String html(String question)
	{
		JSONObject answer = new JSONObject(Robot.getInstance().query(question));
		assertEquals("certain", answer.getString("status"));
		return answer.getJSONArray("results").getJSONObject(0).getString("html_result");
	}
	
	private static void assertAnswer(String question, String expected)
	{
		String html = html(question);
		// The message carries the question and the whole HTML, so a failed lookup shows what came
		// back.
		assertTrue(question + ": " + html, html.contains(expected));
	}
	
	@Test
	public void provinces()
	{
		assertAnswer("山东的简称是什么", "省份山东的简称是鲁");
		assertAnswer("山东的省会是哪里", "省份山东的省会是济南");
		assertAnswer("鲁是哪个省的简称", "简称鲁的省份是山东省");
		assertAnswer("济南是哪个省的省会", "省会济南的省份是山东省");
	}
	
	@Test
	public void postcodesAndAreaCodes()
	{
		assertAnswer("北京的邮编是多少", "北京的邮编是100000");
		assertAnswer("北京的区号是多少", "北京的区号是010");
		assertAnswer("区号0531是哪里的", "区号0531的地点是山东");
		assertAnswer("邮编250100是哪里的", "邮编250100的地点是山东 济南");
	}
	
	@Test
	public void postcodeIsCutToItsDistrict()
	{
		// A postcode that is not listed is answered with its district's code: 250114 is reported
		// as 250100.
		assertAnswer("邮编250114是哪里的", "邮编250100的地点是山东 济南");
	}
	
	@Test
	public void plates()
	{
		assertAnswer("济南的车牌号是什么", "地点济南的车牌号是鲁A");
		assertAnswer("鲁A是哪里的车牌", "车牌号鲁A的地点是山东省 济南市");
	}
	
	@Test
	public void plateOfARegionWhoseNameIsNotAProvinceOrCity()
	{
		// The plate prefix 新 resolves to 新疆 and its city 乌鲁木齐市.
		assertAnswer("新A是哪里的车牌", "车牌号新A的地点是新疆 乌鲁木齐市");
	}
	
	@Test
	public void mobileAndIpAreEchoed()
	{
		// Mobile and IP questions only echo the value back; no location is checked.
		assertAnswer("13800138000是哪里的手机号", "查询手机号13800138000的归属地");
		assertAnswer("IP地址8.8.8.8是哪里的", "查询IP：8.8.8.8的地址");
	}
	
	@Test
	public void valueNotInTheTableIsNotFound()
	{
		// A value missing from the table still gets a certain answer, with the no-result text
		// rather than status none.
		assertAnswer("火星的简称是什么", "没有相应的查询结果");
	}
}
