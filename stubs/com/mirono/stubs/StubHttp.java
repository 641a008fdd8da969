package com.mirono.stubs;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in helper (not project code): a minimal HTTP/1.1 GET server on 127.0.0.1 for the
 * stand-in servers. Unlike the JDK's HttpServer it takes a request target as it is sent, also
 * unencoded (the app sends /query?reqinfo=<req><data>{"..."}</data></req> raw).
 */
public class StubHttp {
	/** One reply: code, content type and body, or a redirect. */
	public static class Reply {
		final int code;
		final String type;
		final String body;
		final String location;
		final byte[] data;

		Reply(int code, String type, String body, String location) {
			this(code, type, body, location, null);
		}

		private Reply(int code, String type, String body, String location, byte[] data) {
			this.code = code;
			this.type = type;
			this.body = body;
			this.location = location;
			this.data = data;
		}

		public static Reply xml(String body) {
			return new Reply(200, "text/xml; charset=utf-8", body, null);
		}

		public static Reply text(String body) {
			return new Reply(200, "text/plain; charset=utf-8", body, null);
		}

		public static Reply redirect(String url) {
			return new Reply(302, "text/plain; charset=utf-8", "", url);
		}

		public static Reply png(byte[] data) {
			return new Reply(200, "image/png", "", null, data);
		}

		public static Reply notFound() {
			return new Reply(404, "text/plain; charset=utf-8", "not found", null);
		}
	}

	public interface Handler {
		/** params: query values, percent-decoded where they are encoded. */
		Reply handle(String path, Map<String, String> params) throws Exception;
	}

	private final ServerSocket server;
	private final Handler handler;
	private volatile boolean running = true;
	private final Thread accept;

	public StubHttp(int port, Handler handler) throws IOException {
		this.handler = handler;
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		accept = new Thread(new Runnable() {
			public void run() {
				acceptLoop();
			}
		}, "stub-http-" + port);
		accept.setDaemon(true);
		accept.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void stop() {
		running = false;
		try {
			server.close();
			// the socket is released only once the accepting thread has left accept()
			accept.join(2000);
		} catch (IOException e) {
		} catch (InterruptedException e) {
		}
	}

	private void acceptLoop() {
		while (running) {
			try {
				final Socket s = server.accept();
				Thread t = new Thread(new Runnable() {
					public void run() {
						serve(s);
					}
				});
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private void serve(Socket s) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			String line = in.readLine();
			String header;
			while ((header = in.readLine()) != null && header.length() > 0) {
				// headers are not used
			}
			Reply reply;
			if (line == null) {
				return;
			}
			int a = line.indexOf(' ');
			int b = line.lastIndexOf(' ');
			String target = b > a ? line.substring(a + 1, b) : line.substring(a + 1);
			int q = target.indexOf('?');
			String path = q < 0 ? target : target.substring(0, q);
			Map<String, String> params = params(q < 0 ? "" : target.substring(q + 1));
			try {
				reply = handler.handle(path, params);
				if (reply == null) {
					reply = Reply.notFound();
				}
			} catch (Exception e) {
				reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e), null);
			}
			byte[] body = reply.data != null ? reply.data : reply.body.getBytes("UTF-8");
			StringBuilder head = new StringBuilder();
			head.append("HTTP/1.1 ").append(reply.code).append(reply.code == 200 ? " OK" : " Status").append("\r\n");
			head.append("Content-Type: ").append(reply.type).append("\r\n");
			if (reply.location != null) {
				head.append("Location: ").append(reply.location).append("\r\n");
			}
			head.append("Content-Length: ").append(body.length).append("\r\n");
			head.append("Connection: close\r\n\r\n");
			OutputStream out = s.getOutputStream();
			out.write(head.toString().getBytes("UTF-8"));
			out.write(body);
			out.flush();
		} catch (IOException e) {
			// client went away
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	static Map<String, String> params(String query) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(key, decode(value));
		}
		return params;
	}

	static String decode(String value) {
		if (value.indexOf('%') < 0) {
			return value;
		}
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	/** Escapes text for an XML element or attribute. */
	public static String esc(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Sends one reply on a JDK HttpServer exchange (the servers that take encoded requests). */
	static void reply(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		in.close();
		return buf.toByteArray();
	}
}
