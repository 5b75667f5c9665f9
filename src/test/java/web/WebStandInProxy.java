package web;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

/** Starts the web stand-in for a test class and points the JVM's HTTP proxy at it. */
public class WebStandInProxy extends ExternalResource
{
	private HttpServer server;
	
	@Override
	protected void before() throws Exception
	{
		server = WebStandIn.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}
	
	@Override
	protected void after()
	{
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}
}
