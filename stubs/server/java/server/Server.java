/*
 * Replacement for the school's server (not rebuilt here): a small HTTP server under /sm/ that
 * hands the app's SQL to MariaDB over JDBC, serves uploadfile/ and answers the app's endpoints.
 * At its start it makes the database anew from the .sql files in stubs/server/sql.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Server {

	/** One server address: reads the request's parameters and answers the JSON text to send. */
	public interface Endpoint {
		String handle(Map<String, String> params, Connection conn) throws Exception;
	}

	public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	public static final File HOME = new File("stubs/server");
	static final Map<String, Endpoint> ENDPOINTS = new HashMap<String, Endpoint>();
	static final Pattern LIMIT = Pattern.compile("(?is)^(.*)\\blimit\\s+(\\d+)\\s*,\\s*(\\d+)\\s*$");
	static String jdbcUrl;
	static HttpServer http;

	public static void main(String[] args) throws Exception {
		start(Integer.getInteger("server.port", 8080), System.getProperty("db.name", "school"));
		System.out.println("server on http://127.0.0.1:" + http.getAddress().getPort() + "/sm/");
	}

	/** Makes the database anew and starts serving; a second call in the same JVM does nothing. */
	public static synchronized void start(int port, String dbName) throws Exception {
		if (http != null) {
			return;
		}
		String base = "jdbc:mariadb://127.0.0.1:3306/";
		String auth = "?user=" + System.getProperty("db.user", "school") + "&password="
				+ System.getProperty("db.password", "school");
		try (Connection c = DriverManager.getConnection(base + auth); Statement st = c.createStatement()) {
			st.execute("drop database if exists " + dbName);
			st.execute("create database " + dbName + " character set utf8mb4");
		}
		jdbcUrl = base + dbName + auth + "&allowMultiQueries=false";
		File[] files = new File(HOME, "sql").listFiles();
		Arrays.sort(files);
		try (Connection c = connect(); Statement st = c.createStatement()) {
			for (File f : files) {
				for (String sql : splitStatements(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))) {
					st.execute(sql);
				}
			}
		}
		registerAll();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/sm/", Server::serve);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.start();
	}

	static void registerAll() {
		ENDPOINTS.put("appController.do?commonSql", Server::commonSql);
		ENDPOINTS.put("appController.do?execSql", Server::execSql);
		PortalEndpoints.register(ENDPOINTS);
		OfficeEndpoints.register(ENDPOINTS);
		WorkflowEndpoints.register(ENDPOINTS);
		TeachingEndpoints.register(ENDPOINTS);
		LearningEndpoints.register(ENDPOINTS);
		ExamEndpoints.register(ENDPOINTS);
	}

	public static Connection connect() throws Exception {
		return DriverManager.getConnection(jdbcUrl);
	}

	static List<String> splitStatements(String text) {
		List<String> list = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		for (String line : text.split("\n")) {
			if (line.trim().startsWith("--")) {
				continue;
			}
			sb.append(line).append('\n');
			if (line.trim().endsWith(";")) {
				String sql = sb.toString().trim();
				list.add(sql.substring(0, sql.length() - 1));
				sb.setLength(0);
			}
		}
		if (sb.toString().trim().length() > 0) {
			list.add(sb.toString().trim());
		}
		return list;
	}

	static void serve(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getRawPath().substring("/sm/".length());
			if (path.startsWith("uploadfile/")) {
				File file = new File(HOME, URLDecoder.decode(path, "UTF-8"));
				if (!file.isFile() || !file.getCanonicalPath().startsWith(new File(HOME, "uploadfile").getCanonicalPath())) {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					String type = URLConnection.guessContentTypeFromName(file.getName());
					send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
				}
				return;
			}
			Map<String, String> params = new LinkedHashMap<String, String>();
			String query = ex.getRequestURI().getRawQuery();
			parseForm(query, params);
			parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
			String first = query == null ? "" : query.split("&")[0].split("=")[0];
			Endpoint endpoint = ENDPOINTS.get(path + "?" + first);
			String answer;
			if (endpoint == null) {
				answer = fail(404, "no such address: " + path + "?" + first);
			} else {
				try (Connection conn = connect()) {
					answer = endpoint.handle(params, conn);
				} catch (Exception e) {
					answer = fail(500, String.valueOf(e.getMessage()));
				}
			}
			send(ex, 200, "application/json;charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			ex.close();
		}
	}

	static void parseForm(String form, Map<String, String> params) throws Exception {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	static void send(HttpExchange ex, int code, String type, byte[] bytes) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** A successful answer: body is sent as text (JSON text for rows). */
	public static String ok(String body) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("status", 200);
		map.put("body", body);
		return GSON.toJson(map);
	}

	public static String fail(int status, String message) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("status", status);
		map.put("body", message);
		map.put("errCode", String.valueOf(status));
		map.put("errMessage", message);
		return GSON.toJson(map);
	}

	/** Runs a query with parameters; each row maps its column labels to string values. */
	public static List<Map<String, String>> rows(Connection conn, String sql, Object... args) throws Exception {
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData md = rs.getMetaData();
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				while (rs.next()) {
					Map<String, String> row = new LinkedHashMap<String, String>();
					for (int i = 1; i <= md.getColumnCount(); i++) {
						row.put(md.getColumnLabel(i), rs.getString(i));
					}
					list.add(row);
				}
				return list;
			}
		}
	}

	/** Runs an update with parameters and answers the number of rows changed. */
	public static int update(Connection conn, String sql, Object... args) throws Exception {
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			return ps.executeUpdate();
		}
	}

	/** appController.do?commonSql: the rows of the posted SQL and its parameters, or its first row, with maxrow for paged lists. */
	static String commonSql(Map<String, String> params, Connection conn) throws Exception {
		String sql = params.get("sql");
		Object[] args = params.containsKey("sqlparams") ? GSON.fromJson(params.get("sqlparams"), String[].class) : new Object[0];
		List<Map<String, String>> list = rows(conn, sql, args);
		if (!"true".equals(params.get("islist"))) {
			return ok(list.isEmpty() ? "" : GSON.toJson(list.get(0)));
		}
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("status", 200);
		map.put("body", GSON.toJson(list));
		Matcher m = LIMIT.matcher(sql.trim());
		if (m.matches()) {
			map.put("maxrow", Integer.parseInt(rows(conn, "select count(*) as n from (" + m.group(1) + ") t", args).get(0).get("n")));
		}
		return GSON.toJson(map);
	}

	/** appController.do?execSql: runs the posted statements in one transaction. */
	static String execSql(Map<String, String> params, Connection conn) throws Exception {
		List<String> list = GSON.fromJson(params.get("sqlList"), new TypeToken<List<String>>() {
		}.getType());
		conn.setAutoCommit(false);
		try (Statement st = conn.createStatement()) {
			for (String sql : list) {
				st.execute(sql);
			}
			conn.commit();
		} catch (Exception e) {
			conn.rollback();
			throw e;
		}
		return ok("操作成功！");
	}
}
