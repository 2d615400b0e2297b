// Stands in for the SuperMap iServer data service "data-pipe_analyze" (data source pipe_analyze_mysql),
// a server that cannot be had: it answers the feature add / update / delete calls of PointHelper and
// LineHelper by writing the rows of the dataset's table in the project's database over JDBC.
package com.valdanix.stubs.iserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.supermap.services.components.commontypes.Feature;
import com.supermap.services.components.commontypes.GeometryType;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * iServer 数据服务替身。POST ?returnContent=true 新增要素（答新 id 数组），PUT 按 geometry.id 修改要素，
 * POST ?_method=DELETE&deleteMode=IDS 按 id 数组删除要素。
 * 设置（系统属性或环境变量）：stub.port / STUB_PORT（8090），stub.jdbc.url / STUB_JDBC_URL，
 * stub.jdbc.user / STUB_JDBC_USER，stub.jdbc.password / STUB_JDBC_PASSWORD。
 */
public class DataServiceStandIn {

    private static final Pattern PATH = Pattern.compile(
            "/iserver/services/data-pipe_analyze/rest/data/datasources/pipe_analyze_mysql/datasets/([^/]+)/features\\.rjson");
    private static final Pattern COLUMN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
    /** 数据集 -> 表 */
    private static final Map<String, String> TABLES = Map.of("point", "hs_point", "line", "hs_line",
            "water_level_point", "hs_water_level_station", "water_flow_point", "hs_water_flow_station",
            "rain_point", "hs_rain_station");
    private static final Gson GSON = new Gson();

    private static String url;
    private static String user;
    private static String password;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(setting("stub.port", "STUB_PORT", "8090"));
        url = setting("stub.jdbc.url", "STUB_JDBC_URL", "jdbc:mysql://127.0.0.1:3306/nbgwfx?characterEncoding=UTF-8");
        user = setting("stub.jdbc.user", "STUB_JDBC_USER", "nbgwfx");
        password = setting("stub.jdbc.password", "STUB_JDBC_PASSWORD", "nbgwfx");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", DataServiceStandIn::handle);
        server.start();
        System.out.println("iServer data service stand-in on 127.0.0.1:" + port + ", " + url);
    }

    private static String setting(String property, String env, String def) {
        String v = System.getProperty(property, System.getenv(env));
        return v == null || v.isEmpty() ? def : v;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body);
        Matcher m = PATH.matcher(ex.getRequestURI().getPath());
        String table = m.matches() ? TABLES.get(m.group(1)) : null;
        if (table == null) {
            answer(ex, 404, "{\"succeed\":false,\"error\":\"unknown dataset\"}");
            return;
        }
        try (Connection c = DriverManager.getConnection(url, user, password)) {
            try (Statement s = c.createStatement()) {
                // 与真实服务一样把字符串值转换进数值、日期列
                s.execute("SET SESSION sql_mode=''");
            }
            if ("PUT".equals(ex.getRequestMethod())) {
                answer(ex, 200, "{\"succeed\":" + update(c, table, GSON.fromJson(body, Feature[].class)) + "}");
            } else if (!"POST".equals(ex.getRequestMethod())) {
                answer(ex, 405, "{\"succeed\":false,\"error\":\"method not allowed\"}");
            } else if (query.contains("_method=DELETE")) {
                answer(ex, 200, "{\"succeed\":" + delete(c, table, GSON.fromJson(body, int[].class)) + "}");
            } else {
                answer(ex, 200, GSON.toJson(insert(c, table, GSON.fromJson(body, Feature[].class))));
            }
        } catch (RuntimeException | SQLException e) {
            // 坏的请求体或字段名答 400，数据库错误答 500
            e.printStackTrace();
            answer(ex, e instanceof SQLException ? 500 : 400,
                    "{\"succeed\":false,\"error\":" + GSON.toJson(String.valueOf(e.getMessage())) + "}");
        }
    }

    /** 要素的列名（字段名，点再加 x、y） */
    private static List<String> columns(Feature f) {
        List<String> cols = new ArrayList<>();
        if (f.fieldNames != null) {
            for (String name : f.fieldNames) {
                if (name == null || !COLUMN.matcher(name).matches()) {
                    throw new IllegalArgumentException("bad field name: " + name);
                }
                cols.add(name);
            }
        }
        // Only a point's first coordinate pair is written, as columns x and y, and line geometries
        // are not stored at all, unlike iServer, which keeps each feature's whole geometry in its
        // dataset.
        if (isPoint(f)) {
            cols.add("x");
            cols.add("y");
        }
        return cols;
    }

    private static boolean isPoint(Feature f) {
        return f.geometry != null && f.geometry.type == GeometryType.POINT
                && f.geometry.points != null && f.geometry.points.length > 0;
    }

    /** 按列的顺序设参数：字段值为字符串（null 即 SQL NULL），点为 x、y */
    private static int bind(PreparedStatement ps, Feature f) throws SQLException {
        int i = 0;
        int n = f.fieldNames == null ? 0 : f.fieldNames.length;
        for (; i < n; i++) {
            ps.setString(i + 1, f.fieldValues != null && i < f.fieldValues.length ? f.fieldValues[i] : null);
        }
        if (isPoint(f)) {
            ps.setDouble(++i, f.geometry.points[0].x);
            ps.setDouble(++i, f.geometry.points[0].y);
        }
        return i;
    }

    private static List<Long> insert(Connection c, String table, Feature[] features) throws SQLException {
        List<Long> ids = new ArrayList<>();
        for (Feature f : features) {
            List<String> cols = columns(f);
            String sql = "INSERT INTO `" + table + "` (" + String.join(",", cols.stream().map(s -> "`" + s + "`").toList())
                    + ") VALUES (" + String.join(",", cols.stream().map(s -> "?").toList()) + ")";
            try (PreparedStatement ps = c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
                bind(ps, f);
                ps.executeUpdate();
                try (ResultSet rs = ps.getGeneratedKeys()) {
                    rs.next();
                    ids.add(rs.getLong(1));
                }
            }
        }
        return ids;
    }

    private static boolean update(Connection c, String table, Feature[] features) throws SQLException {
        boolean found = true;
        for (Feature f : features) {
            StringBuilder sql = new StringBuilder("UPDATE `" + table + "` SET `id`=`id`");
            for (String col : columns(f)) {
                sql.append(", `").append(col).append("`=?");
            }
            try (PreparedStatement ps = c.prepareStatement(sql.append(" WHERE `id`=?").toString())) {
                ps.setLong(bind(ps, f) + 1, f.geometry == null ? 0 : f.geometry.id);
                // Connector/J 默认答匹配的行数，值未变的行也算找到
                found &= ps.executeUpdate() == 1;
            }
        }
        return found;
    }

    private static boolean delete(Connection c, String table, int[] ids) throws SQLException {
        boolean found = true;
        try (PreparedStatement ps = c.prepareStatement("DELETE FROM `" + table + "` WHERE `id`=?")) {
            for (int id : ids) {
                ps.setLong(1, id);
                found &= ps.executeUpdate() == 1;
            }
        }
        return found;
    }

    private static void answer(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        System.out.println("  -> " + status + " " + json);
    }
}
