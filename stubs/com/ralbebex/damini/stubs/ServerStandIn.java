// Stand-in for the app's server: POST sos/api/user/register keeps the device and answers its
// User JSON with an id of this server's making (the same device keeps its id); POST
// sos/api/user/upload/<id> stores the multipart part "file" under that id and answers a
// UserContent JSON whose url serves that file back on GET.
package com.ralbebex.damini.stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import jakarta.mail.BodyPart;
import jakarta.mail.internet.ContentDisposition;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServerStandIn {

	private static final String API = "/sos/api/user/";
	private final ObjectMapper mapper = new ObjectMapper();
	private final Map<String, String> idsByDevice = new ConcurrentHashMap<String, String>();
	private final Path store;
	private final HttpServer server;
	private final String base;

	/** Serves on the host and port of the given url, e.g. http://127.0.0.1:8089/. */
	public ServerStandIn(String url) throws IOException {
		URI uri = URI.create(url);
		base = url;
		store = Files.createTempDirectory("damini-server");
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext(API + "register", this::register);
		server.createContext(API + "upload/", this::upload);
		server.createContext(API + "content/", this::content);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void register(HttpExchange ex) throws IOException {
		ObjectNode user = (ObjectNode) mapper.readTree(ex.getRequestBody());
		String deviceId = user.path("deviceId").asText();
		user.put("id", idsByDevice.computeIfAbsent(deviceId, d -> String.valueOf(idsByDevice.size() + 1)));
		reply(ex, 200, mapper.writeValueAsBytes(user));
	}

	private void upload(HttpExchange ex) throws IOException {
		String id = ex.getRequestURI().getPath().substring((API + "upload/").length());
		if (!idsByDevice.containsValue(id)) {
			reply(ex, 404, new byte[0]);
			return;
		}
		try {
			MimeMultipart parts = new MimeMultipart(new ByteArrayDataSource(
					ex.getRequestBody().readAllBytes(), ex.getRequestHeaders().getFirst("Content-Type")));
			for (int i = 0; i < parts.getCount(); i++) {
				BodyPart part = parts.getBodyPart(i);
				if ("file".equals(new ContentDisposition(part.getHeader("Content-Disposition")[0]).getParameter("name"))) {
					Path file = store.resolve(id).resolve(Path.of(part.getFileName()).getFileName());
					Files.createDirectories(file.getParent());
					Files.copy(part.getInputStream(), file);
					ObjectNode content = mapper.createObjectNode();
					content.put("url", base + API.substring(1) + "content/" + id + "/" + file.getFileName());
					reply(ex, 200, mapper.writeValueAsBytes(content));
					return;
				}
			}
			reply(ex, 400, new byte[0]);
		} catch (Exception e) {
			reply(ex, 400, new byte[0]);
		}
	}

	private void content(HttpExchange ex) throws IOException {
		Path file = store.resolve(ex.getRequestURI().getPath().substring((API + "content/").length())).normalize();
		if (file.startsWith(store) && Files.isRegularFile(file)) {
			reply(ex, 200, Files.readAllBytes(file));
		} else {
			reply(ex, 404, new byte[0]);
		}
	}

	private void reply(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
