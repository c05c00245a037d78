// Replacement of the app's backend, which can't be had: a small HTTPS server (the JDK's HttpsServer) that
// answers every endpoint the app calls from state it keeps in memory, built from the files in stubs/server/data.
// Test scope only: the tests and the start run it in the same JVM as the app under Robolectric.
package com.pelterel.yueyou.tongxing.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelterel.yueyou.tongxing.tools.AESUtil;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * API on 127.0.0.1:8080 (/p/group/endpoint, hex AES bodies, plain JSON answers), downloads on 127.0.0.1:443
 * (province.json, the update file, uploaded avatars). The ports are bound once per JVM: Robolectric loads test
 * classes again in each sandbox's class loader, so the static helpers reach the instance that owns the ports
 * over HTTP (/__test/op) instead of through statics.
 */
public class MockBackend {
    /**
     * Key handed to AESUtil.DecryptHex in request() to open every API body; it is only passed
     * through, never read here.
     */
    static final String AES_KEY = "YOUR_AES_KEY_16B";
    /**
     * Prefix put before an avatar's path when userMoAvatar records the user's avatar URL;
     * download() serves the bytes under that same path.
     */
    static final String DOWNLOAD = "https://download.example";
    /**
     * Path at which download() answers with updateFile, honouring an open-ended Range header.
     */
    static final String UPDATE_PATH = "/app/update.apk";
    /**
     * Name of the JVM-wide system property that start() sets once the ports are bound, with the
     * bound ports as its value, "8080" or "8080,443"; being a system property rather than a static
     * field, every class loader's copy of this class sees it.
     */
    static final String STARTED = "mockbackend.ports";
    /**
     * Rows per page in page(): page 1 holds items 0 to 9, page 2 items 10 to 19.
     */
    static final int PAGE_SIZE = 10;
    static final Gson GSON = new Gson();
    /**
     * The one format for every stored time; because it is fixed-width with the most significant
     * field first, these strings sort in time order, which departed(), findTrips(), lastOrder, the
     * trip sort and withdrawalsPage rely on when they compare them with compareTo.
     */
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Type MAP = new TypeToken<Map<String, Object>>() {}.getType();
    static final Type RECORDS = new TypeToken<List<Map<String, String>>>() {}.getType();
    /**
     * Source of the six-digit SMS codes that getCode hands out.
     */
    static final Random RANDOM = new Random();

    /** endpoint -> group; the token calls are those the app sends with getParmsRequestBody(true). */
    static final Map<String, String> GROUPS = new HashMap<>();
    /**
     * Endpoints that request() serves without a token: for these u stays null, so their branches
     * in handle() never read it.
     */
    static final List<String> NO_TOKEN = Arrays.asList("getTime", "checkUpdate", "regionHotList", "lineList",
            "shareList", "getCode", "loginByCode", "loginByThird", "registerThird", "tripPage");
    static {
        // Each entry is "group:endpoint,..."; the loop below maps every endpoint to the text
        // before the colon, e.g. orderIn to "user/order", which api() turns into the only accepted
        // path /p/user/order/orderIn.
        String[] groups = {"comm:getTime,checkUpdate,provinceList,regionList,regionHotList,lineList,bankList,shareList",
                "login:getCode,loginByCode,loginByThird,registerThird,userQu,logout,userMo,userMoAvatar",
                "user/order:checkTrip,orderIn,orderQu,orderRe,orderMo,lastOrder,orderPage",
                "address:addressPage,addressIn,addressMo,addressRe,addressHisList,addressHisIn",
                "trip:tripPage,tripQu", "order/pay:heetoPay,withdrawals,withdrawalsPage,getByUserIdToCard"};
        for (String g : groups) {
            for (String e : g.substring(g.indexOf(':') + 1).split(",")) GROUPS.put(e, g.substring(0, g.indexOf(':')));
        }
    }

    // State of the instance that owns the ports (filled by load()).
    static Map<String, Object> comm;
    static String provinceJson;
    static byte[] updateFile;
    static List<Map<String, Object>> provinces;
    /**
     * Records kept as string maps and changed in place by handle(); orders, addresses, history and
     * withdrawals belong to a user through their "userId" field, while trips and lines are shared
     * by all users.
     */
    static List<Map<String, String>> lines, trips, users, addresses, history, orders, withdrawals;
    /**
     * version is what checkUpdate answers; codes maps a phone to its pending SMS code; tokens maps
     * a token to a userId; failing maps an endpoint to the msg of its one-shot failure set by
     * failNext.
     */
    static Map<String, String> version, codes, tokens, failing;
    /**
     * Uploaded avatar bytes, keyed by the path download() serves them under.
     */
    static Map<String, byte[]> avatars;
    /**
     * seq is one counter for the ids of users, addresses and orders and for avatar file names, so
     * no two of these ever share a number; load() restarts it at 1000. shifted counts the trips
     * tripTime has moved to later today.
     */
    static int seq, shifted;

    // ---------------------------------------------------------------- public API for tests and the start

    /** Binds 8080 (API) and 443 (downloads) once per JVM; later calls, from any class loader, do nothing. */
    public static synchronized void start() {
        // The check comes first so that repeat calls, such as the one admin() makes before every
        // helper, cost nothing; if binding 8080 fails, the property stays unset and the next call
        // tries again.
        if (System.getProperty(STARTED) != null) return;
        try {
            // State is loaded before any port is bound, so the very first request already finds it
            // filled.
            load();
            SSLContext tls = tls();
            serve(8080, tls, MockBackend::api);
            String ports = "8080";
            try {
                // Port 443 is tried on its own because binding it can be refused, for example as a
                // low port without privileges; the API stays usable without downloads.
                serve(443, tls, MockBackend::download);
                ports += ",443";
            } catch (IOException e) {
                System.out.println("[MockBackend] port 443 not available, no downloads: " + e);
            }
            // Set only after serve() has returned for each port, that is once the servers are
            // running.
            System.setProperty(STARTED, ports);
            System.out.println("[MockBackend] API on https://127.0.0.1:8080/p/<group>/<endpoint>"
                    + (ports.contains(",443") ? ", downloads on https://127.0.0.1:443/" : ""));
        } catch (IOException e) {
            throw new IllegalStateException("[MockBackend] port 8080 is taken by another process", e);
        }
    }

    /** Restores the initial state (data files, preset user, no codes, no tokens). */
    public static void reset() { admin("reset"); }

    /** The last SMS code "sent" to the phone, "" if none. */
    public static String lastCode(String phone) { return admin("code", "mobile", phone); }

    /** Logs the phone in as loginByCode would (registering it if new): {userId, token}. */
    public static String[] login(String phone) { return admin("login", "mobile", phone).split(","); }

    /** The balance of the phone's user, "" if unknown. */
    public static String balance(String phone) { return admin("balance", "mobile", phone); }

    /** What checkUpdate answers from now on (the data file holds 1 = the installed versionCode, no update). */
    public static void setVersion(int newVersion, String forceUpdate) {
        // Example: setVersion(2, "1") makes checkUpdate answer newVersion 2 with forceUpdate "1";
        // testOp turns an empty newVersion into 1 and an empty forceUpdate into "0".
        admin("version", "newVersion", "" + newVersion, "forceUpdate", forceUpdate);
    }

    /** Lets a trip depart now (orders on it become completable, lastOrder answers state 3). */
    public static void depart(String tripId) { admin("depart", "id", tripId); }

    /** The next call of the endpoint answers code 1 with msg (say, the SMS gateway is down), once. */
    public static void failNext(String endpoint, String msg) { admin("fail", "endpoint", endpoint, "msg", msg); }

    /** Sets an order's status as the backend's own jobs do, e.g. "3" (unpaid). */
    public static void setOrderStatus(String orderId, String status) { admin("status", "id", orderId, "status", status); }

    /**
     * Runs a /__test/ operation on whichever copy of this class owns the ports; kv holds name,
     * value pairs for the query, so ("id", "1001") becomes "?id=1001&". A 200 answer's text is
     * returned; a Fail in testOp comes back as 400 and is thrown here with its message.
     */
    static String admin(String op, String... kv) {
        // Starting first lets a test call any helper without starting the server itself.
        start();
        try {
            StringBuilder u = new StringBuilder("https://127.0.0.1:8080/__test/" + op + "?");
            for (int i = 0; i < kv.length; i += 2) u.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
            // The call goes over TLS back into this JVM and depends on the JVM's trust store
            // accepting the certificate from backend.p12.
            HttpURLConnection c = (HttpURLConnection) new URL(u.toString()).openConnection();
            try (InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream()) {
                String text = new String(in.readAllBytes(), UTF_8);
                if (c.getResponseCode() != 200) throw new IllegalStateException(text);
                return text;
            }
        } catch (IOException e) {
            throw new IllegalStateException("[MockBackend] " + op, e);
        }
    }

    // ---------------------------------------------------------------- state

    static void load() {
        // Rebuilds every piece of state from the data files; reset calls it too, so each field is
        // assigned anew rather than added to. comm is read first because version and a new user's
        // starting balance come from it, and trips are built before orders because each preset
        // order looks up its trip by scheduleId.
        comm = GSON.fromJson(text("comm.json"), MAP);
        provinceJson = text("province.json");
        provinces = GSON.fromJson(provinceJson, new TypeToken<List<Map<String, Object>>>() {}.getType());
        updateFile = bytes("update.apk");
        // The round trip through JSON turns comm's version object into a mutable HashMap of
        // strings, which testOp changes in place.
        version = GSON.fromJson(GSON.toJson(comm.get("version")), new TypeToken<HashMap<String, String>>() {}.getType());
        Map<String, Object> t = GSON.fromJson(text("trips.json"), MAP);
        Map<String, Object> s = GSON.fromJson(text("state.json"), MAP);
        lines = records(t, "lines");
        List<Map<String, String>> drivers = records(t, "drivers");
        trips = new ArrayList<>();
        shifted = 0;
        // Each template names a line by id and a driver by position in the drivers list; the trip
        // starts as a copy of that driver's record and takes its places, fee and discount from the
        // line, so two trips of one driver never share a map.
        for (Map<String, String> tpl : records(t, "trips")) {
            Map<String, String> line = find(lines, "id", tpl.get("line"));
            Map<String, String> trip = new LinkedHashMap<>(drivers.get(Integer.parseInt(tpl.get("driver"))));
            trip.put("id", tpl.get("id"));
            trip.put("startCity", line.get("beginCity"));
            trip.put("startRegion", line.get("beginRegion"));
            trip.put("endCity", line.get("endCity"));
            trip.put("endRegion", line.get("endRegion"));
            trip.put("beginning", place(line.get("beginCity"), line.get("beginRegion"), line.get("beginStreet")));
            trip.put("terminal", place(line.get("endCity"), line.get("endRegion"), line.get("endStreet")));
            trip.put("startTime", tripTime(Integer.parseInt(tpl.get("day")), tpl.get("time")));
            trip.put("fee", line.get("officialFee"));
            trip.put("saving", line.get("discount"));
            for (String k : new String[]{"passagerTotal", "passagerCount", "channel", "remark"}) trip.put(k, tpl.get(k));
            trips.add(trip);
        }
        // Sorting the formatted start times puts trips in departure order, the order tripPage
        // lists them in.
        trips.sort((a, b) -> a.get("startTime").compareTo(b.get("startTime")));
        // Ids handed out from here start at 1001, so preset orders and users made after a reset
        // get the same ids every time.
        seq = 1000;
        users = records(s, "users");
        addresses = records(s, "addresses");
        history = records(s, "history");
        withdrawals = records(s, "withdrawals");
        // A stored withdrawal holds a day offset and a time of day, which become a full createTime
        // relative to today; day -1 with "09:30:00" becomes yesterday at 09:30:00.
        for (Map<String, String> w : withdrawals) w.put("createTime", at(Integer.parseInt(w.remove("day")), w.remove("time")));
        orders = new ArrayList<>();
        for (Map<String, String> p : records(s, "orders")) {
            Map<String, String> trip = find(trips, "id", p.get("scheduleId"));
            // A preset order is built like a new one, with its creation put one day before its
            // trip departs; putAll then lets the file's own fields (status, userId and any others
            // it gives) override the computed ones.
            Map<String, String> o = newOrder(p.get("userId"), trip, Integer.parseInt(p.get("passagerCount")),
                    trip.get("beginning"), trip.get("terminal"), LocalDateTime.parse(trip.get("startTime"), DT).minusDays(1));
            o.putAll(p);
            orders.add(o);
        }
        // Codes, tokens, pending failures and avatars are all emptied, so after a reset every
        // earlier token answers code 3.
        codes = new HashMap<>();
        tokens = new HashMap<>();
        failing = new HashMap<>();
        avatars = new HashMap<>();
    }

    /**
     * Turns the JSON array under key into a list of string maps by writing it back out and parsing
     * it with the RECORDS type.
     */
    static List<Map<String, String>> records(Map<String, Object> file, String key) {
        return GSON.fromJson(GSON.toJson(file.get(key)), RECORDS);
    }

    /**
     * Looks on the classpath under /data/ first and falls back to stubs/server/data relative to
     * the working directory; a file found in neither place ends in IllegalStateException.
     */
    static byte[] bytes(String name) {
        try (InputStream in = MockBackend.class.getResourceAsStream("/data/" + name)) {
            return in != null ? in.readAllBytes() : Files.readAllBytes(new File("stubs/server/data/" + name).toPath());
        } catch (IOException e) {
            throw new IllegalStateException("[MockBackend] data file " + name, e);
        }
    }

    /** A data file without its leading // comment lines. */
    static String text(String name) { return new String(bytes(name), UTF_8).replaceAll("(?m)^//.*\r?\n", ""); }

    /**
     * Joins the non-empty parts with "-": ("X", "", "Y") gives "X-Y", so a missing street leaves
     * no stray dash.
     */
    static String place(String... parts) {
        List<String> l = new ArrayList<>();
        for (String p : parts) if (p != null && !p.isEmpty()) l.add(p);
        return String.join("-", l);
    }

    /** day relative to today; a trip of today whose time has passed moves to later today (an hour on, then every 30 min). */
    static String tripTime(int day, String time) {
        LocalDateTime t = LocalDate.now().plusDays(day).atTime(LocalTime.parse(time));
        LocalDateTime now = LocalDateTime.now();
        // Only today's trips that have already passed are moved. With now at 14:20 and two
        // templates at 08:00, the first becomes 15:20 and the second 15:50, each truncated to the
        // minute.
        if (day == 0 && !t.isAfter(now)) {
            t = now.plusMinutes(60 + 30 * shifted++).truncatedTo(ChronoUnit.MINUTES);
            // Late in the evening the shift could land on tomorrow (23:10 plus 60 minutes), so the
            // trip is kept today at 23:59 instead.
            if (!t.toLocalDate().equals(now.toLocalDate())) t = now.toLocalDate().atTime(23, 59);
        }
        return t.format(DT);
    }

    /**
     * A day offset from today plus a time of day, in DT form; load() uses it for preset
     * withdrawals.
     */
    static String at(int day, String time) { return LocalDate.now().plusDays(day).atTime(LocalTime.parse(time)).format(DT); }

    /**
     * The current time in DT form, the string that departed() and new records compare against.
     */
    static String now() { return LocalDateTime.now().format(DT); }

    /**
     * Linear search for the first record whose field equals value, or null; a record without the
     * field never matches, even when value is null.
     */
    static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> r : list) if (r.get(key) != null && r.get(key).equals(value)) return r;
        return null;
    }

    /**
     * The records of list that belong to u, in list order; u must not be null, which request()
     * ensures for every endpoint outside NO_TOKEN.
     */
    static List<Map<String, String>> mine(List<Map<String, String>> list, Map<String, String> u) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> r : list) if (u.get("userId").equals(r.get("userId"))) l.add(r);
        return l;
    }

    // ---------------------------------------------------------------- HTTPS

    /** The server's certificate, data/backend.p12, names each host of stubs/hosts; the JVMs that run the app
     *  trust it through -Djavax.net.ssl.trustStore (surefire's argLine). */
    static SSLContext tls() throws IOException {
        // The key manager serves the certificate from backend.p12 opened with its password; the
        // two null arguments to init leave trust managers and randomness at the JDK defaults.
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(new java.io.ByteArrayInputStream(bytes("backend.p12")), "mockbackend".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "mockbackend".toCharArray());
            // Naming the SunJSSE provider selects the JDK's own TLS implementation, whatever the
            // provider order is at the time.
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(kmf.getKeyManagers(), null, null);
            ctx.createSSLEngine(); // sets up the JDK's TLS tables before Robolectric puts Conscrypt first
            return ctx;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * HttpsServer.create binds the address at once, so a taken or refused port throws IOException
     * here before any handler is set up.
     */
    static void serve(int port, SSLContext tls, HttpHandler handler) throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        // One context takes every path; a handler that throws anything is answered with 500 and
        // the exception text, so the app's request never hangs.
        server.createContext("/", ex -> {
            try {
                handler.handle(ex);
            } catch (Throwable e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
            }
        });
        // started from a daemon thread so that its dispatcher thread is a daemon too and the JVM can end
        Thread t = new Thread(server::start);
        t.setDaemon(true);
        t.start();
        try {
            // Joining waits until server.start has returned, so the caller goes on only once the
            // server is running.
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A zero-length body is announced as -1, which HttpExchange takes as no body at all; closing
     * the stream in every case ends the exchange.
     */
    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static void api(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] raw = ex.getRequestBody().readAllBytes();
        int status = 200;
        String out;
        // Every read and change of state happens under the class lock, so requests arriving
        // together see one consistent state; API answers are written after the lock is released,
        // /__test/ answers while it is held.
        synchronized (MockBackend.class) {
            if (path.startsWith("/__test/")) {
                try {
                    // The text after "/__test/" names the op; a Fail it throws becomes HTTP 400
                    // with its message, which admin() turns into an exception.
                    out = testOp(path.substring(8), query(ex.getRequestURI().getRawQuery()));
                } catch (Fail f) {
                    status = 400;
                    out = f.getMessage();
                }
                send(ex, status, "text/plain; charset=utf-8", out.getBytes(UTF_8));
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            Map<String, Object> answer;
            // The endpoint must be known and sit under its own group: "/p/comm/getTime" passes,
            // while "/p/user/order/getTime" or an unknown name gets HTTP 404 with code "404".
            if (GROUPS.containsKey(name) && path.equals("/p/" + GROUPS.get(name) + "/" + name)) {
                try {
                    // A failure set by failNext is used up here, before decryption and the token
                    // check, so that call answers code 1 with its msg even with a bad token.
                    if (failing.containsKey(name)) throw new Fail("1", failing.remove(name));
                    answer = request(name, raw, ex.getRequestHeaders().getFirst("Content-Type"));
                } catch (Fail f) {
                    // Refusals still answer HTTP 200; the app learns of them from the JSON code
                    // and msg.
                    answer = f.answer;
                }
            } else {
                status = 404;
                answer = new Fail("404", "接口不存在").answer;
            }
            out = GSON.toJson(answer);
            // Each API call is logged on standard output with the code and msg it answered.
            System.out.println("[MockBackend] " + path + " -> " + answer.get("code") + " " + answer.get("msg"));
        }
        send(ex, status, "application/json; charset=utf-8", out.getBytes(UTF_8));
    }

    /**
     * Serves three kinds of file; anything else is looked up as an avatar by its path, so an
     * unknown path finds null and gets 404.
     */
    static void download(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        String type = "application/octet-stream";
        synchronized (MockBackend.class) {
            // Both province.json paths give the same text, loaded from the data file.
            if (path.equals("/txsfc/uploadImgs/province.json") || path.equals("/files/uploadImgs/province.json")) {
                body = provinceJson.getBytes(UTF_8);
                type = "application/json; charset=utf-8";
            } else if (path.equals(UPDATE_PATH)) {
                body = updateFile;
                type = "application/vnd.android.package-archive";
            } else {
                body = avatars.get(path);
                type = "image/jpeg";
            }
        }
        if (body == null) {
            send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            return;
        }
        // "bytes=N-" (the update download's RANGE header): the rest of the file from N
        String range = ex.getRequestHeaders().getFirst("Range");
        // Only the open-ended form counts: "bytes=100-" on a 1000-byte file answers 206 with bytes
        // 100 to 999 and "Content-Range: bytes 100-999/1000"; any other Range, or a start at or
        // past the end, gets the whole file with 200.
        int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : -1;
        if (from >= 0 && from < body.length) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            send(ex, 206, type, Arrays.copyOfRange(body, from, body.length));
            return;
        }
        send(ex, 200, type, body);
    }

    /**
     * Splits a raw query on "&" and decodes each value as UTF-8 while keys stay as sent; a pair
     * without "=" or with an empty name is dropped, and a null query gives an empty map.
     */
    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return q;
    }

    /** Text fields as String, file parts as byte[]. */
    static Map<String, Object> multipart(byte[] raw, String contentType) {
        // The boundary is what follows "boundary=" in the content type, quotes removed, with the
        // "--" it carries in the body put in front.
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        Map<String, Object> parts = new HashMap<>();
        // ISO-8859-1 maps each byte to one char and back, so a file part's binary bytes survive
        // the split unchanged; text parts are decoded as UTF-8 only afterwards.
        for (String part : new String(raw, ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            // A piece with no blank line ending its headers, or with no name="..." inside those
            // headers, such as the preamble or the closing "--" piece, is skipped.
            if (h < 0 || !name.find() || name.start() > h) continue;
            String value = part.substring(h + 4);
            // The CRLF in front of the next boundary belongs to the delimiter, not to the value,
            // so it is cut off.
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            byte[] b = value.getBytes(ISO_8859_1);
            parts.put(name.group(1), part.substring(0, h).contains("filename=") ? b : new String(b, UTF_8));
        }
        return parts;
    }

    /** A mistake: the answer carries a non-zero code and the msg. */
    static class Fail extends RuntimeException {
        /**
         * The JSON answer api() sends for this refusal, code first and then msg.
         */
        final Map<String, Object> answer = new LinkedHashMap<>();

        Fail(String code, String msg) {
            // No stack trace is filled in and suppression is off, since Fail only carries an
            // answer out of the handlers and is never logged.
            super(msg, null, false, false);
            answer.put("code", code);
            answer.put("msg", msg);
        }
    }

    /**
     * A success answer: code "0" and an empty msg, then the name, value pairs of kv, which may
     * replace msg as getCode's answer does.
     */
    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "0");
        m.put("msg", "");
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * A parameter trimmed, with a missing one read as ""; need and phone build on it.
     */
    static String s(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v.trim();
    }

    /**
     * A missing or blank parameter fails with code 1, naming the key.
     */
    static String need(Map<String, String> q, String key) {
        String v = s(q, key);
        if (v.isEmpty()) throw new Fail("1", "参数" + key + "不能为空");
        return v;
    }

    /**
     * Accepts exactly eleven digits starting with 1; anything else, a missing value included,
     * fails with code 1.
     */
    static String phone(Map<String, String> q, String key) {
        String v = s(q, key);
        if (!v.matches("1\\d{10}")) throw new Fail("1", "手机号码格式不正确");
        return v;
    }

    /**
     * Two decimals in the US locale, so the separator is always a dot; the tiny 1e-9 added first
     * lets a result that floating point left just under a half cent round up. money(12.5) gives
     * "12.50".
     */
    static String money(double v) { return String.format(Locale.US, "%.2f", v + 1e-9); }

    /**
     * An empty value counts as 1, so a missing passagerCount means one seat; a non-numeric value
     * throws NumberFormatException, which serve() answers with 500.
     */
    static int number(String v) { return Integer.parseInt(v.isEmpty() ? "1" : v); }

    /**
     * Copies only the named fields, with "" for any the record lacks, so answers carry fixed keys
     * and never null.
     */
    static Map<String, String> pick(Map<String, String> r, String... keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, r.get(k) == null ? "" : r.get(k));
        return m;
    }

    /**
     * Without currentPage the whole list comes back; with it, page p holds items (p-1)*10 to
     * p*10-1, so with 23 items page 3 gives the last 3 and page 5 an empty list.
     */
    static <T> List<T> page(List<T> all, Map<String, String> q) {
        if (!q.containsKey("currentPage")) return all;
        int p = number(s(q, "currentPage"));
        int from = Math.min((p - 1) * PAGE_SIZE, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + PAGE_SIZE, all.size())));
    }

    // ---------------------------------------------------------------- the endpoints

    static Map<String, Object> request(String name, byte[] raw, String contentType) {
        // Every API body is hex text of an AES-encrypted JSON object of string fields; in a
        // multipart upload that text is the "body" part and the file's bytes are the "file" part.
        byte[] file = null;
        TreeMap<String, String> q;
        try {
            String hex = new String(raw, UTF_8);
            if (contentType != null && contentType.startsWith("multipart/")) {
                Map<String, Object> parts = multipart(raw, contentType);
                hex = (String) parts.get("body");
                file = (byte[]) parts.get("file");
            }
            // Bad hex, a wrong key or malformed JSON all land in the catch below and answer code
            // 2.
            q = GSON.fromJson(AESUtil.DecryptHex(hex.trim(), AES_KEY), new TypeToken<TreeMap<String, String>>() {}.getType());
            // A body that decrypts to JSON null leaves q null; calling size() throws at this
            // point, so that case too answers code 2 instead of failing later.
            q.size();
        } catch (Exception e) {
            throw new Fail("2", "请求数据无法解密");
        }
        // sign is taken out before the check, so the signature is computed over the other fields
        // alone, as Tools.getEncodeSign receives them.
        String sign = q.remove("sign");
        if (sign == null || !sign.equals(Tools.getEncodeSign(q))) throw new Fail("2", "签名错误");
        Map<String, String> u = null;
        // Outside NO_TOKEN the token must map to a userId still present in users; after logout, a
        // later login of the same user or a reset, it answers code 3.
        if (!NO_TOKEN.contains(name)) {
            String userId = tokens.get(s(q, "token"));
            u = userId == null ? null : find(users, "userId", userId);
            if (u == null) throw new Fail("3", "登陆失效");
        }
        return handle(name, q, u, file);
    }

    /**
     * Dispatches on the endpoint name with the decrypted fields q, the caller u (null for NO_TOKEN
     * endpoints) and any uploaded file; it returns ok(...) answers and throws Fail for every
     * refusal, which api() turns into the answer.
     */
    static Map<String, Object> handle(String name, Map<String, String> q, Map<String, String> u, byte[] file) {
        switch (name) {
            // ---- /p/comm/
            case "getTime":
                return ok("ts", String.valueOf(System.currentTimeMillis()));
            case "checkUpdate": {
                Map<String, Object> r = ok();
                r.putAll(version);
                // newVersion goes out as a number while the other version fields stay strings.
                r.put("newVersion", Integer.parseInt(version.get("newVersion")));
                return r;
            }
            case "provinceList": {
                List<Map<String, String>> l = new ArrayList<>();
                for (int i = 0; i < provinces.size(); i++) {
                    Map<String, String> p = new LinkedHashMap<>();
                    // Province codes are 1-based positions in province.json; regionList reads a
                    // code back as position code - 1.
                    p.put("provinceCode", String.valueOf(i + 1));
                    p.put("provinceName", (String) provinces.get(i).get("name"));
                    l.add(p);
                }
                return ok("data", l);
            }
            case "regionList": {
                int code = Integer.parseInt(need(q, "provinceCode"));
                List<Map<String, String>> l = new ArrayList<>();
                List<?> cities = (List<?>) provinces.get(code - 1).get("city");
                for (int i = 0; i < cities.size(); i++) {
                    Map<String, String> c = new LinkedHashMap<>();
                    // A region id is the province code followed by a two-digit position, so the
                    // first city of province 3 is "301".
                    c.put("id", code + String.format("%02d", i + 1));
                    c.put("regionName", (String) ((Map<?, ?>) cities.get(i)).get("name"));
                    l.add(c);
                }
                return ok("data", l);
            }
            case "regionHotList": {
                List<Map<String, String>> l = new ArrayList<>();
                for (Object c : (List<?>) comm.get("hotCities")) l.add(Collections.singletonMap("cityName", (String) c));
                return ok("data", l);
            }
            case "lineList":
                return ok("data", lines);
            case "bankList":
                return ok("data", comm.get("banks"));
            case "shareList":
                return ok("data", comm.get("share"));

            // ---- /p/login/
            case "getCode": {
                String mobile = phone(q, "mobile");
                // Six digits with leading zeros kept, so 42 becomes "000042"; a new request
                // replaces the phone's earlier code.
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                codes.put(mobile, code);
                System.out.println("[MockBackend] SMS code for " + mobile + ": " + code);
                return ok("msg", "验证码已发送");
            }
            case "loginByCode": {
                String mobile = phone(q, "mobile");
                // checkCode uses the code up, so it logs in only once; an unknown phone is
                // registered on the spot and the answer marks the user as new.
                checkCode(mobile, q);
                Map<String, String> user = find(users, "mobile", mobile);
                return ok("data", login(user == null ? newUser(mobile, "", "") : user, user == null));
            }
            case "loginByThird": {
                Map<String, String> user = find(users, "openId", need(q, "openId"));
                // Code 8 tells the app that this third-party account has no phone bound yet, which
                // registerThird then supplies.
                if (user == null) throw new Fail("8", "该账号尚未绑定手机号");
                return ok("data", login(user, false));
            }
            case "registerThird": {
                String mobile = phone(q, "mobile");
                String openId = need(q, "openId");
                checkCode(mobile, q);
                Map<String, String> user = find(users, "mobile", mobile);
                boolean fresh = user == null;
                // For an existing user the name and photo are taken from the request only where
                // still empty; the openId is bound either way.
                if (fresh) user = newUser(mobile, s(q, "userName"), s(q, "headPhotoPath"));
                if (user.get("userName").isEmpty()) user.put("userName", s(q, "userName"));
                if (user.get("headPhotoPath").isEmpty()) user.put("headPhotoPath", s(q, "headPhotoPath"));
                user.put("openId", openId);
                return ok("data", login(user, fresh));
            }
            case "userQu":
                return ok("data", pick(u, "userId", "mobile", "userName", "avatar", "headPhotoPath", "blance"));
            case "logout":
                // Drops the token sent with the call, which answers code 3 from then on.
                tokens.remove(s(q, "token"));
                return ok();
            case "userMo": {
                String userName = need(q, "userName");
                // length() counts UTF-16 units, so each Chinese character counts as one of the 16.
                if (userName.length() > 16) throw new Fail("1", "昵称不能超过16个字");
                u.put("userName", userName);
                return ok();
            }
            case "userMoAvatar": {
                // seq makes every upload's path new, so the avatar URL changes with each upload;
                // the bytes come from the "file" part, and a request without one stores null,
                // which download() answers with 404.
                String path = "/avatar/" + u.get("userId") + "-" + (++seq) + ".jpg";
                avatars.put(path, file);
                u.put("avatar", DOWNLOAD + path);
                return ok();
            }

            // ---- /p/address/
            case "addressHisList": {
                List<Map<String, String>> l = new ArrayList<>();
                for (Map<String, String> h : mine(history, u)) l.add(pick(h, "address", "city", "region", "street", "latitude", "longitude"));
                return ok("data", l);
            }
            case "addressHisIn": {
                // Fields are picked before need checks the address, so absent optional fields are
                // stored as "".
                Map<String, String> h = pick(q, "address", "city", "region", "street", "latitude", "longitude");
                need(q, "address");
                // An earlier entry with the same address is removed and the new one put first, so
                // history holds each address once, newest first.
                history.removeIf(r -> u.get("userId").equals(r.get("userId")) && h.get("address").equals(r.get("address")));
                h.put("userId", u.get("userId"));
                history.add(0, h);
                return ok();
            }
            case "addressPage": {
                List<Map<String, String>> l = new ArrayList<>();
                // addressIn adds at the front, so the newest address leads the first page.
                for (Map<String, String> a : page(mine(addresses, u), q)) {
                    l.add(pick(a, "id", "name", "mobile", "address", "city", "region", "street", "latitude", "longitude"));
                }
                return ok("data", Collections.singletonMap("page", l));
            }
            case "addressIn": {
                Map<String, String> a = addressFields(q);
                a.put("id", String.valueOf(++seq));
                a.put("userId", u.get("userId"));
                addresses.add(0, a);
                return ok();
            }
            case "addressMo":
                // Only the caller's own address can change; putAll replaces the eight address
                // fields and keeps id and userId.
                myAddress(q, u).putAll(addressFields(q));
                return ok();
            case "addressRe":
                addresses.remove(myAddress(q, u));
                return ok();

            // ---- /p/trip/
            case "tripPage":
                return ok("data", Collections.singletonMap("page", page(findTrips(q), q)));
            case "tripQu":
                return ok("data", trip(need(q, "id")));

            // ---- /p/user/order/
            case "checkTrip": {
                boolean unpaid = false;
                // "02" reports that the user has an order still at status "0", "01" that there is
                // none.
                for (Map<String, String> o : mine(orders, u)) unpaid |= "0".equals(o.get("status"));
                return ok("data", Collections.singletonMap("code", unpaid ? "02" : "01"));
            }
            case "orderIn":
                return ok("data", Collections.singletonMap("id", orderIn(q, u).get("id")));
            case "orderQu": {
                Map<String, String> view = view(myOrder(q, "id", u), false);
                // The caller's current balance is added to the order's view.
                view.put("blance", u.get("blance"));
                return ok("data", view);
            }
            case "orderRe": {
                Map<String, String> o = myOrder(q, "orderId", u);
                String inStatus = need(q, "inStatus");
                String status = o.get("status");
                // Only orders at status "0" or "1" can be cancelled, a paid one only before its
                // trip departs; its fee then returns to the balance, so a balance of 20.00 and a
                // fee of 35.00 give 55.00.
                if (!status.equals("0") && !status.equals("1")) throw new Fail("1", "订单不可取消");
                if (status.equals("1") && departed(trip(o.get("scheduleId")))) throw new Fail("1", "车辆已发车，订单不可取消");
                if (status.equals("1")) u.put("blance", money(Double.parseDouble(u.get("blance")) + Double.parseDouble(o.get("fee"))));
                Map<String, String> t = trip(o.get("scheduleId"));
                // The order's seats go back to the trip, whatever status the client asks for in
                // inStatus.
                t.put("passagerCount", String.valueOf(Integer.parseInt(t.get("passagerCount")) - Integer.parseInt(o.get("passagerCount"))));
                o.put("status", inStatus);
                return ok();
            }
            case "orderMo": {
                Map<String, String> o = myOrder(q, "orderId", u);
                // Only a paid order ("1") can be moved on, to whatever status the client sends.
                if (!"1".equals(o.get("status"))) throw new Fail("1", "订单不可完成");
                o.put("status", need(q, "status"));
                return ok();
            }
            case "lastOrder": {
                Map<String, String> last = null;
                for (Map<String, String> o : mine(orders, u)) {
                    // Keeps the paid order whose trip departs earliest, comparing the formatted
                    // start times as strings.
                    if ("1".equals(o.get("status")) && (last == null
                            || trip(o.get("scheduleId")).get("startTime").compareTo(trip(last.get("scheduleId")).get("startTime")) < 0)) {
                        last = o;
                    }
                }
                return last == null ? ok() : ok("data", view(last, true));
            }
            case "orderPage": {
                List<Map<String, String>> l = new ArrayList<>();
                // Orders are stored oldest first, so adding each at index 0 lists the newest first
                // before paging.
                for (Map<String, String> o : mine(orders, u)) l.add(0, view(o, false));
                return ok("data", page(l, q));
            }

            // ---- /p/order/pay/
            case "heetoPay": {
                Map<String, String> o = myOrder(q, "orderId", u);
                String payType = need(q, "payType");
                if (!"0".equals(o.get("status"))) throw new Fail("1", "订单已支付或已取消");
                // The payment window is five minutes from createTime: an order created at 10:00:00
                // can no longer be paid after 10:05:00.
                if (LocalDateTime.parse(o.get("createTime"), DT).plusMinutes(5).isBefore(LocalDateTime.now())) {
                    throw new Fail("1", "订单支付超时");
                }
                double fee = Double.parseDouble(o.get("fee"));
                double balance = Double.parseDouble(u.get("blance"));
                if (payType.equals("0")) {
                    // payType "0" pays from the balance: 30.00 paying a 12.50 fee leaves 17.50 and
                    // marks the order paid.
                    if (balance < fee) throw new Fail("1", "账户余额不足");
                    u.put("blance", money(balance - fee));
                    o.put("status", "1");
                    return ok();
                }
                // online: the plugin's order (Heepay takes what the balance does not cover)
                Map<String, String> d = new LinkedHashMap<>();
                // Any other payType leaves the order at status "0" here; the answer carries a
                // fresh random tid, the order number as bn and a fixed aid for the payment plugin.
                d.put("tid", UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US));
                d.put("aid", "1664502");
                d.put("bn", o.get("orderNumber"));
                d.put("paySerial", "HP" + o.get("orderNumber"));
                return ok("data", d);
            }
            case "getByUserIdToCard": {
                List<Map<String, String>> mine = mine(withdrawals, u);
                // The card details of the user's most recent withdrawal, or an answer without data
                // for a user with none.
                return mine.isEmpty() ? ok() : ok("data", pick(mine.get(mine.size() - 1),
                        "bankCard", "realName", "bankType", "provinceName", "cityName", "addrName"));
            }
            case "withdrawals": {
                Map<String, String> w = pick(q, "bankType", "bankCard", "realName", "fee", "provinceName", "cityName", "addrName");
                for (String k : new String[]{"bankType", "bankCard", "realName", "fee", "provinceName", "cityName", "addrName"}) {
                    // Every field is required, and all withdrawal refusals use code 32.
                    if (w.get(k).isEmpty()) throw new Fail("32", "请填写完整的提现信息");
                }
                if (!w.get("bankCard").matches("\\d{12,19}")) throw new Fail("32", "银行卡号不正确");
                // The amount must be a plain number with at most two decimals: "12.5" passes,
                // "12.555" and "-5" fail.
                if (!w.get("fee").matches("\\d+(\\.\\d{1,2})?")) throw new Fail("32", "提现金额格式不正确");
                double fee = Double.parseDouble(w.get("fee"));
                double balance = Double.parseDouble(u.get("blance"));
                if (fee < 10) throw new Fail("32", "提现金额不能低于10元");
                // The 1e-9 slack lets the whole balance be withdrawn when floating point leaves it
                // a hair below fee; a fee of 25 on a balance of 25.00 leaves 0.00.
                if (fee > balance + 1e-9) throw new Fail("32", "可提现余额不足");
                u.put("blance", money(balance - fee));
                w.put("fee", money(fee));
                w.put("userId", u.get("userId"));
                w.put("createTime", now());
                // A new withdrawal starts at status "1" with an empty remark.
                w.put("status", "1");
                w.put("remark", "");
                withdrawals.add(w);
                return ok();
            }
            case "withdrawalsPage": {
                String from = s(q, "startTime");
                String to = s(q, "endTime");
                // endTime is cut to its date and moved to the next day as an exclusive bound, so
                // an endTime on day D covers all of day D; startTime is compared as sent.
                if (!to.isEmpty()) to = LocalDate.parse(to.substring(0, 10)).plusDays(1).toString();
                List<Map<String, String>> l = new ArrayList<>();
                double total = 0;
                for (Map<String, String> w : mine(withdrawals, u)) {
                    String t = w.get("createTime");
                    // createTime strings compare in time order, so this keeps withdrawals from
                    // startTime up to, but not including, the day after endTime.
                    if ((!from.isEmpty() && t.compareTo(from) < 0) || (!to.isEmpty() && t.compareTo(to) >= 0)) continue;
                    l.add(0, pick(w, "status", "createTime", "fee", "remark"));
                    // totalFee adds every matching withdrawal except those at status "4", and
                    // totalResult counts all matches; both are taken before page() cuts the list.
                    if (!"4".equals(w.get("status"))) total += Double.parseDouble(w.get("fee"));
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("totalResult", String.valueOf(l.size()));
                d.put("totalFee", money(total));
                d.put("page", page(l, q));
                return ok("data", d);
            }
        }
        // Reached only for a name that no case above handles.
        throw new Fail("404", "接口不存在");
    }

    // ---------------------------------------------------------------- endpoint helpers

    static void checkCode(String mobile, Map<String, String> q) {
        // A wrong code keeps the pending one so the user may try again; a right one is removed, so
        // each code works once.
        String code = need(q, "code");
        if (!code.equals(codes.get(mobile))) throw new Fail("1", "验证码错误");
        codes.remove(mobile);
    }

    /**
     * Adds a user with the next seq id, the given name and photo, empty avatar and openId, and a
     * starting balance equal to comm's redEnvelope amount.
     */
    static Map<String, String> newUser(String mobile, String userName, String headPhotoPath) {
        Map<String, String> u = new LinkedHashMap<>();
        u.put("userId", String.valueOf(++seq));
        u.put("mobile", mobile);
        u.put("userName", userName);
        u.put("avatar", "");
        u.put("headPhotoPath", headPhotoPath);
        u.put("blance", (String) comm.get("redEnvelope")); // the red envelope a new user gets (randNumber)
        u.put("openId", "");
        users.add(u);
        return u;
    }

    /** One device at a time: the user's earlier tokens answer code 3 from now on. */
    static Map<String, String> login(Map<String, String> u, boolean fresh) {
        tokens.values().removeIf(u.get("userId")::equals);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.get("userId"));
        Map<String, String> d = new LinkedHashMap<>();
        d.put("token", token);
        d.put("userId", u.get("userId"));
        // register "1" with randNumber set to the redEnvelope amount tells the app the account was
        // just created; an existing user gets "0" and "0.00".
        d.put("register", fresh ? "1" : "0");
        d.put("randNumber", fresh ? (String) comm.get("redEnvelope") : "0.00");
        return d;
    }

    /**
     * Requires a name, a valid mobile and an address, then copies the address fields, with "" for
     * any of the optional city, region, street and coordinates.
     */
    static Map<String, String> addressFields(Map<String, String> q) {
        need(q, "name");
        phone(q, "mobile");
        need(q, "address");
        return pick(q, "name", "mobile", "address", "city", "region", "street", "latitude", "longitude");
    }

    static Map<String, String> myAddress(Map<String, String> q, Map<String, String> u) {
        // Searching only the caller's addresses means another user's id answers code 1 as if
        // absent, and that address stays untouched.
        Map<String, String> a = find(mine(addresses, u), "id", need(q, "id"));
        if (a == null) throw new Fail("1", "地址不存在");
        return a;
    }

    /**
     * Throws code 1 when no trip has the id, so callers never receive null.
     */
    static Map<String, String> trip(String id) {
        Map<String, String> t = find(trips, "id", id);
        if (t == null) throw new Fail("1", "行程不存在");
        return t;
    }

    /**
     * True from the start time on, compared as strings: a trip at 10:00:00 counts as departed at
     * 10:00:00 exactly.
     */
    static boolean departed(Map<String, String> trip) { return trip.get("startTime").compareTo(now()) <= 0; }

    /**
     * Seats left: passagerTotal 4 with passagerCount 3 leaves 1.
     */
    static int free(Map<String, String> trip) {
        return Integer.parseInt(trip.get("passagerTotal")) - Integer.parseInt(trip.get("passagerCount"));
    }

    static List<Map<String, String>> findTrips(Map<String, String> q) {
        // startCity is required; endCity, the regions and the day narrow the search only when
        // given.
        String startCity = need(q, "startCity"), endCity = s(q, "endCity");
        String startRegion = s(q, "startRegion"), endRegion = s(q, "endRegion"), day = s(q, "startTime");
        int count = number(s(q, "passagerCount"));
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> t : trips) {
            String time = t.get("startTime");
            if (!startCity.equals(t.get("startCity")) || (!endCity.isEmpty() && !endCity.equals(t.get("endCity")))) continue;
            // A trip with an empty region matches any requested region, and an empty requested
            // region matches every trip.
            if (!startRegion.isEmpty() && !t.get("startRegion").isEmpty() && !startRegion.equals(t.get("startRegion"))) continue;
            if (!endRegion.isEmpty() && !t.get("endRegion").isEmpty() && !endRegion.equals(t.get("endRegion"))) continue;
            // Departed trips, and trips with fewer free seats than the requested count (1 when
            // none is given), are never listed.
            if (departed(t) || free(t) < count) continue;
            // oneDay "1": the whole day of startTime; "0": that day from startTime's hour on
            if (!day.isEmpty() && (!time.startsWith(day.substring(0, Math.min(10, day.length())))
                    || ("0".equals(s(q, "oneDay")) && time.compareTo(day) < 0))) continue;
            // With day "D 14:00:00", oneDay "0" keeps trips on day D at 14:00:00 or later, since
            // the whole departure string is compared with day; oneDay "1" keeps every trip on day
            // D.
            l.add(t);
        }
        return l;
    }

    static Map<String, String> newOrder(String userId, Map<String, String> trip, int count, String beginning, String terminal,
                                        LocalDateTime created) {
        // Builds an unpaid order (status "0") with the next seq id; it leaves the trip's seat
        // count alone, which orderIn raises itself.
        double fee = Double.parseDouble(trip.get("fee")), saving = Double.parseDouble(trip.get("saving"));
        Map<String, String> o = new LinkedHashMap<>();
        o.put("id", String.valueOf(++seq));
        // The creation time to the second followed by the new seq, so two orders in the same
        // second still get different numbers.
        o.put("orderNumber", created.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + seq);
        o.put("userId", userId);
        o.put("scheduleId", trip.get("id"));
        o.put("status", "0");
        o.put("createTime", created.format(DT));
        o.put("beginning", beginning);
        o.put("terminal", terminal);
        o.put("passagerCount", String.valueOf(count));
        // the price RouteDetailsActivity shows: n * (fee - saving), 0.01 when the saving covers the fee
        o.put("fee", fee > saving ? money(count * (fee - saving)) : "0.01");
        // Example: fee 50, saving 10 and 2 passengers give fee "80.00" and saving "20.00"; with
        // fee 5 and saving 8 one passenger pays "0.01" and saves "5.00".
        o.put("saving", money(count * Math.min(fee, saving)));
        return o;
    }

    static Map<String, String> orderIn(Map<String, String> q, Map<String, String> u) {
        // Checks run in this order: the trip exists, it has not departed, it has enough free
        // seats, and for orderType "1" a passenger name and a valid passenger phone.
        Map<String, String> t = trip(need(q, "scheduleId"));
        int count = number(need(q, "passagerCount"));
        if (departed(t)) throw new Fail("1", "该行程已发车");
        // With 2 free seats a request for 3 fails with code 1, and the msg names the 2 left.
        if (count > free(t)) throw new Fail("1", "座位不足，仅剩" + free(t) + "座");
        if ("1".equals(s(q, "orderType"))) {
            need(q, "passagerName");
            phone(q, "passagerMobile");
        }
        // Pickup and drop-off fall back to the trip's own places when the client sends none.
        String beginning = s(q, "beginning").isEmpty() ? t.get("beginning") : s(q, "beginning");
        String terminal = s(q, "terminal").isEmpty() ? t.get("terminal") : s(q, "terminal");
        Map<String, String> o = newOrder(u.get("userId"), t, count, beginning, terminal, LocalDateTime.now());
        // The client's passenger and contact fields are copied as sent, "" for absent ones.
        o.putAll(pick(q, "passagerName", "passagerMobile", "havingChild", "havingLuggage", "orderType", "mobile", "note",
                "beginningLat", "beginningLng", "terminalLat", "terminalLng"));
        // Seats are booked right away, before payment; orderRe gives them back.
        t.put("passagerCount", String.valueOf(Integer.parseInt(t.get("passagerCount")) + count));
        orders.add(o);
        return o;
    }

    static Map<String, String> myOrder(Map<String, String> q, String key, Map<String, String> u) {
        // Only the caller's orders are searched, so another user's order id answers code 1 as if
        // absent; key names the parameter that holds the id, "id" or "orderId".
        Map<String, String> o = find(mine(orders, u), "id", need(q, key));
        if (o == null) throw new Fail("1", "订单不存在");
        return o;
    }

    /**
     * An order with its trip's fields. startTime: the order's creation (start of the 5-minute payment window of
     * ConfirmPaymentActivity), or, for lastOrder (latest), the departure like scheduleStartTime.
     */
    static Map<String, String> view(Map<String, String> o, boolean latest) {
        Map<String, String> t = trip(o.get("scheduleId"));
        // Trip fields go in first and the order's are laid over them, so id, fee, passagerCount,
        // beginning and terminal are the order's own.
        Map<String, String> v = new LinkedHashMap<>(t);
        v.putAll(o);
        v.put("scheduleStartTime", t.get("startTime"));
        v.put("startTime", latest ? t.get("startTime") : o.get("createTime"));
        // The trip's carMobile is also sent under the key carModile.
        v.put("carModile", t.get("carMobile"));
        v.put("scheduleState", departed(t) ? "3" : "1");
        // lastOrder: 0 = driver accepted, 3 = departed, 4 = on the way (half an hour after departure)
        LocalDateTime start = LocalDateTime.parse(t.get("startTime"), DT);
        // Example: a trip leaving at 10:00:00 gives state "0" before then, "3" at 10:20 and "4"
        // from 10:30 on.
        v.put("state", !departed(t) ? "0" : start.plusMinutes(30).isAfter(LocalDateTime.now()) ? "3" : "4");
        return v;
    }

    // ---------------------------------------------------------------- /__test/ (the static helpers)

    static String testOp(String op, Map<String, String> a) {
        // Runs an admin op on the state of the copy that owns the ports, under api's class lock; a
        // holds the query parameters, already URL-decoded.
        switch (op) {
            case "reset":
                load();
                return "ok";
            case "code":
                // Gives "" when no code is pending, for instance once loginByCode has used it.
                return codes.getOrDefault(s(a, "mobile"), "");
            case "login": {
                String mobile = phone(a, "mobile");
                Map<String, String> u = find(users, "mobile", mobile);
                // Logs in as loginByCode does but without a code, registering an unknown phone;
                // the text "userId,token" is what login() splits.
                Map<String, String> d = login(u == null ? newUser(mobile, "", "") : u, u == null);
                return d.get("userId") + "," + d.get("token");
            }
            case "balance": {
                Map<String, String> u = find(users, "mobile", s(a, "mobile"));
                return u == null ? "" : u.get("blance");
            }
            case "version":
                version.put("newVersion", String.valueOf(number(s(a, "newVersion"))));
                version.put("forceUpdate", s(a, "forceUpdate").isEmpty() ? "0" : s(a, "forceUpdate"));
                return "ok";
            case "fail":
                // Stored by endpoint name, so a second failNext for the same endpoint replaces the
                // msg; api() removes it on that endpoint's next call.
                failing.put(s(a, "endpoint"), s(a, "msg"));
                return "ok";
            case "status": {
                Map<String, String> o = find(orders, "id", s(a, "id"));
                // A Fail here is answered with HTTP 400, which admin() throws as
                // IllegalStateException.
                if (o == null) throw new Fail("1", "no order " + s(a, "id"));
                o.put("status", s(a, "status"));
                return "ok";
            }
            case "depart":
                // The start time becomes a minute ago, so departed() holds at once: tripPage stops
                // listing the trip, its paid orders can no longer be cancelled, and lastOrder
                // answers state "3" until half an hour after that time.
                trip(s(a, "id")).put("startTime", LocalDateTime.now().minusMinutes(1).format(DT));
                return "ok";
        }
        // An unknown op also throws Fail, answered with HTTP 400.
        throw new Fail("404", "unknown op " + op);
    }
}
