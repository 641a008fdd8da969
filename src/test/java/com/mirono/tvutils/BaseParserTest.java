package com.mirono.tvutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mirono.epg.corelib.model.movie.FilmPriceParser;

@RunWith(RobolectricTestRunner.class)
public class BaseParserTest {
	// A plain socket server: com.sun.net.httpserver answers 400 to the raw <req>{"..."} query
	// that PlayManager sends, so the request line is read as it comes.
	private ServerSocket server;
	private String base;
	private volatile String requested;

	@Before
	public void startServer() throws Exception {
		server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		base = "http://127.0.0.1:" + server.getLocalPort();
		Thread thread = new Thread() {
			public void run() {
				while (true) {
					try {
						Socket socket = server.accept();
						BufferedReader in = new BufferedReader(new InputStreamReader(
								socket.getInputStream(), "UTF-8"));
						String target = in.readLine().split(" ")[1];
						while (!"".equals(in.readLine())) {
						}
						requested = target;
						byte[] body = "<FilmPrices><FilmPrice Mid=\"m1\" Price=\"500\"/></FilmPrices>"
								.getBytes("UTF-8");
						String status = target.startsWith("/price?") ? "200 OK" : "404 Not Found";
						OutputStream out = socket.getOutputStream();
						out.write(("HTTP/1.1 " + status + "\r\nContent-Length: " + body.length
								+ "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
						out.write(body);
						socket.close();
					} catch (Exception e) {
						return;
					}
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	@After
	public void stopServer() throws Exception {
		server.close();
	}

	@Test
	public void getsTheUrlAsGivenAndParsesTheReply() throws Exception {
		// PlayManager passes its request raw, AdManager an already encoded one: neither is changed.
		String raw = "/price?reqinfo=<req><data>{\"action\":\"query\",\"mid\":\"m1\"}</data></req>";
		FilmPriceParser parser = new FilmPriceParser();
		parser.setUrl(base + raw);
		assertEquals(raw, requested);
		assertEquals(1, parser.getList().size());
		assertEquals("m1", parser.getList().get(0).mid);
		assertEquals("500", parser.getList().get(0).price);

		String encoded = "/price?reqinfo=%3Creq%3E%7B%27action%27%3A%27adinfo%27%7D&output=xml";
		new FilmPriceParser().setUrl(base + encoded);
		assertEquals(encoded, requested);
	}

	@Test
	public void anErrorReplyThrowsAndParsesNothing() throws Exception {
		FilmPriceParser parser = new FilmPriceParser();
		try {
			parser.setUrl(base + "/missing?x=1");
			fail("a 404 must reach the caller's catch");
		} catch (java.io.IOException expected) {
		}
		assertNull(parser.getList());
	}
}
