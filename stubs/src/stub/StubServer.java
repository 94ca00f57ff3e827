/*
 * Stand-in for the app's HTTP server, which can't be had. It is written from the client's calls
 * (the path strings in res/values/strings.xml) and keeps its data in memory: users, locations,
 * coushou requests, follows, private letters, system information, photos, adverts and tags.
 * stubs/data.json seeds the data that exists before any user acts. Start it with
 * StubServer.start(port) or its main(port).
 */
package stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
	static final String STUB_DIR = new File("stubs").exists() ? "stubs/" : "../stubs/";
	static final long REQUEST_CS_MILLIS = 2 * 60 * 60 * 1000L;
	static final int MAX_UPLOAD = 100 * 1024;
	final Gson gson = new Gson();
	HttpServer http;

	static class User {
		int userId, lngE6, latE6;
		boolean hasLocation, online, disabled;
		String email, password, nickName, sex = "男", birthday = "", description = "", headerUrl = "", site = "",
				lastLoginTime = "", reqCSText;
		long reqCSExpiry;
		List<String> tagIds = new ArrayList<String>();
		List<String[]> album = new ArrayList<String[]>(); // {imgId, path}
	}

	static class Letter {
		int messageId, sender, receiver;
		String content, sendTime;
		boolean read;
	}

	static class SysMsg {
		int messageId, userId;
		String content, sendTime;
	}

	/** stubs/data.json */
	static class Data {
		List<Map<String, String>> tags = new ArrayList<Map<String, String>>();
		List<Map<String, String>> adverts = new ArrayList<Map<String, String>>();
		String defaultReqCSText;
		List<String> welcomeMessages = new ArrayList<String>();
		List<Map<String, String>> users = new ArrayList<Map<String, String>>();
	}

	Data data;
	final List<User> users = new ArrayList<User>();
	final List<int[]> follows = new ArrayList<int[]>(); // {follower, followee}
	final List<Letter> letters = new ArrayList<Letter>();
	final List<SysMsg> sysMsgs = new ArrayList<SysMsg>();
	final Map<String, String> summaries = new HashMap<String, String>(); // "owner:partner" -> last text
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	int nextId = 1;

	public static StubServer start(int port) throws IOException {
		StubServer server = new StubServer();
		server.load(new String(Files.readAllBytes(new File(STUB_DIR + "data.json").toPath()), StandardCharsets.UTF_8));
		server.http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.http.createContext("/", server::handle);
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8093);
		System.out.println("stub server listening");
	}

	void load(String json) {
		data = gson.fromJson(json, Data.class);
		for (Map<String, String> u : data.users) {
			User user = register(u.get("email"), u.get("password"), u.get("nickName"));
			user.sex = u.get("sex");
			user.birthday = u.get("birthday");
			user.description = u.get("description");
			user.headerUrl = u.get("headerUrl");
			user.online = "1".equals(u.get("online"));
			if (u.get("lng") != null) {
				user.hasLocation = true;
				user.lngE6 = Integer.parseInt(u.get("lng"));
				user.latE6 = Integer.parseInt(u.get("lat"));
			}
			if ("1".equals(u.get("isRequestCS"))) {
				user.reqCSExpiry = System.currentTimeMillis() + REQUEST_CS_MILLIS;
			}
			if (u.get("reqCSText") != null) {
				user.reqCSText = u.get("reqCSText");
			}
			if (u.get("tagIds") != null) {
				user.tagIds = split(u.get("tagIds"));
			}
			if (u.get("album") != null) {
				for (String path : split(u.get("album"))) {
					user.album.add(new String[] { String.valueOf(nextId++), path });
				}
			}
		}
	}

	// ------------------------------------------------------------------ transport

	synchronized void handle(HttpExchange ex) throws IOException {
		byte[] body;
		int status = 200;
		String contentType = "text/plain; charset=UTF-8";
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/").substring(1);
			Map<String, String> p = new HashMap<String, String>();
			Map<String, byte[]> parts = new HashMap<String, byte[]>();
			parseForm(ex.getRequestURI().getRawQuery(), p);
			byte[] in = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(in, type.substring(type.indexOf("boundary=") + 9), p, parts);
			} else {
				parseForm(new String(in, StandardCharsets.ISO_8859_1), p);
			}
			String answer = action(path, p, parts);
			if (answer != null) {
				body = answer.getBytes(StandardCharsets.UTF_8);
			} else if (files.containsKey(path) || new File(STUB_DIR + "files/" + path).isFile()) {
				body = files.containsKey(path) ? files.get(path) : Files.readAllBytes(new File(STUB_DIR + "files/" + path).toPath());
				contentType = path.endsWith(".html") ? "text/html; charset=UTF-8" : "application/octet-stream";
			} else {
				status = 404;
				body = "not found".getBytes(StandardCharsets.UTF_8);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			body = "-1".getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	static void parseForm(String form, Map<String, String> p) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			}
		}
	}

	static void parseMultipart(byte[] in, String boundary, Map<String, String> p, Map<String, byte[]> parts) {
		String text = new String(in, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			int nameAt = headers.indexOf("name=\"") + 6;
			String name = headers.substring(nameAt, headers.indexOf('"', nameAt));
			byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			if (headers.contains("filename=")) {
				parts.put(name, value);
			} else {
				p.put(name, new String(value, StandardCharsets.UTF_8));
			}
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Treats a missing value, "" and the text "null" alike. */
	static String opt(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null || v.isEmpty() || "null".equals(v) ? null : v;
	}

	static List<String> split(String ids) {
		List<String> list = new ArrayList<String>();
		for (String id : ids.split(",")) {
			if (!id.trim().isEmpty()) {
				list.add(id.trim());
			}
		}
		return list;
	}

	static int toInt(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	/** Rows at 1-based positions max(start,1) to end, the window the client sends. */
	static <T> List<T> window(List<T> rows, Map<String, String> p) {
		int from = Math.max(toInt(String.valueOf(p.get("start")), 0), 1);
		int to = Math.min(toInt(String.valueOf(p.get("end")), rows.size()), rows.size());
		return from > to ? new ArrayList<T>() : new ArrayList<T>(rows.subList(from - 1, to));
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	// ------------------------------------------------------------------ model helpers

	User user(String id) {
		int userId = id == null ? -1 : toInt(id, -1);
		for (User u : users) {
			if (u.userId == userId) {
				return u;
			}
		}
		return null;
	}

	User byEmail(String email) {
		for (User u : users) {
			if (u.email.equalsIgnoreCase(email)) {
				return u;
			}
		}
		return null;
	}

	boolean nickTaken(String nickName, User self) {
		for (User u : users) {
			if (u != self && u.nickName.equals(nickName)) {
				return true;
			}
		}
		return false;
	}

	User register(String email, String password, String nickName) {
		User user = new User();
		user.userId = nextId++;
		user.email = email;
		user.password = password;
		user.nickName = nickName;
		user.reqCSText = data.defaultReqCSText;
		users.add(user);
		for (String text : data.welcomeMessages) {
			sysMsg(user.userId, text);
		}
		return user;
	}

	void sysMsg(int userId, String content) {
		SysMsg msg = new SysMsg();
		msg.messageId = nextId++;
		msg.userId = userId;
		msg.content = content;
		msg.sendTime = now("yyyy-MM-dd HH:mm");
		sysMsgs.add(msg);
	}

	boolean follows(int follower, int followee) {
		for (int[] f : follows) {
			if (f[0] == follower && f[1] == followee) {
				return true;
			}
		}
		return false;
	}

	int count(int userId, int side) {
		int n = 0;
		for (int[] f : follows) {
			n += f[side] == userId ? 1 : 0;
		}
		return n;
	}

	boolean unfollow(int follower, int followee) {
		for (Iterator<int[]> it = follows.iterator(); it.hasNext();) {
			int[] f = it.next();
			if (f[0] == follower && f[1] == followee) {
				it.remove();
				return true;
			}
		}
		return false;
	}

	long remainingCS(User u) {
		return Math.max(0, u.reqCSExpiry - System.currentTimeMillis()) / 1000;
	}

	static int age(User u) {
		if (u.birthday == null || u.birthday.length() < 4) {
			return 0;
		}
		return Calendar.getInstance().get(Calendar.YEAR) - toInt(u.birthday.substring(0, 4), 0);
	}

	/** Whole metres between two users, or -1 when either has no location. */
	static long distance(User a, User b) {
		if (!a.hasLocation || !b.hasLocation) {
			return -1;
		}
		double lat1 = Math.toRadians(a.latE6 / 1E6), lat2 = Math.toRadians(b.latE6 / 1E6);
		double dLat = lat2 - lat1, dLng = Math.toRadians((b.lngE6 - a.lngE6) / 1E6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}

	int unreadLetters(int userId) {
		int n = 0;
		for (Letter l : letters) {
			n += l.receiver == userId && !l.read ? 1 : 0;
		}
		return n;
	}

	/** System messages not yet listed are unread; listing marks them read. */
	final List<Integer> readSysMsgs = new ArrayList<Integer>();

	int unreadSys(int userId) {
		int n = 0;
		for (SysMsg m : sysMsgs) {
			n += m.userId == userId && !readSysMsgs.contains(m.messageId) ? 1 : 0;
		}
		return n;
	}

	Map<String, Object> brief(User u, User viewer) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("userId", String.valueOf(u.userId));
		m.put("nickName", u.nickName);
		m.put("headerUrl", u.headerUrl);
		m.put("sex", u.sex);
		m.put("age", String.valueOf(age(u)));
		m.put("description", u.description);
		m.put("online", u.online ? "1" : "0");
		long range = u == viewer ? 0 : distance(viewer, u);
		if (range >= 0) {
			m.put("range", String.valueOf(range));
		}
		m.put("isRequestCS", remainingCS(u) > 0 ? "1" : "0");
		m.put("reqCSEffectiveTime", String.valueOf(remainingCS(u)));
		m.put("isShowReqCSText", remainingCS(u) > 0 ? "1" : "0");
		m.put("reqCSText", u.reqCSText);
		return m;
	}

	Map<String, Object> own(User u) {
		Map<String, Object> m = brief(u, u);
		m.put("birthday", u.birthday);
		m.put("attentionNum", String.valueOf(count(u.userId, 0)));
		m.put("fansNum", String.valueOf(count(u.userId, 1)));
		List<Map<String, String>> interestList = new ArrayList<Map<String, String>>();
		for (Map<String, String> tag : data.tags) {
			if (u.tagIds.contains(tag.get("tagId"))) {
				interestList.add(tag);
			}
		}
		m.put("interestList", interestList);
		m.put("interestTagIds", gson.toJson(interestList)); // the client keeps the tags as this JSON text
		return m;
	}

	void locate(User u, Map<String, String> p) {
		String lng = opt(p, "lng"), lat = opt(p, "lat");
		if (lng != null && lat != null && toInt(lng, 0) != 0 && toInt(lat, 0) != 0) {
			u.hasLocation = true;
			u.lngE6 = toInt(lng, 0);
			u.latE6 = toInt(lat, 0);
		}
		if (opt(p, "site") != null) {
			u.site = p.get("site");
		}
	}

	String storeFile(String path, byte[] bytes) {
		files.put(path, bytes);
		return path;
	}

	// ------------------------------------------------------------------ actions

	/** The answer for an action path, or null when the path names no action. */
	String action(String path, Map<String, String> p, Map<String, byte[]> parts) {
		User me = user(p.get("userId"));
		switch (path) {
		case "user_login_action": {
			User u = byEmail(String.valueOf(p.get("email")));
			if (u == null) {
				return "4";
			}
			if (!u.password.equals(p.get("password"))) {
				return "0";
			}
			if (u.disabled) {
				return "2";
			}
			u.online = true;
			u.lastLoginTime = now("yyyy-MM-dd HH:mm");
			locate(u, p);
			return gson.toJson(own(u));
		}
		case "user_registe_action": {
			String nickName = decode(String.valueOf(p.get("nickName")));
			if (opt(p, "email") == null || opt(p, "password") == null) {
				return "0";
			}
			if (byEmail(p.get("email")) != null) {
				return "2";
			}
			if (nickTaken(nickName, null)) {
				return "3";
			}
			return "{\"userId\":\"" + register(p.get("email"), p.get("password"), nickName).userId + "\"}";
		}
		case "recover_pwd_action": {
			User u = byEmail(String.valueOf(p.get("email")));
			if (u == null) {
				return "2";
			}
			System.out.println("password for " + u.email + " sent by mail");
			return "1";
		}
		case "name_validate":
			return nickTaken(String.valueOf(p.get("nickName")), me) ? "1" : "0";
		case "userInfo_update": {
			if (me == null) {
				return "0";
			}
			String nickName = decode(String.valueOf(p.get("nickName")));
			if (nickTaken(nickName, me)) {
				return "3";
			}
			me.nickName = nickName;
			me.sex = decode(String.valueOf(p.get("sex")));
			me.description = decode(String.valueOf(p.get("description")));
			String birthday = String.valueOf(p.get("birthday"));
			if (birthday.matches("\\d{8}.*")) {
				me.birthday = birthday.substring(0, 4) + "-" + birthday.substring(4, 6) + "-" + birthday.substring(6, 8);
			}
			if (p.containsKey("interestTagIds")) {
				me.tagIds = split(p.get("interestTagIds"));
			}
			return "1";
		}
		case "search_userOwnDetail_action":
			return me == null ? "3" : gson.toJson(own(me));
		case "edit_password_action":
			if (me == null || !me.password.equals(p.get("oldPassword"))) {
				return "0";
			}
			me.password = p.get("newPassword");
			return "1";
		case "moresign_list":
			return gson.toJson(data.tags);
		case "user_list_action":
			return userList(me, p);
		case "adsverts_action":
			return gson.toJson(data.adverts);
		case "requestcs_action":
			if (me == null) {
				return "0";
			}
			if (remainingCS(me) > 0) {
				return "2";
			}
			locate(me, p);
			me.reqCSExpiry = System.currentTimeMillis() + REQUEST_CS_MILLIS;
			return "{\"reqCSEffectiveTime\":\"" + remainingCS(me) + "\"}";
		case "exit_requestcs_action":
			if (me == null) {
				return "0";
			}
			me.reqCSExpiry = 0;
			return "1";
		case "clearuser_and_userlogout":
			if (me == null) {
				return "0";
			}
			me.online = false;
			me.reqCSExpiry = 0;
			return "1";
		case "getPersonal_details_path":
			return details(me, user(p.get("viewUserId")));
		case "add_attention_path": {
			User other = user(p.get("attentionId"));
			if (me == null || other == null || other == me) {
				return "0";
			}
			if (follows(me.userId, other.userId)) {
				return "2";
			}
			follows.add(0, new int[] { me.userId, other.userId });
			sysMsg(other.userId, "“" + me.nickName + "”关注了你");
			return "1";
		}
		case "cancle_attention_path":
			return me == null ? "0" : unfollow(me.userId, toInt(String.valueOf(p.get("attentionId")), -1)) ? "1" : "2";
		case "delete_my_fans_path":
			return me == null ? "0" : unfollow(toInt(String.valueOf(p.get("fansId")), -1), me.userId) ? "1" : "2";
		case "my_attention_path":
		case "my_fans_path":
			return relations(me, "my_fans_path".equals(path) ? 1 : 0, p);
		case "access_system_information_path":
			return systemInformation(me, p);
		case "delete_system_information_path":
			for (Iterator<SysMsg> it = sysMsgs.iterator(); it.hasNext();) {
				SysMsg m = it.next();
				if (me != null && m.userId == me.userId && String.valueOf(m.messageId).equals(p.get("messageId"))) {
					it.remove();
					return "1";
				}
			}
			return "0";
		case "access_personal_letter_path":
			return letterList(me, p);
		case "search_unread_private_message":
			return unread(me, toInt(String.valueOf(p.get("senderId")), -1));
		case "send_presonal_message_path":
			return send(me, user(p.get("receiverId")), decode(String.valueOf(p.get("content"))).trim());
		case "update_private_message":
			if (me == null) {
				return "0";
			}
			summaries.put(me.userId + ":" + p.get("senderId"), decode(String.valueOf(p.get("content"))).trim());
			return "1";
		case "uploadImage_action":
			return uploadHead(me, parts.get("headerImage"));
		case "upload_UserImg_action":
			return uploadAlbum(me, opt(p, "imgId"), parts.get("albumImage"), parts.get("artworkImage"));
		default:
			return null;
		}
	}

	String userList(User me, Map<String, String> p) {
		if (me == null) {
			return "3";
		}
		locate(me, p);
		String sex = opt(p, "sex") == null ? null : decode(p.get("sex"));
		boolean onlineOnly = "1".equals(p.get("online")), csOnly = "1".equals(p.get("isRequestCS"));
		int ageStart = toInt(decode(String.valueOf(p.get("ageStart"))), 0);
		int ageEnd = toInt(decode(String.valueOf(p.get("ageEnd"))), Integer.MAX_VALUE);
		final User viewer = me;
		List<User> rows = new ArrayList<User>();
		for (User u : users) {
			if ((sex == null || sex.equals(u.sex)) && (!onlineOnly || u.online || u == me)
					&& (!csOnly || remainingCS(u) > 0) && age(u) >= ageStart && age(u) <= ageEnd) {
				rows.add(u);
			}
		}
		Collections.sort(rows, new Comparator<User>() {
			public int compare(User a, User b) {
				long da = a == viewer ? -2 : distance(viewer, a), db = b == viewer ? -2 : distance(viewer, b);
				da = da == -1 ? Long.MAX_VALUE : da;
				db = db == -1 ? Long.MAX_VALUE : db;
				return da != db ? Long.compare(da, db) : a.userId - b.userId;
			}
		});
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (User u : window(rows, p)) {
			list.add(brief(u, me));
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("unReadMsgCnt", String.valueOf(unreadLetters(me.userId) + unreadSys(me.userId)));
		m.put("userList", list);
		return gson.toJson(m);
	}

	String details(User viewer, User u) {
		if (viewer == null) {
			return "3";
		}
		if (u == null) {
			return "0";
		}
		Map<String, Object> m = own(u);
		m.remove("interestList");
		m.remove("reqCSText");
		m.put("userId", u.userId);
		long range = u == viewer ? 0 : distance(viewer, u);
		m.put("range", String.valueOf(range));
		if (range < 0) {
			m.remove("range");
		}
		m.put("attention", follows(viewer.userId, u.userId) ? "1" : "0");
		StringBuilder labels = new StringBuilder();
		for (Map<String, String> tag : data.tags) {
			if (u.tagIds.contains(tag.get("tagId"))) {
				labels.append(labels.length() == 0 ? "" : ",").append(tag.get("tag"));
			}
		}
		m.put("interestLabel", labels.toString());
		m.put("lastLoginTime", u.lastLoginTime);
		m.put("address", u.site);
		List<Map<String, String>> album = new ArrayList<Map<String, String>>();
		for (String[] img : u.album) {
			Map<String, String> i = new LinkedHashMap<String, String>();
			i.put("imgId", img[0]);
			i.put("imgPath", img[1]);
			album.add(i);
		}
		m.put("album", album);
		return gson.toJson(m);
	}

	String relations(User me, int side, Map<String, String> p) {
		if (me == null) {
			return "-1";
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<int[]> rows = new ArrayList<int[]>();
		for (int[] f : follows) {
			if (f[side] == me.userId) {
				rows.add(f);
			}
		}
		for (int[] f : window(rows, p)) {
			User u = user(String.valueOf(f[1 - side]));
			Map<String, Object> m = brief(u, me);
			m.put("userId", u.userId);
			m.put("online", u.online ? 1 : 0);
			m.put("attention", follows(me.userId, u.userId) ? "1" : "0");
			m.put("attentionNum", String.valueOf(count(u.userId, 0)));
			list.add(m);
		}
		return list.isEmpty() ? "0" : gson.toJson(list);
	}

	String systemInformation(User me, Map<String, String> p) {
		if (me == null) {
			return "-1";
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (int i = sysMsgs.size() - 1; i >= 0; i--) {
			SysMsg msg = sysMsgs.get(i);
			if (msg.userId == me.userId) {
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("messageId", String.valueOf(msg.messageId));
				m.put("content", msg.content);
				m.put("sendTime", msg.sendTime);
				rows.add(m);
			}
		}
		List<Map<String, String>> page = window(rows, p);
		for (Map<String, String> m : page) {
			if (!readSysMsgs.contains(Integer.valueOf(m.get("messageId")))) {
				readSysMsgs.add(Integer.valueOf(m.get("messageId")));
			}
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("unReadPMsgCnt", unreadLetters(me.userId));
		m.put("sMsgList", page);
		return gson.toJson(m);
	}

	String letterList(User me, Map<String, String> p) {
		if (me == null) {
			return "-1";
		}
		Map<Integer, Map<String, Object>> byPartner = new LinkedHashMap<Integer, Map<String, Object>>();
		for (int i = letters.size() - 1; i >= 0; i--) {
			Letter l = letters.get(i);
			if (l.sender != me.userId && l.receiver != me.userId) {
				continue;
			}
			int partner = l.sender == me.userId ? l.receiver : l.sender;
			Map<String, Object> row = byPartner.get(partner);
			if (row == null) {
				User other = user(String.valueOf(partner));
				String summary = summaries.get(me.userId + ":" + partner);
				if ("".equals(summary)) {
					byPartner.put(partner, null);
					continue;
				}
				row = new LinkedHashMap<String, Object>();
				row.put("userId", partner);
				row.put("nickName", other.nickName);
				row.put("headerUrl", other.headerUrl);
				row.put("content", summary != null ? summary : l.content);
				row.put("sendTime", l.sendTime);
				row.put("unReadPMsgCnt", 0);
				byPartner.put(partner, row);
			}
			if (row != null && l.receiver == me.userId && !l.read) {
				row.put("unReadPMsgCnt", (Integer) row.get("unReadPMsgCnt") + 1);
			}
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : byPartner.values()) {
			if (row != null) {
				rows.add(row);
			}
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("unReadSMsgCnt", unreadSys(me.userId));
		m.put("pMsgList", window(rows, p));
		return gson.toJson(m);
	}

	String unread(User me, int senderId) {
		if (me == null) {
			return "3";
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Letter l : letters) {
			if (l.receiver == me.userId && l.sender == senderId && !l.read) {
				l.read = true;
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("messageId", l.messageId);
				m.put("sendUserId", l.sender);
				m.put("receiverId", l.receiver);
				m.put("ownSend", 0);
				m.put("content", l.content);
				m.put("sendTime", l.sendTime);
				m.put("appTagId", "1");
				list.add(m);
			}
		}
		return list.isEmpty() ? "0" : gson.toJson(list);
	}

	String send(User me, User to, String content) {
		if (me == null || !me.online) {
			return "3"; // logged out: the client must log in again
		}
		if (to == null || content.isEmpty()) {
			return "0";
		}
		if (content.length() > 150) {
			return "2";
		}
		Letter l = new Letter();
		l.messageId = nextId++;
		l.sender = me.userId;
		l.receiver = to.userId;
		l.content = content;
		long time = System.currentTimeMillis();
		l.sendTime = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date(time));
		letters.add(l);
		summaries.remove(me.userId + ":" + to.userId);
		summaries.remove(to.userId + ":" + me.userId);
		return "{\"messageId\":" + l.messageId + ",\"sendTime\":\"" + time + "\"}";
	}

	String uploadHead(User me, byte[] image) {
		if (me == null || image == null) {
			return "0";
		}
		if (image.length > MAX_UPLOAD) {
			return "2";
		}
		int imgId = nextId++;
		me.headerUrl = storeFile("upload/head/" + me.userId + "_" + imgId + ".png", image);
		return "{\"imgId\":\"" + imgId + "\",\"url\":\"" + me.headerUrl + "\"}";
	}

	String uploadAlbum(User me, String imgId, byte[] thumb, byte[] artwork) {
		if (me == null || thumb == null) {
			return "0";
		}
		if (thumb.length > MAX_UPLOAD) {
			return "2";
		}
		int slot = -1;
		for (int i = 0; i < me.album.size(); i++) {
			slot = me.album.get(i)[0].equals(imgId) ? i : slot;
		}
		if (slot < 0 && me.album.size() >= 3) {
			me.album.remove(0); // full: the oldest photo gives way
		}
		String id = String.valueOf(nextId++);
		String path = storeFile("upload/album/" + me.userId + "/" + id + ".png", thumb);
		if (artwork != null) {
			storeFile("upload/album/" + me.userId + "/" + id + "_artwork.png", artwork);
		}
		if (slot < 0) {
			me.album.add(new String[] { id, path });
		} else {
			me.album.set(slot, new String[] { id, path });
		}
		return "{\"imgId\":\"" + id + "\",\"url\":\"" + path + "\"}";
	}
}
