// Stands in for the app's HTTP API server (https://api-test.example/v1/): an in-memory replacement on
// 127.0.0.1, seeded from seed.json. The app reaches it through the JVM proxy properties: http.proxyHost/Port for
// its plain http URLs (images, uploads, pages), and https.proxyHost/Port for the API, where a CONNECT is answered
// with TLS under a key made here for api-test.example (trustStore() holds its certificate).
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class ApiServer {
    private static final String HOST = "http://api-test.example";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final long DAY = 86400000L;

    static class User { String uid, account, phone, password, nickname, portrait, source; }
    static class Doctor { String doctorid, name, portrait, title, department, hospital, des, recPoint, is_recommend, online; }
    static class Answer { String doctorid, content, dateline; }
    static class Entry { int id; String uid, dateline; }
    static class Inquiry extends Entry { String des; List<String> images = new ArrayList<>(); List<Answer> answers = new ArrayList<>(); }
    static class Record extends Entry { String remark; List<String[]> images = new ArrayList<>(); } // {cateid, url}
    static class Order { int id; String uid, doctorid, goodsId, prepayid; boolean paid; long expiry; }
    static class Part { String type; byte[] bytes; Part(String t, byte[] b) { type = t; bytes = b; } }
    static class Fail extends RuntimeException { final String code; Object data; Fail(String c, String m) { super(m); code = c; } }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    public static final String STORE_PASS = "apiserver";
    private static File keyStore;
    private final HttpServer http;
    private final ServerSocket tls = new ServerSocket();
    private final SSLContext ssl;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "apiserver"); t.setDaemon(true); return t;
    });
    private final Map<String, String> codes = new HashMap<>();      // phone -> last sms code
    private final Set<String> verified = new HashSet<>();           // phones whose last sms/check passed
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();     // token -> uid
    private final Map<String, Doctor> doctors = new LinkedHashMap<>();
    private final Set<String> follows = new LinkedHashSet<>();      // uid + "/" + doctorid
    private final Map<String, Integer> rates = new LinkedHashMap<>(); // uid + "/" + doctorid -> point
    private final List<Order> orders = new ArrayList<>();
    private final Map<Integer, Part> uploads = new HashMap<>();
    private final List<Inquiry> inquiries = new ArrayList<>();
    private final List<Record> records = new ArrayList<>();
    private final Map<String, String> pages = new HashMap<>();
    private JsonArray slides, goods, cates;
    private JsonObject pay;
    private String[] version;
    private int nextUid = 1001, nextAid = 1, nextIid = 1, nextRid = 1, nextOid = 1;

    private ApiServer(int port) throws IOException {
        String text = readAll(ApiServer.class.getResourceAsStream("seed.json"));
        JsonObject seed = new JsonParser().parse(text).getAsJsonObject();
        for (Doctor d : gson.fromJson(seed.get("doctors"), Doctor[].class)) doctors.put(d.doctorid, d);
        for (User u : gson.fromJson(seed.get("patients"), User[].class)) {
            users.put(u.uid, u);
            nextUid = Math.max(nextUid, Integer.parseInt(u.uid) + 1);
        }
        for (Inquiry q : gson.fromJson(seed.get("inquiries"), Inquiry[].class)) { q.id = nextIid++; inquiries.add(q); }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pages").entrySet()) pages.put(e.getKey(), e.getValue().getAsString());
        slides = seed.getAsJsonArray("slides");
        goods = seed.getAsJsonArray("goods");
        cates = seed.getAsJsonArray("cates");
        pay = seed.getAsJsonObject("pay");
        JsonObject v = seed.getAsJsonObject("version");
        version = new String[]{v.get("version").getAsString(), v.get("des").getAsString(), v.get("downloadUrl").getAsString()};
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        tls.bind(new InetSocketAddress("127.0.0.1", 0));
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new java.io.FileInputStream(trustStore())) { ks.load(in, STORE_PASS.toCharArray()); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, STORE_PASS.toCharArray());
            ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** A PKCS12 store (password STORE_PASS) with the key and self-signed certificate for api-test.example, made once. */
    public static synchronized String trustStore() throws IOException {
        if (keyStore == null) {
            File f = File.createTempFile("apiserver", ".p12");
            f.delete();
            f.deleteOnExit();
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", f.getPath(),
                    "-storetype", "PKCS12", "-storepass", STORE_PASS, "-alias", "api", "-keyalg", "RSA", "-validity", "3650",
                    "-dname", "CN=api-test.example", "-ext", "SAN=dns:api-test.example").inheritIO().start();
            try {
                if (p.waitFor() != 0) throw new IOException("keytool failed");
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            keyStore = f;
        }
        return keyStore.getPath();
    }

    public static ApiServer start(int port) {
        try {
            ApiServer s = new ApiServer(port);
            Thread t = new Thread(s.http::start); // a daemon starter makes the dispatcher thread a daemon too
            t.setDaemon(true);
            t.start();
            t.join();
            s.pool.execute(s::accept);
            return s;
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /** The port of the HTTPS proxy (https.proxyPort). */
    public int tlsPort() { return tls.getLocalPort(); }

    public void stop() {
        http.stop(0);
        try { tls.close(); } catch (IOException ignored) { }
        pool.shutdownNow();
    }

    public synchronized String smsCode(String phone) { return codes.get(phone); }

    /** Marks the user's orders for the doctor paid (creates one with the first goods if there is none). */
    public synchronized void markPaid(String uid, String doctorid) {
        boolean any = false;
        for (Order o : orders) if (o.uid.equals(uid) && o.doctorid.equals(doctorid)) { any = true; pay(o); }
        if (!any) pay(newOrder(uid, doctorid, goods.get(0).getAsJsonObject().get("goods_id").getAsString()));
    }

    public synchronized void setCurrentVersion(String version, String des, String downloadUrl) {
        this.version = new String[]{version, des, downloadUrl};
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readBytes(ex.getRequestBody());
            if (path.startsWith("/v1/") && !ex.getRequestURI().isAbsolute()) { // the API answers only through TLS (the CONNECT proxy)
                Req r = new Req();
                parseForm(ex.getRequestURI().getRawQuery(), r.params);
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                if (ct != null && ct.startsWith("multipart/")) parseMultipart(body, ct, r);
                else if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) parseForm(new String(body, UTF8), r.params);
                Object res;
                synchronized (this) { res = api(path.substring(4), r); }
                out = res == null ? null : gson.toJson(res).getBytes(UTF8);
            } else {
                Part p;
                synchronized (this) { p = file(path); }
                out = p == null ? null : p.bytes;
                if (p != null) type = p.type;
            }
            if (out == null) { status = 404; type = "text/plain"; out = ("Not found: " + path).getBytes(UTF8); }
        } catch (Exception e) {
            status = 500; type = "text/plain"; out = String.valueOf(e).getBytes(UTF8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    // ---- HTTPS proxy: answers CONNECT, holds the TLS end and hands the plain requests on to the server above ----

    private void accept() {
        while (!tls.isClosed()) {
            try {
                Socket c = tls.accept();
                pool.execute(() -> tunnel(c));
            } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try (Socket c = client; Socket plain = new Socket("127.0.0.1", port())) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            for (int b; head.indexOf("\r\n\r\n") < 0; head.append((char) b)) if ((b = in.read()) < 0) return;
            if (!head.toString().startsWith("CONNECT ")) return;
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(UTF8));
            SSLSocket s = (SSLSocket) ssl.getSocketFactory().createSocket(c, "127.0.0.1", c.getPort(), false);
            s.setUseClientMode(false);
            pool.execute(() -> pump(s, plain));
            pump(plain, s);
        } catch (IOException | java.util.concurrent.RejectedExecutionException ignored) {
        }
    }

    private static void pump(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            for (int n; (n = from.getInputStream().read(buf)) > 0; ) to.getOutputStream().write(buf, 0, n);
        } catch (IOException ignored) {
        }
        try { to.shutdownOutput(); } catch (IOException | UnsupportedOperationException ignored) { }
    }

    private Part file(String path) throws IOException {
        Matcher m = Pattern.compile("/uploads/(\\d+)\\.jpg").matcher(path);
        if (m.matches()) return uploads.get(Integer.valueOf(m.group(1)));
        InputStream img = path.matches("/img/\\w+\\.png") ? ApiServer.class.getResourceAsStream(path.substring(1)) : null;
        if (img != null) try (InputStream in = img) { return new Part("image/png", readBytes(in)); }
        if (pages.containsKey(path)) return new Part("text/html; charset=utf-8", pages.get(path).getBytes(UTF8));
        return null;
    }

    /** Request parameters (form, multipart fields, query) and multipart files. */
    class Req {
        final Map<String, List<String>> params = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();

        String s(String k) { List<String> l = params.get(k); return l == null ? null : l.get(0); }
        List<String> all(String k) { List<String> l = params.get(k); return l == null ? new ArrayList<String>() : l; }
        String need(String k) {
            String v = s(k);
            if (v == null || v.isEmpty()) throw new Fail("1", "缺少参数: " + k);
            return v;
        }
        int num(String k) {
            try { return Integer.parseInt(need(k).trim()); } catch (NumberFormatException e) { throw new Fail("1", "参数错误: " + k); }
        }
        User user() {
            String uid = s("token") == null ? null : tokens.get(s("token"));
            if (uid == null) throw new Fail("401", "请重新登录");
            return users.get(uid);
        }
    }

    private static void parseForm(String text, Map<String, List<String>> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            add(into, k, v);
        }
    }

    private static void add(Map<String, List<String>> into, String k, String v) {
        List<String> l = into.get(k);
        if (l == null) into.put(k, l = new ArrayList<>());
        l.add(v);
    }

    private static void parseMultipart(byte[] body, String ct, Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(UTF8);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next delimiter
            int hEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
            if (hEnd < 0 || hEnd > end) { pos = next; continue; }
            String headers = new String(body, start, hEnd - start, UTF8);
            byte[] data = new byte[Math.max(0, end - hEnd - 4)];
            System.arraycopy(body, hEnd + 4, data, 0, data.length);
            String name = header(headers, "name"), filename = header(headers, "filename");
            Matcher tm = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
            if (name != null) {
                if (filename != null) r.files.put(name, new Part(tm.find() ? tm.group(1).trim() : "application/octet-stream", data));
                else add(r.params, name, new String(data, UTF8));
            }
            pos = next;
        }
    }

    private static String header(String headers, String attr) {
        Matcher m = Pattern.compile("[; ]" + attr + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- API ----

    private Object api(String path, Req r) {
        try {
            Object data = call(path, r);
            if (data == NOT_FOUND) return null;
            Map<String, Object> res = m("errcode", "0", "errmsg", "ok");
            if (data != null) res.put("data", data);
            return res;
        } catch (Fail f) {
            Map<String, Object> res = m("errcode", f.code, "errmsg", f.getMessage());
            if (f.data != null) res.put("data", f.data);
            return res;
        }
    }

    private static final Object NOT_FOUND = new Object();

    private Object call(String path, Req r) {
        switch (path) {
            case "sms/send": {
                String phone = r.need("phone");
                // The code is printed to the console and kept in codes, where smsCode reads it
                // back; no text message is sent to the phone.
                String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[apiserver] SMS to " + phone + ": " + code);
                return null;
            }
            case "sms/check": {
                String phone = r.need("phone"), code = r.need("code");
                boolean ok = code.equals(codes.get(phone));
                if (ok) verified.add(phone); else verified.remove(phone);
                if (!ok) throw new Fail("1", "验证码错误");
                return null;
            }
            case "user/register": {
                String phone = r.need("phone"), account = r.need("account"), password = r.need("password");
                r.need("role");
                for (User u : users.values()) {
                    if (account.equals(u.account) || account.equals(u.phone)) throw new Fail("1", "账号已存在");
                    if (phone.equals(u.phone)) throw new Fail("1", "手机号已注册");
                }
                if (!verified.contains(phone)) throw new Fail("1", "请先验证手机号");
                User u = new User();
                u.uid = String.valueOf(nextUid++);
                u.account = account; u.phone = phone; u.password = password;
                u.nickname = account; u.portrait = ""; u.source = "android";
                users.put(u.uid, u);
                verified.remove(phone);
                return m("token", issue(u), "uid", u.uid);
            }
            case "user/login": {
                String password = r.need("password");
                for (User u : users.values())
                    for (String t : new String[]{r.s("account"), r.s("phone")})
                        if (t != null && (t.equals(u.account) || t.equals(u.phone)) && password.equals(u.password))
                            return m("token", issue(u), "uid", u.uid);
                throw new Fail("1", "账号或密码错误");
            }
            case "user/logout":
                tokens.remove(r.need("token"));
                return null;
            case "user/find-pwd": {
                String phone = r.need("phone"), code = r.need("code"), password = r.need("password");
                if (!code.equals(codes.get(phone))) throw new Fail("1", "验证码错误");
                User u = byPhone(phone);
                if (u == null) throw new Fail("1", "该手机号未注册");
                u.password = password;
                codes.remove(phone);
                return null;
            }
            case "user/get-user-info": {
                if ("1".equals(r.need("role"))) {
                    Doctor d = doctor(r.need("uid"));
                    return m("uid", d.doctorid, "name", d.name, "portrait", d.portrait, "title", d.title,
                            "department", d.department, "hospital", d.hospital, "des", d.des, "is_recommend", d.is_recommend);
                }
                User me = r.user(), u = r.s("uid") == null ? me : users.get(r.s("uid"));
                if (u == null) throw new Fail("1", "用户不存在");
                return m("account", u.account, "nickname", u.nickname, "phone", u.phone, "portrait", u.portrait,
                        "source", u.source, "token", r.s("token"), "uid", u.uid);
            }
            case "user/save-user-info": {
                User u = r.user();
                Part p = r.files.get("portrait");
                if (p != null) u.portrait = url(store(p));
                if (r.s("password") != null && !r.s("password").isEmpty()) u.password = r.s("password");
                if (r.s("name") != null) u.nickname = r.s("name");
                return null;
            }
            case "doctor/recommend": {
                List<Object> l = new ArrayList<>();
                for (Doctor d : doctors.values()) if ("1".equals(d.is_recommend)) l.add(brief(d));
                return l;
            }
            case "doctor/search": {
                r.user();
                String k = r.s("keyword") == null ? "" : r.s("keyword").trim().toLowerCase(Locale.ROOT);
                List<Object> l = new ArrayList<>();
                for (Doctor d : doctors.values())
                    if ((d.name + "\n" + d.hospital + "\n" + d.department + "\n" + d.title).toLowerCase(Locale.ROOT).contains(k)) l.add(brief(d));
                return l;
            }
            case "doctor/detail": {
                User u = r.user();
                Doctor d = doctor(r.need("doctorid"));
                Map<String, Object> o = brief(d);
                o.put("des", d.des);
                o.put("isFollow", follows.contains(u.uid + "/" + d.doctorid) ? "1" : "0");
                o.put("isRate", rates.containsKey(u.uid + "/" + d.doctorid) ? "1" : "0");
                o.put("deadline", deadline(u.uid, d.doctorid));
                Set<String> served = new LinkedHashSet<>(), raters = new LinkedHashSet<>(), asked = new LinkedHashSet<>();
                for (Order x : orders) if (x.doctorid.equals(d.doctorid) && valid(x)) served.add(x.uid);
                for (String k : rates.keySet()) if (k.endsWith("/" + d.doctorid)) raters.add(k.substring(0, k.indexOf('/')));
                for (Inquiry q : inquiries) for (Answer a : q.answers) if (a.doctorid.equals(d.doctorid)) asked.add(q.uid);
                o.put("service", people(served));
                o.put("record", people(asked));
                o.put("rate", people(raters));
                return o;
            }
            case "doctor/rate": {
                User u = r.user();
                Doctor d = doctor(r.need("doctorid"));
                int point;
                try { point = (int) Math.round(Double.parseDouble(r.need("point"))); } catch (NumberFormatException e) { point = 0; }
                if (point < 1 || point > 5) throw new Fail("1", "评分应为1到5");
                if (rates.containsKey(u.uid + "/" + d.doctorid)) throw new Fail("1", "您已评价过该医生");
                rates.put(u.uid + "/" + d.doctorid, point);
                return null;
            }
            case "follow/add": {
                User u = r.user();
                String type = r.need("type"), key = u.uid + "/" + doctor(r.need("uid")).doctorid;
                if ("1".equals(type)) follows.add(key);
                else if ("2".equals(type)) follows.remove(key);
                else throw new Fail("1", "参数错误: type");
                return null;
            }
            case "follow/mine": {
                User u = r.user();
                List<Object> l = new ArrayList<>();
                for (String k : follows)
                    if (k.startsWith(u.uid + "/")) {
                        Doctor d = doctors.get(k.substring(k.indexOf('/') + 1));
                        Map<String, Object> o = brief(d);
                        o.put("isFollow", "1");
                        o.put("deadline", deadline(u.uid, d.doctorid));
                        l.add(o);
                    }
                return l;
            }
            case "system/slides":
                return slides;
            case "system/update": {
                Map<String, Object> v = m("version", version[0], "des", version[1], "downloadUrl", version[2]);
                if (!newer(version[0], r.s("version"))) return v;
                Fail f = new Fail("1", "发现新版本");
                f.data = v;
                throw f;
            }
            case "system/check-relation": {
                User u = r.user();
                Order latest = null;
                for (Order o : orders) if (o.uid.equals(u.uid) && valid(o)) latest = o;
                if (latest == null) throw new Fail("1", "暂无关联医生");
                return m("doctorid", latest.doctorid);
            }
            case "system/check-order": {
                User u = r.user();
                Doctor d = doctors.get(r.need("doctorid"));
                if (d == null) throw new Fail("3", "医生不存在");
                if (!"1".equals(d.online)) throw new Fail("2", "该医生暂不接受在线问诊，请先到医院就诊");
                if (!deadline(u.uid, d.doctorid).isEmpty()) return null;
                throw new Fail("1", "请先购买服务");
            }
            case "order/pay-info":
                r.user();
                return goods;
            case "order/unified-order": {
                User u = r.user();
                Doctor d = doctor(r.need("doctorid"));
                r.need("source");
                String goodsId = r.need("goods_id");
                if (goodsItem(goodsId) == null) throw new Fail("1", "商品不存在");
                if (!"1".equals(d.online)) throw new Fail("2", "该医生暂不接受在线问诊");
                // The prepayid is built here from the current time and the order id, and WeChat
                // Pay is never asked for it. The order becomes paid only through markPaid, since
                // no payment notice ever arrives.
                Order o = newOrder(u.uid, d.doctorid, goodsId);
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("appid", pay.get("appid").getAsString());
                p.put("noncestr", hex(16));
                p.put("packageName", "Sign=WXPay");
                p.put("partnerid", pay.get("partnerid").getAsString());
                p.put("prepayid", o.prepayid);
                p.put("timestamp", String.valueOf(new Date().getTime() / 1000));
                p.put("sign", md5("appid=" + p.get("appid") + "&noncestr=" + p.get("noncestr") + "&package=Sign=WXPay&partnerid="
                        + p.get("partnerid") + "&prepayid=" + o.prepayid + "&timestamp=" + p.get("timestamp") + "&key=" + pay.get("key").getAsString()));
                return p;
            }
            case "attach/upload": {
                Part p = r.files.get("file");
                if (p == null) throw new Fail("1", "缺少参数: file");
                int aid = store(p);
                return m("aid", String.valueOf(aid), "url", url(aid));
            }
            case "interrogation/post": {
                User u = r.user();
                Inquiry q = new Inquiry();
                q.des = r.need("des");
                for (String aid : r.all("images[]")) q.images.add(url(upload(aid)));
                q.id = nextIid++; q.uid = u.uid; q.dateline = now();
                inquiries.add(q);
                return m("iid", String.valueOf(q.id));
            }
            case "interrogation/list":
            case "interrogation/mine": {
                String uid = path.endsWith("mine") ? r.user().uid : null;
                List<Object> l = new ArrayList<>();
                for (Inquiry q : page(inquiries, uid, r)) {
                    Answer a = q.answers.isEmpty() ? null : q.answers.get(q.answers.size() - 1);
                    l.add(m("id", String.valueOf(q.id), "des", q.des, "title", title(q.des), "dateline", q.dateline,
                            "totalAnswers", String.valueOf(q.answers.size()), "latestAnswer", a == null ? null : answer(a)));
                }
                return l;
            }
            case "interrogation/detail": {
                String iid = r.need("iid");
                for (Inquiry q : inquiries)
                    if (String.valueOf(q.id).equals(iid)) {
                        User u = users.get(q.uid);
                        List<Object> answers = new ArrayList<>();
                        for (Answer a : q.answers) answers.add(answer(a));
                        return m("iid", iid, "title", title(q.des), "des", q.des, "nickname", u.nickname, "portrait", u.portrait,
                                "images", q.images, "dateline", q.dateline, "answers", answers);
                    }
                throw new Fail("1", "问诊不存在");
            }
            case "medical-record/cate":
                return cates;
            case "medical-record/post": {
                User u = r.user();
                Record rec = new Record();
                rec.remark = r.need("remark");
                if (r.s("images") != null && !r.s("images").trim().isEmpty()) {
                    JsonArray arr;
                    try { arr = new JsonParser().parse(r.s("images")).getAsJsonArray(); } catch (RuntimeException e) { throw new Fail("1", "参数错误: images"); }
                    for (JsonElement e : arr) {
                        JsonObject o = e.getAsJsonObject();
                        if (!o.has("imgid")) throw new Fail("1", "缺少参数: imgid");
                        rec.images.add(new String[]{o.has("cateid") ? o.get("cateid").getAsString() : null, url(upload(o.get("imgid").getAsString()))});
                    }
                }
                rec.id = nextRid++; rec.uid = u.uid; rec.dateline = now();
                records.add(rec);
                return null;
            }
            case "medical-record/list": {
                String uid = r.need("uid");
                List<Object> l = new ArrayList<>();
                for (Record rec : page(records, uid, r)) {
                    List<Object> imgs = new ArrayList<>();
                    for (String[] i : rec.images) imgs.add(m("cateid", i[0], "cate_name", cateName(i[0]), "img", i[1]));
                    l.add(m("id", String.valueOf(rec.id), "remark", rec.remark, "dateline", rec.dateline, "images", imgs));
                }
                return l;
            }
            default:
                return NOT_FOUND;
        }
    }

    // ---- helpers ----

    private static boolean newer(String current, String sent) {
        int[] a = parseVersion(current), b = parseVersion(sent);
        if (b == null) return true;
        if (a == null) return false;
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? a[i] : 0, y = i < b.length ? b[i] : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    private static int[] parseVersion(String v) {
        if (v == null) return null;
        try {
            String[] p = v.trim().split("\\.");
            int[] n = new int[p.length];
            for (int i = 0; i < p.length; i++) n[i] = Integer.parseInt(p[i]);
            return n;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private String issue(User u) {
        String t = Base64.getEncoder().encodeToString(("im-" + u.uid + "-" + hex(8)).getBytes(UTF8));
        tokens.put(t, u.uid);
        return t;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    private Doctor doctor(String id) {
        Doctor d = doctors.get(id);
        if (d == null) throw new Fail("1", "医生不存在");
        return d;
    }

    private Map<String, Object> brief(Doctor d) {
        int n = 0, sum = 0;
        for (Map.Entry<String, Integer> e : rates.entrySet()) if (e.getKey().endsWith("/" + d.doctorid)) { n++; sum += e.getValue(); }
        String point = n == 0 ? d.recPoint : String.format(Locale.US, "%.1f", sum / (double) n);
        return m("department", d.department, "doctorid", d.doctorid, "hospital", d.hospital, "name", d.name,
                "portrait", d.portrait, "recPoint", point, "title", d.title);
    }

    private Map<String, Object> people(Set<String> uids) {
        List<Object> l = new ArrayList<>();
        for (String uid : uids) {
            User u = users.get(uid);
            if (u != null) l.add(m("nickname", u.nickname, "portrait", u.portrait, "uid", u.uid));
        }
        return m("count", String.valueOf(l.size()), "list", l);
    }

    private Map<String, Object> answer(Answer a) {
        Doctor d = doctors.get(a.doctorid);
        return m("uid", a.doctorid, "name", d == null ? "" : d.name, "portrait", d == null ? "" : d.portrait,
                "content", a.content, "dateline", a.dateline);
    }

    private <T extends Entry> List<T> page(List<T> all, String uid, Req r) {
        int limit = r.num("limit"), after = r.num("pageid");
        List<T> out = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && out.size() < limit; i--) {
            T e = all.get(i); // stored oldest first, ids increasing: newest first means walking back
            if ((uid == null || uid.equals(e.uid)) && (after <= 0 || e.id < after)) out.add(e);
        }
        return out;
    }

    private boolean valid(Order o) { return o.paid && o.expiry > new Date().getTime(); }

    private String deadline(String uid, String doctorid) {
        long max = 0;
        for (Order o : orders) if (o.uid.equals(uid) && o.doctorid.equals(doctorid) && valid(o)) max = Math.max(max, o.expiry);
        return max == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(max));
    }

    private Order newOrder(String uid, String doctorid, String goodsId) {
        Order o = new Order();
        o.id = nextOid++; o.uid = uid; o.doctorid = doctorid; o.goodsId = goodsId;
        o.prepayid = "wx" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + String.format(Locale.US, "%08d", o.id);
        orders.add(o);
        return o;
    }

    private void pay(Order o) {
        if (o.paid) return;
        JsonObject g = goodsItem(o.goodsId);
        o.paid = true;
        o.expiry = new Date().getTime() + (g != null && g.has("days") ? g.get("days").getAsLong() : 30) * DAY;
    }

    private JsonObject goodsItem(String id) {
        for (JsonElement e : goods) if (e.getAsJsonObject().get("goods_id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    private String cateName(String id) {
        for (JsonElement e : cates) if (e.getAsJsonObject().get("cateid").getAsString().equals(id)) return e.getAsJsonObject().get("cate_name").getAsString();
        return null;
    }

    private int store(Part p) {
        int aid = nextAid++;
        uploads.put(aid, new Part(p.type.startsWith("image/") ? p.type : "image/jpeg", p.bytes));
        return aid;
    }

    private int upload(String aid) {
        try {
            int id = Integer.parseInt(aid.trim());
            if (uploads.containsKey(id)) return id;
        } catch (NumberFormatException ignored) {
        }
        throw new Fail("1", "图片不存在: " + aid);
    }

    private static String url(int aid) { return HOST + "/uploads/" + aid + ".jpg"; }

    private static String title(String des) { return des.length() <= 15 ? des : des.substring(0, 15) + "…"; }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()); }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String md5(String text) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(UTF8))) s.append(String.format("%02X", x));
            return s.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
        return o.toByteArray();
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) throw new IOException("seed.json not on the class path");
        return new String(readBytes(in), UTF8);
    }
}
