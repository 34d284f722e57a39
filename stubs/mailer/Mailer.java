package mailer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the mail server that the e-mail export posts to (mileagemailer2.php): it takes the
 * POST with the address and file name in the query and the CSV as body, writes the message into
 * an outbox folder, and answers with a 3-character status and a text ("00 " is success). The
 * program reaches it as its HTTP proxy, so its URL stays as written.
 */
public class Mailer implements HttpHandler {
	File outbox;

	public Mailer(File outbox) {
		this.outbox = outbox;
	}

	/** Starts the mailer on this port of the loopback address (0 picks a free one). */
	public static HttpServer start(int port, File outbox) throws IOException {
		outbox.mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new Mailer(outbox));
		server.start();
		return server;
	}

	/** Arguments: port, outbox folder. */
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Mailer listening on 127.0.0.1:" + args[0] + ", outbox " + args[1]);
	}

	static String param(String query, String name) throws IOException {
		if (query == null) return "";
		String[] pairs = query.split("&");
		for (int i = 0; i < pairs.length; i++) {
			if (pairs[i].startsWith(name + "=")) return URLDecoder.decode(pairs[i].substring(name.length() + 1), "ISO-8859-1").trim();
		}
		return "";
	}

	public void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String email = param(query, "email");
		String file = new File(param(query, "file")).getName();
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) body.write(buffer, 0, n);
		String reply;
		if (!"POST".equals(exchange.getRequestMethod())) {
			reply = "02 Only POST is taken.";
		} else if (email.indexOf('@') < 1 || file.length() == 0) {
			reply = "01 No valid e-mail address or file name given.";
		} else {
			File message = new File(outbox, (outbox.list().length + 1) + "-" + file + ".msg");
			OutputStream out = new FileOutputStream(message);
			out.write(("To: " + email + "\nAttachment: " + file + "\n\n").getBytes("ISO-8859-1"));
			body.writeTo(out);
			out.close();
			reply = "00 Data sent to " + email + " as " + file + ".";
		}
		byte[] answer = reply.getBytes("ISO-8859-1");
		exchange.getResponseHeaders().set("Content-Type", "text/plain");
		exchange.sendResponseHeaders(200, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}
}
