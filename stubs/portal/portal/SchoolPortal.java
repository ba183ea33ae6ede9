/*
 * Stand-in for the school's servers, which cannot be had here: portal.school-hub.example (the
 * app's API), api.school.example (the library) and the school's base_path host (logo, gallery
 * images, homework files). It is a small HTTP server on 127.0.0.1; the app reaches it through the
 * JVM proxy settings http.proxyHost / http.proxyPort, so no URL in the app changes. Its state
 * starts from school-data.json beside this file, and every answer is computed from that state
 * and the request; the write calls change what later calls return.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolPortal {
	public static final String DATA_FILE = "stubs/portal/school-data.json";
	static final int PAGE_SIZE = 5;

	/** The portal's whole state; tests read what the write calls stored here. */
	public final JSONObject data;
	private HttpServer server;

	public SchoolPortal(JSONObject data) {
		this.data = data;
	}

	public static SchoolPortal fromDataFile() throws IOException, JSONException {
		return new SchoolPortal(new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)));
	}

	/** Starts on a free port of 127.0.0.1 and points the JVM's HTTP proxy at it. */
	public int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
		int port = server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	/** Stops answering; the proxy settings stay, so the app's calls fail here and go nowhere else. */
	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host");
		host = host == null ? exchange.getRequestURI().getHost() : host.replaceFirst(":\\d+$", "");
		String path = exchange.getRequestURI().getPath();
		Map<String, String> p = params(exchange.getRequestURI().getRawQuery());
		byte[] body;
		String type = "application/json";
		int code = 200;
		try {
			Object reply;
			synchronized (this) {
				reply = path.startsWith("/uploads/") ? file(host, path) : answer(path.substring(path.lastIndexOf('/') + 1), p);
			}
			if (reply == null) {
				code = 404;
				body = "not found".getBytes(StandardCharsets.UTF_8);
			} else if (reply instanceof byte[]) {
				body = (byte[]) reply;
				type = path.endsWith(".png") ? "image/png" : "application/pdf";
			} else {
				body = reply.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			code = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static Map<String, String> params(String query) {
		Map<String, String> p = new HashMap<>();
		if (query == null)
			return p;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			// a repeated name keeps its last value
			p.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return p;
	}

	private Object answer(String endpoint, Map<String, String> p) throws JSONException {
		String school = p.getOrDefault("schoolcode", "");
		switch (endpoint) {
		case "registration_response.php":
		case "guest_registration_response.php":
			return status(register(endpoint.startsWith("guest"), p));
		case "login_responsePush.php":
			return parentLogin(p);
		case "login_response_typePush.php":
			return typeLogin(p);
		case "logout.php":
			return status(logout(p));
		case "check_profiles_response.php":
			return new JSONArray().put(copy(one("profiles", "student_id", p.get("student_id")),
					"name", "email_id", "profession", "mobile_no", "relation", "address"));
		case "addprofilesresponse.php": {
			JSONObject profile = one("profiles", "student_id", p.get("student_id"));
			if (profile == null || !ownStudent(school, p.get("student_id")))
				return status(false);
			for (String key : new String[] {"name", "mobile_no", "address", "profession", "relation", "email_id"})
				profile.put(key, p.getOrDefault(key, ""));
			return status(true);
		}
		case "update_password.php": {
			JSONObject login = one("parent_logins", "student_id", p.get("student_id"));
			if (login == null || !ownStudent(school, p.get("student_id"))
					|| !login.getString("password").equals(p.get("old_password")) || p.getOrDefault("updated_password", "").isEmpty())
				return status(false);
			login.put("password", p.get("updated_password"));
			return status(true);
		}
		case "noticeboard_response_v1.php":
			return page("notice", where("notices", "schoolcode", school), p, "noticeid", "heading", "msg_details", "timestamp");
		case "event_class_response_v1.php":
			return page("event", classEvents(school, p.get("classid")), p,
					"eventid", "event_name", "class_id", "venue", "image", "createdby", "createddate", "eventdate", "eventtime");
		case "dashboard_count_response.php": {
			int unseen = 0;
			for (JSONObject alert : where("alerts", "schoolcode", school, "student_id", p.get("student_id")))
				if (!"1".equals(alert.getString("isseen")))
					unseen++;
			return new JSONObject().put("Dashboard_count", new JSONObject().put("alert_count", String.valueOf(unseen))
					.put("event_count", String.valueOf(classEvents(school, p.get("class_id")).size())));
		}
		case "is_going_response.php": {
			JSONObject event = one("events", "eventid", p.get("event_id"));
			if (event == null || !ownStudent(school, p.get("student_id")))
				return status(false);
			if (!contains(event.getJSONArray("going"), p.get("student_id")))
				event.getJSONArray("going").put(p.get("student_id"));
			return status(true);
		}
		case "is_going_check.php": {
			// "true" while the student can still say that they are going
			JSONObject event = one("events", "eventid", p.get("event_id"));
			return status(event != null && ownStudent(school, p.get("student_id"))
					&& !contains(event.getJSONArray("going"), p.get("student_id")));
		}
		case "notice_list_response_v1.php":
			return page("notice", where("alerts", "schoolcode", school, "student_id", p.get("student_id")), p,
					"notice_id", "heading", "message", "createdby", "isseen");
		case "teacher_inbox_list_response.php":
			return page("notice", where("alerts", "schoolcode", school, "teacher_id", p.get("teacher_id")), p,
					"notice_id", "heading", "message", "createdby", "isseen");
		case "SeenMsg.php":
		case "TeacherSeenMsg.php": {
			List<JSONObject> alerts = where("alerts", "schoolcode", school, "notice_id", p.get("notice_id"));
			for (JSONObject alert : alerts)
				alert.put("isseen", "1");
			return status(!alerts.isEmpty());
		}
		case "resultlist_response_v1.php":
			return array(where("exams", "student_id", ownStudent(school, p.get("student_id")) ? p.get("student_id") : null),
					"date", "name", "exam_id");
		case "result_response_v1.php": {
			List<JSONObject> exams = where("exams", "exam_id", p.get("examid"), "student_id", p.get("student_id"));
			if (exams.isEmpty() || !ownStudent(school, p.get("student_id")))
				return new JSONArray();
			return exams.get(0).getJSONArray("subjects");
		}
		case "invoice_v1.php":
			return new JSONObject().put("invoice", array(where("invoices", "student_id",
					ownStudent(school, p.get("studentid")) ? p.get("studentid") : null),
					"invoice_id", "title", "description", "amount", "status", "duedate"));
		case "transport_list.php":
			return array(where("transport", "schoolcode", school),
					"transport_id", "route_name", "driver_name", "description", "route_fare", "mobile1", "mobile2");
		case "transport_details.php":
			return array(where("transport", "schoolcode", school, "transport_id", p.get("transport_id")), "latitude", "longitude");
		case "timetable_response_v1.php":
			return array(where("timetable", "schoolcode", school, "class_id", p.get("classid")),
					"day", "lecture", "start_time", "end_time", "teacher_name");
		case "homework_response_v1.php":
			return page("homework", where("homework", "schoolcode", school, "class_id", p.get("class_id")), p,
					"id", "heading", "details", "date", "is_file_uploaded", "fileExt", "created_by");
		case "gallerylist_response.php": {
			List<JSONObject> galleries = new ArrayList<>();
			for (JSONObject g : where("galleries", "schoolcode", school))
				galleries.add(new JSONObject().put("gallery_id", g.get("gallery_id"))
						.put("gallery_name", g.get("gallery_name")).put("description", g.get("description")));
			return page("gallery", galleries, p, "gallery_id", "gallery_name", "description");
		}
		case "gallery_image_response.php":
		case "gallery_image_response_parent.php": {
			List<JSONObject> images = new ArrayList<>();
			for (JSONObject g : where("galleries", "schoolcode", school, "gallery_id", p.get("gallery_id")))
				for (JSONObject image : list(g.getJSONArray("images"))) {
					JSONArray likes = image.getJSONArray("likes");
					images.add(new JSONObject().put("imagelink", image.get("imagelink")).put("count", String.valueOf(likes.length()))
							.put("isLiked", contains(likes, p.get("student_id")) ? "1" : "0"));
				}
			return page("gallery", images, p, "imagelink", "count", "isLiked");
		}
		case "photolike_response.php":
			return new JSONObject().put("status", like(school, p.get("image_id"), p.get("student_id")));
		case "dormitories.php":
			return page("Dormitories", where("dormitories", "schoolcode", school), p,
					"dormitory_id", "name", "number_of_room", "description");
		case "schoolsupportlist_response_v1.php":
			return page("school_support", where("support", "schoolcode", school, "student_id", p.get("student_id")), p,
					"support_id", "question", "created_date", "created_by", "type");
		case "schoolsupport_addquestion.php": {
			if (p.getOrDefault("question", "").isEmpty() || !ownStudent(school, p.get("student_id")))
				return status(false);
			add("support", new JSONObject().put("support_id", "Q" + (data.getJSONArray("support").length() + 1))
					.put("schoolcode", school).put("student_id", p.get("student_id")).put("question", p.get("question"))
					.put("created_date", p.getOrDefault("created_date", "")).put("created_by", p.getOrDefault("created_by", ""))
					.put("type", "question"));
			return status(true);
		}
		case "leavelist_response.php":
			return page("leaves", where("leaves", "schoolcode", school, "teacher_id", p.get("teacher_id")), p,
					"leave_id", "leave_note", "start_date", "end_date", "full_half_day", "status", "days");
		case "leaveadd_response.php": {
			if (one("teachers", "teacher_id", p.get("teacher_id")) == null || p.getOrDefault("leave_note", "").isEmpty()
					|| Long.parseLong(p.get("end_date")) < Long.parseLong(p.get("start_date")))
				return status(false);
			add("leaves", new JSONObject().put("leave_id", "L" + (data.getJSONArray("leaves").length() + 1))
					.put("schoolcode", school).put("teacher_id", p.get("teacher_id")).put("leave_note", p.get("leave_note"))
					.put("start_date", p.get("start_date")).put("end_date", p.get("end_date"))
					.put("full_half_day", p.get("full_half_day")).put("days", p.get("days")).put("status", "pending"));
			return status(true);
		}
		case "broadcast.php":
			return newestBroadcast(school, "school");
		case "teacher_broadcast.php":
			return newestBroadcast(one("teachers", "teacher_id", p.get("teacher_id")) == null ? null : school, "teacher");
		case "admin_broadcast.php": {
			JSONObject admin = one("admins", "admin_id", p.get("student_id"));
			return newestBroadcast(admin == null ? null : admin.getString("schoolcode"), "admin");
		}
		case "lib_BookList.php":
		case "lib_BookList_Search.php":
		case "MyBookList.php":
			return books(endpoint, school, p);
		case "RequestBook.php":
		case "CancelRequestBook.php":
			return new JSONObject().put("message", bookRequest(endpoint.startsWith("Request"), school, p));
		default:
			return null;
		}
	}

	private boolean register(boolean guest, Map<String, String> p) throws JSONException {
		String mobile = p.getOrDefault("mobile", "");
		if (p.getOrDefault("name", "").isEmpty() || !mobile.matches("\\d{10}") || !p.getOrDefault("email", "").contains("@")
				|| (guest && (p.getOrDefault("state", "").isEmpty() || !p.getOrDefault("zip", "").matches("\\d{6}")))
				|| one("registrations", "mobile", mobile) != null)
			return false;
		JSONObject registration = new JSONObject().put("guest", guest);
		for (String key : new String[] {"name", "mobile", "email", "deviceid", "state", "zip"})
			registration.put(key, p.getOrDefault(key, ""));
		add("registrations", registration);
		return true;
	}

	private JSONObject parentLogin(Map<String, String> p) throws JSONException {
		JSONObject login = credentials("parent_logins", p);
		JSONObject student = login == null ? null : one("students", "student_id", login.getString("student_id"));
		if (student == null || !student.getString("schoolcode").equals(p.get("schoolcode")))
			return status(false);
		JSONObject school = one("schools", "schoolcode", student.getString("schoolcode"));
		session("parent", student.getString("student_id"), p);
		return status(true).put("student_details", student).put("school_details", schoolDetails(school))
				.put("menu", school.getString("menu")).put("version", school.getString("version"));
	}

	private JSONObject typeLogin(Map<String, String> p) throws JSONException {
		String type = p.getOrDefault("type", "");
		JSONObject user;
		String key;
		if (type.equals("teacher")) {
			user = credentials("teachers", p);
			key = "teacher_details";
		} else if (type.equals("admin")) {
			user = credentials("admins", p);
			key = "admin_details";
		} else if (type.equals("student")) {
			JSONObject login = credentials("student_logins", p);
			user = login == null ? null : one("students", "student_id", login.getString("student_id"));
			key = "student_details";
		} else {
			return status(false);
		}
		if (user == null || !user.getString("schoolcode").equals(p.get("schoolcode")))
			return status(false);
		JSONObject school = one("schools", "schoolcode", user.getString("schoolcode"));
		JSONObject details = copy(user, type + "_id", "name");
		if (type.equals("student"))
			details = copy(user, "student_id", "name", "class", "rollno", "grno", "birthday", "sex", "address");
		session(type, details.getString(type + "_id"), p);
		return status(true).put(key, details).put("school_details", schoolDetails(school)).put("version", school.getString("version"));
	}

	private JSONObject credentials(String table, Map<String, String> p) throws JSONException {
		List<JSONObject> match = where(table, "username", p.get("username"), "password", p.get("password"));
		return match.isEmpty() ? null : match.get(0);
	}

	private JSONObject schoolDetails(JSONObject school) throws JSONException {
		return copy(school, "schoolname", "address", "email", "facebook_link", "twitter_link", "googleplus_link",
				"school_website", "about_school", "base_path", "online_payment");
	}

	private void session(String usertype, String userid, Map<String, String> p) throws JSONException {
		add("sessions", new JSONObject().put("usertype", usertype).put("userid", userid).put("deviceid", p.getOrDefault("deviceid", "")));
	}

	private boolean logout(Map<String, String> p) throws JSONException {
		JSONArray sessions = data.optJSONArray("sessions");
		for (int i = 0; sessions != null && i < sessions.length(); i++) {
			JSONObject s = sessions.getJSONObject(i);
			String userid = p.getOrDefault("userid", "");
			if (s.getString("usertype").equals(p.get("usertype")) && s.getString("deviceid").equals(p.getOrDefault("deviceid", ""))
					&& (userid.isEmpty() || s.getString("userid").equals(userid))) {
				sessions.remove(i);
				return true;
			}
		}
		return false;
	}

	private boolean ownStudent(String school, String studentId) throws JSONException {
		JSONObject student = one("students", "student_id", studentId);
		return student != null && student.getString("schoolcode").equals(school);
	}

	private List<JSONObject> classEvents(String school, String classId) throws JSONException {
		List<JSONObject> events = new ArrayList<>();
		for (JSONObject event : where("events", "schoolcode", school))
			if (event.getString("class_id").equals("all") || event.getString("class_id").equals(classId))
				events.add(event);
		return events;
	}

	private String like(String school, String imageId, String studentId) throws JSONException {
		for (JSONObject g : where("galleries", "schoolcode", school))
			for (JSONObject image : list(g.getJSONArray("images"))) {
				String name = image.getString("imagelink");
				if (name.substring(0, name.lastIndexOf('.')).equals(imageId)) {
					if (studentId == null || studentId.isEmpty() || contains(image.getJSONArray("likes"), studentId))
						return "Already Liked";
					image.getJSONArray("likes").put(studentId);
					return "Successfull";
				}
			}
		return "Image Not Found";
	}

	private JSONObject newestBroadcast(String school, String audience) throws JSONException {
		List<JSONObject> broadcasts = where("broadcasts", "schoolcode", school, "audience", audience);
		return broadcasts.isEmpty() ? new JSONObject() : copy(broadcasts.get(broadcasts.size() - 1), "id", "type", "heading");
	}

	private JSONObject books(String endpoint, String school, Map<String, String> p) throws JSONException {
		List<JSONObject> books = new ArrayList<>();
		String keyword = p.getOrDefault("keyword", "").toLowerCase();
		String student = p.get("studentid");
		for (JSONObject book : where("books", "schoolcode", school)) {
			boolean mine = student != null && book.getString("requested_by").equals(student);
			boolean found = book.getString("name").toLowerCase().contains(keyword) || book.getString("author").toLowerCase().contains(keyword);
			if ((endpoint.equals("MyBookList.php") || student != null) ? mine : (!endpoint.equals("lib_BookList_Search.php") || found))
				books.add(book);
		}
		return page("book", books, p, "book_id", "name", "description", "category", "author", "class_id", "status");
	}

	private String bookRequest(boolean request, String school, Map<String, String> p) throws JSONException {
		List<JSONObject> books = where("books", "schoolcode", school, "book_id", p.get("book_id"));
		String student = p.getOrDefault("student_id", "");
		if (books.isEmpty() || !ownStudent(school, student))
			return "Book Not Found";
		JSONObject book = books.get(0);
		if (request) {
			if (!book.getString("status").equals("available"))
				return "Book Not Available";
			book.put("status", "requested").put("requested_by", student);
			return "Book Requested Successfully";
		}
		if (!book.getString("requested_by").equals(student))
			return "No Request Found";
		book.put("status", "available").put("requested_by", "");
		return "Request Cancelled Successfully";
	}

	/** The school's logo, gallery images and homework files, on its base_path host. */
	private byte[] file(String host, String path) throws IOException, JSONException {
		if (one("schools", "base_path", host) == null)
			return null;
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.equals("/uploads/logo.png"))
			return png(new Color(0, 63, 135));
		if (path.startsWith("/uploads/gallery_image/")) {
			for (JSONObject g : list(data.getJSONArray("galleries")))
				for (JSONObject image : list(g.getJSONArray("images")))
					if (image.getString("imagelink").equals(name))
						return png(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f));
			return null;
		}
		if (path.startsWith("/uploads/homework/") && name.contains(".")) {
			JSONObject homework = one("homework", "id", name.substring(0, name.lastIndexOf('.')));
			if (homework == null || !homework.getString("is_file_uploaded").equals("true"))
				return null;
			return ("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Kids [] /Count 0 >> endobj\n"
					+ "% " + homework.getString("heading") + "\ntrailer << /Root 1 0 R >>\n%%EOF\n").getBytes(StandardCharsets.UTF_8);
		}
		return null;
	}

	private static byte[] png(Color color) throws IOException {
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 48; y++)
				image.setRGB(x, y, color.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	// ---- helpers over the JSON state ----

	private JSONObject page(String key, List<JSONObject> rows, Map<String, String> p, String... fields) throws JSONException {
		int pageid = Math.max(1, Integer.parseInt(p.getOrDefault("pageid", "1")));
		int from = Math.min(rows.size(), (pageid - 1) * PAGE_SIZE);
		int to = Math.min(rows.size(), from + PAGE_SIZE);
		return new JSONObject().put(key, array(rows.subList(from, to), fields)).put("nextpage", to < rows.size());
	}

	private static JSONArray array(List<JSONObject> rows, String... fields) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject row : rows)
			out.put(copy(row, fields));
		return out;
	}

	private static JSONObject copy(JSONObject row, String... fields) throws JSONException {
		JSONObject out = new JSONObject();
		for (String field : fields)
			if (row != null && row.has(field))
				out.put(field, row.get(field));
		return out;
	}

	/** Rows of a table whose fields equal the given values; a null value matches nothing. */
	private List<JSONObject> where(String table, String... fieldValues) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject row : list(data.optJSONArray(table))) {
			boolean match = true;
			for (int i = 0; i < fieldValues.length; i += 2)
				match &= fieldValues[i + 1] != null && fieldValues[i + 1].equals(row.optString(fieldValues[i], null));
			if (match)
				out.add(row);
		}
		return out;
	}

	private JSONObject one(String table, String field, String value) throws JSONException {
		List<JSONObject> rows = where(table, field, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	private void add(String table, JSONObject row) throws JSONException {
		if (!data.has(table))
			data.put(table, new JSONArray());
		data.getJSONArray(table).put(row);
	}

	private static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; array != null && i < array.length(); i++)
			out.add(array.getJSONObject(i));
		return out;
	}

	private static boolean contains(JSONArray values, String value) throws JSONException {
		for (int i = 0; i < values.length(); i++)
			if (values.getString(i).equals(value))
				return true;
		return false;
	}

	private static JSONObject status(boolean ok) throws JSONException {
		return new JSONObject().put("status", ok ? "true" : "false");
	}
}
