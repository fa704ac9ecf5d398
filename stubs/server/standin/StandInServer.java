/*
 * Stand-in for the outside servers the timeline app calls (they can't be had here): Sina Weibo's
 * OAuth authorize page and its API under /2/, the place search (/v1/locations/search), the static
 * map (/maps/api/staticmap) and the feedback host (/design/feedback). One small HTTP server on
 * loopback that does the work itself: it issues and checks tokens, stores the statuses, pictures,
 * comments, replies and feedback it receives, answers place searches by distance from
 * stubs/server/places.csv and draws the map and avatar images.
 *
 * Start: java stubs/server/standin/StandInServer.java [port]   (from the repository root)
 * Tests: new StandInServer().start(0) gives the base URL; the app's URL settings point at it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class StandInServer {
	/** The one account the authorize page signs in. */
	public static final long USER_ID = 2000000001L;
	public static final String USER_NAME = "tester";
	/** Lifetime in seconds of the tokens it issues, sent as expires_in. */
	public static final long EXPIRES_IN = 30 * 24 * 3600;
	/** Place search radius in metres, and comments per timeline page when no count is sent. */
	static final double SEARCH_RADIUS = 10000;
	static final int PAGE_SIZE = 20;

	public static class Status {
		public final long id, uid;
		public final String text;
		/** The uploaded picture's bytes and file name, or null for statuses/update.json. */
		public final byte[] pic;
		public final String picName;
		final Date created = new Date();

		Status(long id, long uid, String text, byte[] pic, String picName) {
			this.id = id; this.uid = uid; this.text = text; this.pic = pic; this.picName = picName;
		}
	}

	public static class Comment {
		public final long id, statusId, uid;
		public final String text;
		/** The comment this one replies to, or 0. */
		public final long replyTo;
		final Date created = new Date();

		Comment(long id, long statusId, long uid, String text, long replyTo) {
			this.id = id; this.statusId = statusId; this.uid = uid; this.text = text; this.replyTo = replyTo;
		}
	}

	/** An API refusal, answered as {"error":..., "error_code":...} with a non-200 status. */
	static class Refusal extends RuntimeException {
		final int status, code;

		Refusal(int status, int code, String error) {
			super(error);
			this.status = status; this.code = code;
		}
	}

	private HttpServer server;
	private String base;
	private boolean refuse = false;
	private long nextId = 1000, nextUid = USER_ID + 1;
	private final Map<Long, String> users = new LinkedHashMap<Long, String>();
	private final Map<String, long[]> tokens = new HashMap<String, long[]>(); // token -> {uid, expiry ms}
	private final List<Status> statuses = new ArrayList<Status>();
	private final List<Comment> comments = new ArrayList<Comment>();
	private final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
	private final List<double[]> places = new ArrayList<double[]>();
	private final List<String> placeNames = new ArrayList<String>();
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);

	public StandInServer() {
		users.put(USER_ID, USER_NAME);
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
	}

	/** Listens on 127.0.0.1 at port (0 picks a free one) and returns the base URL, ending in "/". */
	public String start(int port) throws IOException {
		System.setProperty("java.awt.headless", "true");
		File file = new File(System.getProperty("standin.places", "stubs/server/places.csv"));
		if (!file.exists()) {
			file = new File("../stubs/server/places.csv");
		}
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.split(",", 3);
			if (f.length == 3 && !line.startsWith("#")) {
				places.add(new double[] { Double.parseDouble(f[0]), Double.parseDouble(f[1]) });
				placeNames.add(f[2].trim());
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		return base;
	}

	public void stop() {
		server.stop(0);
	}

	/** While on, the authorize page answers access_denied instead of a token. */
	public synchronized void refuseAuthorization(boolean on) {
		refuse = on;
	}

	/** Every token issued so far is expired from now on. */
	public synchronized void expireTokens() {
		for (long[] t : tokens.values()) {
			t[1] = 0;
		}
	}

	/** Adds a comment by the user screenName (made up on first use) to a stored status; returns its id. */
	public synchronized long addComment(long statusId, String screenName, String text) {
		findStatus(statusId);
		Long uid = null;
		for (Map.Entry<Long, String> u : users.entrySet()) {
			if (u.getValue().equals(screenName)) {
				uid = u.getKey();
			}
		}
		if (uid == null) {
			uid = nextUid++;
			users.put(uid, screenName);
		}
		Comment c = new Comment(nextId++, statusId, uid, text, 0);
		comments.add(c);
		return c.id;
	}

	public synchronized List<Status> statuses() {
		return new ArrayList<Status>(statuses);
	}

	public synchronized List<Comment> comments() {
		return new ArrayList<Comment>(comments);
	}

	/** Each feedback request's parameters (typse, text, email), in the order received. */
	public synchronized List<Map<String, String>> feedback() {
		return new ArrayList<Map<String, String>>(feedback);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			Map<String, String> p = new HashMap<String, String>();
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			readForm(ex.getRequestURI().getRawQuery(), p);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				readMultipart(body, type, p, files);
			} else {
				readForm(new String(body, StandardCharsets.UTF_8), p);
			}
			if (path.equals("/oauth2/authorize")) {
				authorize(ex, p);
			} else if (path.equals("/2/users/show.json")) {
				long uid = number(p, "uid");
				owner(p);
				if (!users.containsKey(uid)) {
					throw new Refusal(400, 20003, "user does not exists");
				}
				json(ex, userJson(uid));
			} else if (path.equals("/2/statuses/update.json") || path.equals("/2/statuses/upload.json")) {
				long uid = owner(p);
				boolean upload = path.endsWith("upload.json");
				if (upload && files.get("pic") == null) {
					throw new Refusal(400, 10016, "miss required parameter (pic)");
				}
				String text = upload ? p.getOrDefault("status", "") : need(p, "status");
				Status s = new Status(nextId++, uid, text, files.get("pic"), p.get("pic"));
				statuses.add(s);
				json(ex, statusJson(s));
			} else if (path.equals("/2/comments/timeline.json")) {
				json(ex, timeline(owner(p), p));
			} else if (path.equals("/2/comments/reply.json")) {
				long uid = owner(p);
				Status s = findStatus(number(p, "id"));
				Comment to = null;
				for (Comment c : comments) {
					if (c.id == number(p, "cid") && c.statusId == s.id) {
						to = c;
					}
				}
				if (to == null) {
					throw new Refusal(400, 20201, "target comment does not exist");
				}
				String text = need(p, "comment");
				if (!"1".equals(p.get("without_mention"))) {
					text = "回复@" + users.get(to.uid) + ":" + text;
				}
				Comment c = new Comment(nextId++, s.id, uid, text, to.id);
				comments.add(c);
				json(ex, commentJson(c));
			} else if (path.equals("/admin/comment")) {
				addComment(number(p, "status_id"), need(p, "screen_name"), need(p, "text"));
				json(ex, commentJson(comments.get(comments.size() - 1)));
			} else if (path.startsWith("/avatar/") && path.endsWith(".png")) {
				long uid = Long.parseLong(path.substring(8, path.length() - 4));
				if (!users.containsKey(uid)) {
					throw new Refusal(404, 20003, "user does not exists");
				}
				send(ex, 200, "image/png", avatar(uid));
			} else if (path.equals("/v1/locations/search")) {
				json(ex, search(Double.parseDouble(need(p, "lat")), Double.parseDouble(need(p, "lon")), p.containsKey("count") ? (int) number(p, "count") : 20));
			} else if (path.equals("/maps/api/staticmap")) {
				send(ex, 200, "image/jpeg", map(p));
			} else if (path.equals("/design/feedback")) {
				feedback.add(p);
				send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
			} else {
				throw new Refusal(404, 10014, "request api not found");
			}
		} catch (Refusal r) {
			send(ex, r.status, "application/json;charset=UTF-8", ("{\"error\":" + q(r.getMessage()) + ",\"error_code\":" + r.code + ",\"request\":" + q(path) + "}").getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(ex, 400, "application/json;charset=UTF-8", ("{\"error\":\"invalid request\",\"error_code\":10008,\"request\":" + q(path) + "}").getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Implicit grant: a 302 to redirect_uri with the token in the fragment, or with the refusal in the query. */
	private void authorize(HttpExchange ex, Map<String, String> p) throws IOException {
		// Unlike Weibo's real page, no sign-in or consent page is shown and client_id and
		// redirect_uri are not checked against a registered app: any request with a client_id and
		// response_type=token gets a token for USER_ID at once, and a state parameter is not sent
		// back.
		String redirect = need(p, "redirect_uri");
		if (!"token".equals(p.get("response_type")) || p.get("client_id") == null) {
			throw new Refusal(400, 21323, "invalid request");
		}
		if (refuse) {
			redirect += (redirect.contains("?") ? "&" : "?") + "error=access_denied&error_code=21330";
		} else {
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, new long[] { USER_ID, System.currentTimeMillis() + EXPIRES_IN * 1000 });
			redirect += "#access_token=" + token + "&expires_in=" + EXPIRES_IN + "&remind_in=" + EXPIRES_IN + "&uid=" + USER_ID;
		}
		ex.getResponseHeaders().set("Location", redirect);
		ex.sendResponseHeaders(302, -1);
		ex.close();
	}

	/** The uid of the request's access_token, or a refusal when it is unknown or expired. */
	private long owner(Map<String, String> p) {
		long[] t = tokens.get(p.get("access_token"));
		if (t == null || t[1] <= System.currentTimeMillis()) {
			throw new Refusal(401, 21327, "expired_token");
		}
		return t[0];
	}

	private Status findStatus(long id) {
		for (Status s : statuses) {
			if (s.id == id) {
				return s;
			}
		}
		throw new Refusal(400, 20101, "target weibo does not exist");
	}

	/** Comments on the owner's statuses and by the owner, newest first, id > since_id and <= max_id. */
	private String timeline(long uid, Map<String, String> p) {
		long since = p.containsKey("since_id") ? number(p, "since_id") : 0;
		long max = p.containsKey("max_id") ? number(p, "max_id") : 0;
		int count = p.containsKey("count") ? (int) number(p, "count") : PAGE_SIZE;
		List<Comment> found = new ArrayList<Comment>();
		for (int i = comments.size() - 1; i >= 0; i--) {
			Comment c = comments.get(i);
			if ((c.uid == uid || findStatus(c.statusId).uid == uid) && c.id > since && (max == 0 || c.id <= max)) {
				found.add(c);
			}
		}
		StringBuilder out = new StringBuilder("{\"comments\":[");
		for (int i = 0; i < found.size() && i < count; i++) {
			out.append(i > 0 ? "," : "").append(commentJson(found.get(i)));
		}
		long next = found.size() > count ? found.get(count).id : 0;
		return out.append("],\"previous_cursor\":0,\"next_cursor\":").append(next).append(",\"total_number\":").append(found.size()).append("}").toString();
	}

	/** The data file's places within SEARCH_RADIUS of lat/lon, nearest first, at most count. */
	private String search(double lat, double lon, int count) {
		List<Integer> near = new ArrayList<Integer>();
		for (int i = 0; i < places.size(); i++) {
			if (distance(lat, lon, places.get(i)) <= SEARCH_RADIUS) {
				near.add(i);
			}
		}
		near.sort((a, b) -> Double.compare(distance(lat, lon, places.get(a)), distance(lat, lon, places.get(b))));
		StringBuilder out = new StringBuilder("{\"items\":[");
		for (int i = 0; i < near.size() && i < count; i++) {
			double[] at = places.get(near.get(i));
			out.append(i > 0 ? "," : "").append("{\"name\":").append(q(placeNames.get(near.get(i))))
					.append(",\"lat\":").append(at[0]).append(",\"lon\":").append(at[1]).append("}");
		}
		return out.append("]}").toString();
	}

	/** Great-circle distance in metres. */
	static double distance(double lat, double lon, double[] to) {
		double dLat = Math.toRadians(to[0] - lat), dLon = Math.toRadians(to[1] - lon);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(to[0])) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** A JPEG of the asked size around center at zoom (Web Mercator): grid, known places, markers. */
	private byte[] map(Map<String, String> p) throws IOException {
		// Google's Static Maps API, whose parameters these follow, draws real map tiles and
		// answers PNG unless format asks otherwise; this always answers a JPEG of a plain grid and
		// the data file's places, ignores format, maptype and scale, and reads center only as
		// lat,lng, where Google also takes an address.
		String[] size = p.getOrDefault("size", "600x400").split("x");
		int w = Integer.parseInt(size[0]), h = Integer.parseInt(size[1]);
		if (w < 1 || h < 1 || w > 2048 || h > 2048) {
			throw new Refusal(400, 10008, "invalid size");
		}
		String[] center = need(p, "center").split(",");
		// Zoom defaults to 16 here, while Google requires zoom unless markers are given and then
		// fits the zoom to the markers.
		double scale = 256 * Math.pow(2, p.containsKey("zoom") ? number(p, "zoom") : 16);
		double cx = worldX(Double.parseDouble(center[1]), scale), cy = worldY(Double.parseDouble(center[0]), scale);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(new Color(0xECE6D8));
		g.fillRect(0, 0, w, h);
		g.setColor(Color.WHITE);
		g.setStroke(new BasicStroke(4));
		for (int x = (int) (100 - (cx - w / 2.0) % 100); x < w; x += 100) {
			g.drawLine(x, 0, x, h);
		}
		for (int y = (int) (100 - (cy - h / 2.0) % 100); y < h; y += 100) {
			g.drawLine(0, y, w, y);
		}
		g.setColor(new Color(0x5A7FA8));
		for (double[] at : places) {
			g.fillOval((int) (w / 2.0 + worldX(at[1], scale) - cx) - 4, (int) (h / 2.0 + worldY(at[0], scale) - cy) - 4, 8, 8);
		}
		if (p.containsKey("markers")) {
			Color color = Color.RED;
			int r = 10;
			// Only the last markers parameter of a request reaches here, since readForm keeps one
			// value per key, whereas Google draws every markers parameter; label parts are
			// ignored, colours Google takes such as black or orange come out red, and an address
			// is skipped, or refused with a 400 when it holds a comma.
			for (String part : p.get("markers").split("\\|")) {
				if (part.startsWith("color:")) {
					String c = part.substring(6);
					color = c.startsWith("0x") ? new Color(Integer.parseInt(c.substring(2), 16)) : c.equals("blue") ? Color.BLUE : c.equals("green") ? Color.GREEN : c.equals("yellow") ? Color.YELLOW : Color.RED;
				} else if (part.startsWith("size:")) {
					r = part.endsWith("tiny") ? 4 : part.endsWith("small") ? 6 : part.endsWith("mid") ? 8 : 10;
				} else if (part.contains(",")) {
					String[] at = part.split(",");
					int x = (int) (w / 2.0 + worldX(Double.parseDouble(at[1]), scale) - cx), y = (int) (h / 2.0 + worldY(Double.parseDouble(at[0]), scale) - cy);
					g.setColor(color);
					g.fillPolygon(new int[] { x - r, x + r, x }, new int[] { y - 2 * r, y - 2 * r, y }, 3);
					g.fillOval(x - r, y - 3 * r, 2 * r, 2 * r);
					g.setColor(color.darker());
					g.fillOval(x - r / 3, y - 2 * r - r / 3, 2 * (r / 3) + 1, 2 * (r / 3) + 1);
				}
			}
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		return out.toByteArray();
	}

	static double worldX(double lon, double scale) {
		return (lon + 180) / 360 * scale;
	}

	static double worldY(double lat, double scale) {
		double s = Math.sin(Math.toRadians(lat));
		return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * scale;
	}

	/** A 50x50 PNG: a disc in a colour taken from the uid. */
	private byte[] avatar(long uid) throws IOException {
		BufferedImage img = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 50, 50);
		g.setColor(Color.getHSBColor((uid % 12) / 12f, 0.6f, 0.8f));
		g.fillOval(5, 5, 40, 40);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private String userJson(long uid) {
		return "{\"id\":" + uid + ",\"idstr\":\"" + uid + "\",\"screen_name\":" + q(users.get(uid)) + ",\"name\":" + q(users.get(uid))
				+ ",\"profile_image_url\":" + q(base + "avatar/" + uid + ".png") + "}";
	}

	private String statusJson(Status s) {
		return "{\"id\":" + s.id + ",\"idstr\":\"" + s.id + "\",\"created_at\":" + q(dateFormat.format(s.created)) + ",\"text\":" + q(s.text)
				+ ",\"user\":" + userJson(s.uid) + "}";
	}

	private String commentJson(Comment c) {
		return "{\"id\":" + c.id + ",\"idstr\":\"" + c.id + "\",\"created_at\":" + q(dateFormat.format(c.created)) + ",\"text\":" + q(c.text)
				+ ",\"user\":" + userJson(c.uid) + ",\"status\":" + statusJson(findStatus(c.statusId)) + "}";
	}

	/** A JSON string literal. */
	static String q(String s) {
		StringBuilder out = new StringBuilder("\"");
		for (char ch : s.toCharArray()) {
			if (ch == '"' || ch == '\\') {
				out.append('\\').append(ch);
			} else if (ch < 0x20) {
				out.append(String.format("\\u%04x", (int) ch));
			} else {
				out.append(ch);
			}
		}
		return out.append('"').toString();
	}

	static String need(Map<String, String> p, String key) {
		String v = p.get(key);
		if (v == null || v.isEmpty()) {
			throw new Refusal(400, 10016, "miss required parameter (" + key + ")");
		}
		return v;
	}

	static long number(Map<String, String> p, String key) {
		try {
			return Long.parseLong(need(p, key));
		} catch (NumberFormatException e) {
			throw new Refusal(400, 10017, "parameter (" + key + ")'s value invalid");
		}
	}

	/** Adds the pairs of a=1&b=2 (URL-encoded, UTF-8) to p. */
	static void readForm(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** multipart/form-data: text parts go to p, file parts to files (and their file name to p). */
	static void readMultipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) {
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (!m.find()) {
			throw new Refusal(400, 10008, "no multipart boundary");
		}
		byte[] delim = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] data = new byte[body.length + 2];
		data[0] = '\r';
		data[1] = '\n';
		System.arraycopy(body, 0, data, 2, body.length);
		int at = indexOf(data, delim, 0);
		while (at >= 0 && at + delim.length + 2 <= data.length && data[at + delim.length] != '-') {
			int start = at + delim.length + 2;
			int next = indexOf(data, delim, start);
			int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(data, headEnd + 4, next);
			Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(head);
			Matcher file = Pattern.compile(";\\s*filename=\"([^\"]*)\"").matcher(head);
			if (name.find()) {
				if (file.find()) {
					files.put(name.group(1), content);
					p.put(name.group(1), file.group(1));
				} else {
					p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
				}
			}
			at = next;
		}
	}

	static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private void json(HttpExchange ex, String body) throws IOException {
		send(ex, 200, "application/json;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Runs the server until the process ends; prints the base URL and the settings that point at it. */
	public static void main(String[] args) throws IOException {
		String base = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Stand-in server at " + base);
		System.out.println("Weibo.AUTHORIZE_URL = " + base + "oauth2/authorize");
		System.out.println("Weibo.API_URL = " + base + "2/");
		System.out.println("PlaceService.SEARCH_URL = " + base + "v1/locations/search");
		System.out.println("PlaceService.STATIC_MAP_URL = " + base + "maps/api/staticmap");
		System.out.println("FeedbackActivity.FEEDBACK_URL = " + base + "design/feedback");
		System.out.println("Add a comment by another user to a status: " + base + "admin/comment?status_id=<id>&screen_name=<name>&text=<text>");
	}
}
