/*
 * A stand-in for the app's server, which cannot be had here: one gateway path, /gateway, that takes
 * GET query or POST form parameters, dispatches on `method` and answers {code, msg, data} computed
 * from an in-memory state seeded from stubs/seed.json. It also serves the banner pages and
 * placeholder images the seed names. Listens on 127.0.0.1 only.
 */

package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class StubServer {

	/** One gateway method: returns the reply's data, or throws a Refusal. */
	interface Method {
		Object call(Call c);
	}

	/** A refused call: its code, message and (rarely) data. */
	static class Refusal extends RuntimeException {
		final int code;
		final Object data;

		Refusal(int code, String msg, Object data) {
			super(msg);
			this.code = code;
			this.data = data;
		}
	}

	static final int REFUSED = 0;
	static final int SESSION_EXPIRED = 2029;

	/** One request: its parameters and the state, with the helpers the methods share. */
	static class Call {
		final Store store;
		final Map<String, String> params;
		final String base;
		String msg = "成功";

		Call(Store store, Map<String, String> params, String base) {
			this.store = store;
			this.params = params;
			this.base = base;
		}

		String p(String name) {
			return params.get(name);
		}

		boolean has(String name) {
			String v = params.get(name);
			return v != null && !v.trim().isEmpty() && !"null".equals(v);
		}

		int i(String name, int def) {
			try {
				return has(name) ? Integer.parseInt(p(name).trim()) : def;
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The session's user; an unknown or absent userId ends the session (2029). */
		Store.User user() {
			Store.User u = store.user(p("userId"));
			if (u == null) throw new Refusal(SESSION_EXPIRED, "登录超时，请重新登录", null);
			return u;
		}

		/** The session's drugstore id; refused when none is chosen. */
		String drugstoreId() {
			if (!has("drugstoreId") || store.drugstore(p("drugstoreId")) == null) throw refuse("请选择药店");
			return p("drugstoreId");
		}

		/** An absolute URL for a path this server serves. */
		String url(String path) {
			return path != null && path.startsWith("/") ? base + path : path;
		}

		/** The posted productList (a JSON array). */
		List<Store.Line> lines() {
			List<Store.Line> list = new ArrayList<>();
			if (has("productList")) {
				for (Store.Line l : GSON.fromJson(p("productList"), Store.Line[].class)) {
					if (l != null) list.add(l);
				}
			}
			return list;
		}

		/** The posted orderList, "[id1, id2]". */
		List<String> orderIds() {
			List<String> ids = new ArrayList<>();
			for (String s : (p("orderList") == null ? "" : p("orderList")).replace("[", "").replace("]", "").split(",")) {
				if (!s.trim().isEmpty()) ids.add(s.trim());
			}
			return ids;
		}

		int pageIndex() {
			return Math.max(1, i("pageIndex", 1));
		}

		int pageSize(int def) {
			int size = i("pageSize", def);
			return size > 0 ? size : def;
		}
	}

	static Refusal refuse(String msg) {
		return new Refusal(REFUSED, msg, null);
	}

	/** A JSON object from alternating keys and values. */
	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** Page pageIndex (1-based) of a list. */
	static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
		int from = Math.min(all.size(), (pageIndex - 1) * pageSize);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
	}

	static int totalPage(int count, int pageSize) {
		return (count + pageSize - 1) / pageSize;
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	static final Map<String, Method> METHODS = new HashMap<>();

	static {
		UserApi.register(METHODS);
		ProductApi.register(METHODS);
		CartApi.register(METHODS);
		OrderApi.register(METHODS);
		VendorApi.register(METHODS);
		MessageApi.register(METHODS);
	}

	public final Store store;
	public final int port;
	private final HttpServer server;

	private StubServer(Store store, int port) throws IOException {
		this.store = store;
		this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		this.port = server.getAddress().getPort();
		server.createContext("/gateway", this::gateway);
		server.createContext("/banner/", this::banner);
		server.createContext("/img/", this::image);
		server.start();
	}

	/** Starts a server on 127.0.0.1:port (0 = any free port) with a fresh state from the seed. */
	public static StubServer start(int port) throws IOException {
		return new StubServer(Store.load(), port);
	}

	public void stop() {
		server.stop(0);
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port;
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18089);
		System.out.println("stub server on " + s.baseUrl() + "/gateway");
	}

	private void gateway(HttpExchange ex) throws IOException {
		Map<String, String> params = new HashMap<>();
		parse(ex.getRequestURI().getRawQuery(), params);
		try (InputStream in = ex.getRequestBody()) {
			parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
		}
		Map<String, Object> reply;
		try {
			synchronized (store) {
				reply = dispatch(params);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	Map<String, Object> dispatch(Map<String, String> params) {
		Call call = new Call(store, params, baseUrl());
		Method m = METHODS.get(params.get("method"));
		if (m == null) return map("code", REFUSED, "msg", "未知的接口：" + params.get("method"));
		try {
			Object data = m.call(call);
			return map("code", 1, "msg", call.msg, "data", data);
		} catch (Refusal r) {
			return map("code", r.code, "msg", r.getMessage(), "data", r.data);
		}
	}

	private static void parse(String form, Map<String, String> into) throws UnsupportedEncodingException {
		if (form == null || form.isEmpty()) return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** A banner page named by the seed: a plain HTML page with its title and text (whose links may call the app's bridge). */
	private void banner(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		for (Store.Banner b : store.banners) {
			if (path.equals(b.linkUrl)) {
				String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + b.title + "</title></head>"
						+ "<body><h1>" + b.title + "</h1><p>" + b.text + "</p></body></html>";
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
				return;
			}
		}
		send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
	}

	/** A placeholder image for any /img/NAME.png: one solid colour taken from the name. */
	private void image(HttpExchange ex) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((ex.getRequestURI().getPath().hashCode() & 0xff) / 255f, 0.5f, 0.85f);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) img.setRGB(x, y, color.getRGB());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		send(ex, 200, "image/png", out.toByteArray());
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
