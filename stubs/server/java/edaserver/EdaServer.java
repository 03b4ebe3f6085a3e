/*
 * Replacement for the eDA backend server, which can't be had: a small HTTP server (the JDK's
 * com.sun.net.httpserver) on 127.0.0.1 that answers the form POSTs the app sends
 * from its data file (edaserver/data.json beside it) and the request, keeps what the app posts
 * (new doctors, visit records, page feedback), and serves the material archives, images and the
 * app download that its answers name, with URLs built from its own address.
 * The sign-in on the phone (QR scan and confirmation) is a service of its own: here a QR key counts
 * as scanned at its first poll, as waiting for confirmation at the second and as confirmed for the
 * data's "qrUser" at the third, and a password login is confirmed at once. Passwords are checked.
 * Run alone: mvn -q test-compile exec:java -Dexec.mainClass=edaserver.EdaServer [-Deda.server.port=8080]
 */
package edaserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

public class EdaServer {
    /** The index file at the root of each material archive (read by BaseShowCardActivity). */
    public static final String INDEX_XML = "index.xml";

    private final HttpServer server;
    private final JsonObject data;
    private final Gson gson = new Gson();
    /** Every request received: path (slashes collapsed) and its form fields. */
    private final List<Map.Entry<String, Map<String, String>>> received = new CopyOnWriteArrayList<>();
    /** Answers to give once, instead of the computed one, to the next request of a path. */
    private final Map<String, JsonObject> nextAnswers = new ConcurrentHashMap<>();
    private final Map<String, Key> keys = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final List<JsonObject> records = new CopyOnWriteArrayList<>();
    private final List<JsonObject> feedback = new CopyOnWriteArrayList<>();
    private int serial = 1;
    /** While set, whole-file downloads send half of the file and wait for it (see holdDownloads). */
    private volatile java.util.concurrent.CountDownLatch downloadHold;

    private static class Key {
        JsonObject user;
        boolean qr;
        int polls;
        long created = System.currentTimeMillis();
    }

    public static void main(String[] args) throws IOException {
        EdaServer s = start(Integer.getInteger("eda.server.port", 8080));
        System.out.println("eDA server replacement listening on " + s.url());
    }

    public static EdaServer start(int port) throws IOException {
        return new EdaServer(port);
    }

    private EdaServer(int port) throws IOException {
        try (InputStream in = EdaServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        // A thread per exchange, so that a download in progress does not hold up the other requests.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "edaserver");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The data the answers are computed from; tests may change it. */
    public JsonObject data() {
        return data;
    }

    /** Form fields of each request received on a path, oldest first. */
    public List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> e : received) {
            if (e.getKey().equals(path)) {
                list.add(e.getValue());
            }
        }
        return list;
    }

    /** The next request of this path gets this result code and message instead of its answer. */
    public void answerNext(String path, int resultCode, String resultMsg) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", resultCode);
        o.addProperty("resultMsg", resultMsg);
        nextAnswers.put(path, o);
    }

    /**
     * From now on a whole-file download (no Range) sends its first half and then waits until the
     * returned latch is counted down, so that a test can pause or delete it while it runs.
     */
    public java.util.concurrent.CountDownLatch holdDownloads() {
        downloadHold = new java.util.concurrent.CountDownLatch(1);
        return downloadHold;
    }

    public List<JsonObject> records() {
        return records;
    }

    public List<JsonObject> feedback() {
        return feedback;
    }

    /** Lets every issued QR or login key run out, as the clock would. */
    public void expireKeys() {
        for (Key k : keys.values()) {
            k.created = 0;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").substring(1);
            if ("GET".equals(ex.getRequestMethod())) {
                serveFile(ex, path);
                return;
            }
            Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            received.add(new java.util.AbstractMap.SimpleEntry<>(path, form));
            JsonObject answer = nextAnswers.remove(path);
            if (answer == null) {
                answer = answer(path, form);
            }
            send(ex, 200, "application/json;charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private JsonObject answer(String path, Map<String, String> f) {
        JsonObject settings = data.getAsJsonObject("settings");
        switch (path) {
            case "drugorg/auth/autoLoginValidateToken":
                return sessions.containsKey(f.getOrDefault("access_context", "")) ? ok(null) : fail(0, "Token not valid");
            case "drugorg/auth/login/enableNewLogin":
                return ok(settings.get("enableNewLogin"));
            case "drugorg/auth/key": {
                Key k = new Key();
                k.qr = true;
                k.user = user("telephone", settings.get("qrUser").getAsString());
                String key = "edaqrkey" + newId("qr");
                keys.put(key.substring(8), k);
                JsonObject inner = new JsonObject();
                inner.addProperty("key", key);
                return ok(inner.toString());
            }
            case "drugorg/auth/verify":
            case "drugorg/auth/login/verify":
                return verify(f.get("key"));
            case "drugorg/auth/login/phone": {
                JsonObject u = user("telephone", f.get("telephone"));
                if (u == null || !u.get("password").getAsString().equals(f.get("password"))) {
                    return fail(0, "Wrong phone number or password");
                }
                return keyFor(u, true);
            }
            case "drugorg/auth/login/nopasswd": {
                JsonObject u = user("telephone", f.get("telephone"));
                if (u == null || !u.get("userId").getAsString().equals(f.get("userId"))) {
                    return fail(0, "Unknown account");
                }
                return keyFor(u, false);
            }
            case "drugorg/appService/getVersion": {
                JsonObject v = new JsonObject();
                v.addProperty("version", settings.get("version").getAsString());
                v.addProperty("info", settings.get("versionInfo").getAsString());
                v.addProperty("downloadUrl", url() + "/apk/eda-" + settings.get("version").getAsString() + ".apk");
                v.addProperty("code", f.get("appCode"));
                return ok(v);
            }
            case "eda/fileFolder/getFolderTree":
                return ok(tree(arr("folders"), "0", "subList", "/"));
            case "eda/slideVersion/getListByUpdateSearch": {
                List<String> ids = csv(f.get("downloadSlideIds"));
                JsonArray list = new JsonArray();
                for (JsonElement m : arr("materials")) {
                    if (ids.contains(str(m, "slideId"))) {
                        list.add(fileEntity(m.getAsJsonObject()));
                    }
                }
                return ok(list);
            }
            case "eda/slideVersion/getPageListByDownloadSearch":
                return search(f);
            case "eda/sceneTag/getSceneTagListByCompanyId":
                return ok(tree(arr("sceneTags"), "0", "mSceneSubs", null));
            case "eda/timeTag/getTimeTagListByCompanyId":
                return ok(tree(arr("timeTags"), "0", "mTimeSubs", null));
            case "eda/customer/getCustomerListByUserId":
                return ok(ofUser(arr("customers"), f.get("userId")));
            case "eda/customerTag/getCustomerTagListByUserId":
                return ok(ofUser(arr("customerTags"), f.get("userId")));
            case "drugorg/basedata/getDoctorTitles":
                return ok(arr("doctorTitles"));
            case "drugorg/basedata/getHospitalDepts":
                return ok(arr("hospitalDepts"));
            case "drugorg/basedata/getDoctors":
                return ok(arr("baseDoctors"));
            case "drugorg/assignRelation/getAssignGoodsGroupList": {
                JsonArray list = new JsonArray();
                for (JsonElement g : arr("drugGroups")) {
                    if (g.getAsJsonObject().getAsJsonArray("users").contains(new com.google.gson.JsonPrimitive(String.valueOf(f.get("userId"))))) {
                        JsonObject copy = g.getAsJsonObject().deepCopy();
                        copy.remove("users");
                        list.add(copy);
                    }
                }
                return ok(list);
            }
            case "drugorg/assignRelation/downloadAssignHospitalList":
                return ok(assigned(f.get("userId")));
            case "drugorg/assignRelation/downloadHospitalListByUserId": {
                List<String> codes = new ArrayList<>();
                for (JsonElement r : assigned(f.get("userId"))) {
                    codes.add(str(r, "hospitalCode"));
                }
                JsonArray list = new JsonArray();
                for (JsonElement h : arr("hospitals")) {
                    if (codes.contains(str(h, "code"))) {
                        list.add(h);
                    }
                }
                return ok(list);
            }
            case "eda/customer/uploadCustomer": {
                if (f.get("name") == null || f.get("name").isEmpty()) {
                    return fail(0, "A doctor needs a name");
                }
                JsonObject c = new JsonObject();
                for (String k : new String[] {"name", "hospital", "hospitalCode", "department", "departmentCode",
                        "title", "titleRank", "telephone", "customerTag"}) {
                    c.addProperty(k, f.get(k));
                }
                c.addProperty("id", newId("cu"));
                c.addProperty("doctorNum", f.get("doctorNum") != null ? f.get("doctorNum") : newId("D"));
                c.addProperty("userId", userOf(f));
                arr("customers").add(c);
                return ok(c);
            }
            case "eda/showRecord/addShowRecord": {
                JsonObject r = gson.toJsonTree(f).getAsJsonObject();
                r.addProperty("id", newId("rec"));
                records.add(r);
                return ok(r.get("id"));
            }
            case "eda/slide/feedback/save": {
                JsonObject fb = gson.toJsonTree(f).getAsJsonObject();
                fb.addProperty("id", newId("fb"));
                feedback.add(fb);
                return ok(fb.get("id"));
            }
            default:
                return fail(404, "No such interface: " + path);
        }
    }

    private JsonObject keyFor(JsonObject u, boolean withUser) {
        Key k = new Key();
        k.user = u;
        String key = newId("pw");
        keys.put(key, k);
        JsonObject d = new JsonObject();
        d.addProperty("key", key);
        if (withUser) {
            d.addProperty("name", str(u, "name"));
            d.addProperty("telephone", str(u, "telephone"));
            d.addProperty("headPicFileName", url() + "/" + str(u, "headPicUrl"));
        }
        return ok(d);
    }

    private JsonObject verify(String key) {
        Key k = key == null ? null : keys.get(key);
        int seconds = data.getAsJsonObject("settings").get("keySeconds").getAsInt();
        if (k == null || System.currentTimeMillis() - k.created > seconds * 1000L) {
            return fail(1050001, "The code has expired");
        }
        if (k.user == null) {
            return fail(0, "No account for this code");
        }
        k.polls++;
        if (k.qr && k.polls == 1) {
            JsonObject d = new JsonObject();
            d.addProperty("name", str(k.user, "name"));
            d.addProperty("headPicUrl", url() + "/" + str(k.user, "headPicUrl"));
            JsonObject r = fail(1050003, "Scanned, waiting for confirmation");
            r.add("data", d);
            return r;
        }
        if (k.qr && k.polls == 2) {
            return fail(1050002, "Waiting for confirmation on the phone");
        }
        keys.remove(key);
        JsonObject u = k.user.deepCopy();
        u.remove("password");
        u.addProperty("headPicUrl", url() + "/" + str(k.user, "headPicUrl"));
        String token = newId("ctx-" + str(u, "employeeId") + "-");
        sessions.put(token, k.user);
        JsonObject company = data.getAsJsonObject("company");
        JsonObject d = new JsonObject();
        d.add("majorUser", u);
        d.addProperty("access_context", token);
        d.addProperty("access_token", token);
        d.addProperty("name", str(u, "name"));
        d.addProperty("headPicUrl", str(u, "headPicUrl"));
        d.add("drugCompany", company);
        d.addProperty("expires_in", 7200);
        return ok(d);
    }

    private JsonObject search(Map<String, String> f) {
        String text = f.getOrDefault("searchKey", "");
        String scene = f.getOrDefault("sceneTag", "");
        String folder = f.getOrDefault("fileFolderId", "");
        String ratio = f.get("aspectratio");
        List<String> downloaded = csv(f.get("downloadSlideIds"));
        int size = Integer.parseInt(f.getOrDefault("pageSize", "12"));
        int index = Integer.parseInt(f.getOrDefault("pageIndex", "0"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : arr("materials")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject fe = fileEntity(m);
            if (downloaded.contains(str(m, "slideId"))
                    || (text != null && !text.isEmpty() && !str(m, "name").toLowerCase().contains(text.toLowerCase()))
                    || (scene != null && !scene.isEmpty() && !fe.getAsJsonArray("sceneTag").contains(new com.google.gson.JsonPrimitive(scene)))
                    || (folder != null && !folder.isEmpty() && !"null".equals(folder) && !str(fe, "folderTreePath").contains("/" + folder + "/"))
                    || (ratio != null && !ratio.isEmpty() && !ratio.equals(str(fe, "aspectratio")))) {
                continue;
            }
            hits.add(fe);
        }
        JsonArray page = new JsonArray();
        for (int i = index * size; i < Math.min(hits.size(), (index + 1) * size); i++) {
            page.add(hits.get(i));
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", hits.size());
        d.addProperty("pageIndex", index);
        d.addProperty("pageSize", size);
        d.addProperty("pageCount", (hits.size() + size - 1) / size);
        d.add("pageData", page);
        return ok(d);
    }

    /** A material as the app's FileEntity reads it (id, downloadUrl and downloadFileSize by their wire names). */
    private JsonObject fileEntity(JsonObject m) {
        String slideId = str(m, "slideId");
        int version = m.has("publishVersion") ? m.get("publishVersion").getAsInt() : 1;
        JsonObject fe = new JsonObject();
        fe.addProperty("id", slideId + "v" + version);
        fe.addProperty("slideId", slideId);
        fe.addProperty("name", str(m, "name"));
        fe.addProperty("desc", "About " + str(m, "name"));
        fe.addProperty("attention", "For healthcare professionals");
        fe.addProperty("publishVersion", version);
        fe.addProperty("versionNote", "Version " + version);
        fe.addProperty("slideStatus", m.has("slideStatus") ? str(m, "slideStatus") : "1");
        fe.addProperty("type", m.has("type") ? str(m, "type") : "sda");
        fe.addProperty("aspectratio", m.has("aspectratio") ? str(m, "aspectratio") : "16:10");
        fe.addProperty("fileFolderId", str(m, "folder"));
        fe.addProperty("folderTreePath", treePath(str(m, "folder")));
        // The app shows and filters tags by name (the scene filter sends the chosen name).
        fe.add("sceneTag", names(m.getAsJsonArray("sceneTag"), arr("sceneTags")));
        fe.add("timeTag", names(m.getAsJsonArray("timeTag"), arr("timeTags")));
        String ext = "dda".equals(str(fe, "type")) ? ".dda" : ".sda";
        fe.addProperty("downloadUrl", url() + "/files/" + slideId + "_v" + version + ext);
        fe.addProperty("downloadFileSize", archive(m).length);
        fe.addProperty("logoUrl", url() + "/img/logo_" + slideId + ".png");
        JsonArray previews = new JsonArray();
        previews.add(url() + "/img/preview_" + slideId + "_1.png");
        fe.add("pageLogoUrl", previews);
        fe.addProperty("publishDate", 1700000000000L + version);
        fe.addProperty("updatorDate", 1700000000000L + version);
        return fe;
    }

    /** The names of the tags with these ids. */
    private static JsonArray names(JsonArray ids, JsonArray tags) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject tag = find(tags, "id", id.getAsString());
            list.add(tag == null ? id.getAsString() : str(tag, "name"));
        }
        return list;
    }

    private String treePath(String folderId) {
        StringBuilder path = new StringBuilder("/");
        List<String> chain = new ArrayList<>();
        String id = folderId;
        while (id != null && !"0".equals(id)) {
            chain.add(0, id);
            JsonObject folder = find(arr("folders"), "id", id);
            id = folder == null ? null : str(folder, "parentId");
        }
        for (String c : chain) {
            path.append(c).append('/');
        }
        return path.toString();
    }

    /** Nests a flat list by parentId under the given child key; folders also get their treePath. */
    private JsonArray tree(JsonArray flat, String parentId, String childKey, String parentPath) {
        JsonArray level = new JsonArray();
        for (JsonElement e : flat) {
            JsonObject o = e.getAsJsonObject();
            if (!parentId.equals(str(o, "parentId"))) {
                continue;
            }
            JsonObject copy = o.deepCopy();
            String path = parentPath == null ? null : parentPath + str(o, "id") + "/";
            if (path != null) {
                copy.addProperty("treePath", path);
                copy.addProperty("logoUrl", url() + "/img/folder_" + str(o, "id") + ".png");
                int count = 0;
                for (JsonElement m : arr("materials")) {
                    if (treePath(str(m, "folder")).startsWith(path)) {
                        count++;
                    }
                }
                copy.addProperty("fileTotalCount", count);
            }
            JsonArray children = tree(flat, str(o, "id"), childKey, path);
            copy.add(childKey, children);
            if (path != null) {
                copy.addProperty("haveChoidren", children.size() > 0 ? 1 : 0);
            }
            level.add(copy);
        }
        return level;
    }

    private JsonArray ofUser(JsonArray all, String userId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : all) {
            if (!e.getAsJsonObject().has("userId") || str(e.getAsJsonObject(), "userId").equals(userId)) {
                list.add(e);
            }
        }
        return list;
    }

    /** The drug-hospital relations of the drug groups assigned to this user (the app's _userId). */
    private JsonArray assigned(String userId) {
        JsonArray list = new JsonArray();
        for (JsonElement r : arr("drugHospitalRelations")) {
            JsonObject g = find(arr("drugGroups"), "id", str(r, "goodsGroupId"));
            if (g != null && g.getAsJsonArray("users").contains(new com.google.gson.JsonPrimitive(String.valueOf(userId)))) {
                list.add(r);
            }
        }
        return list;
    }

    private String userOf(Map<String, String> f) {
        JsonObject u = sessions.get(f.getOrDefault("access_context", ""));
        return u == null ? "" : str(u, "userId");
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("files/")) {
            String base = name.substring(0, name.lastIndexOf('.'));
            String slideId = base.substring(0, base.lastIndexOf("_v"));
            JsonObject m = find(arr("materials"), "slideId", slideId);
            if (m != null) {
                byte[] zip = archive(m);
                String range = ex.getRequestHeaders().getFirst("Range");
                if (range != null && range.matches("bytes=\\d+-")) {
                    int from = Integer.parseInt(range.substring(6, range.length() - 1));
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (zip.length - 1) + "/" + zip.length);
                    send(ex, 206, "application/zip", Arrays.copyOfRange(zip, Math.min(from, zip.length), zip.length));
                } else if (downloadHold != null) {
                    java.util.concurrent.CountDownLatch hold = downloadHold;
                    ex.getResponseHeaders().set("Content-Type", "application/zip");
                    ex.sendResponseHeaders(200, zip.length);
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write(zip, 0, zip.length / 2);
                        out.flush();
                        hold.await(20, java.util.concurrent.TimeUnit.SECONDS);
                        out.write(zip, zip.length / 2, zip.length - zip.length / 2);
                    } catch (InterruptedException | IOException e) {
                        // the app went away meanwhile
                    }
                } else {
                    send(ex, 200, "application/zip", zip);
                }
                return;
            }
        } else if (path.startsWith("img/")) {
            send(ex, 200, "image/png", image(name, "png", 64, 48));
            return;
        } else if (path.startsWith("apk/")) {
            send(ex, 200, "application/vnd.android.package-archive", ("eDA package " + name).getBytes(StandardCharsets.UTF_8));
            return;
        } else if (path.startsWith("h5/")) {
            // H5 offline packages (common library H5Cache): h5/<list>.json lists the data's "h5" packages,
            // each served as h5/<key>_<hash>.zip holding an index.html that names its key and hash.
            JsonArray list = data.has("h5") ? arr("h5") : new JsonArray();
            JsonArray h5Data = new JsonArray();
            for (JsonElement e : list) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                String zipName = str(p, "key") + "_" + str(p, "hash") + ".zip";
                if (zipName.equals(name)) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                        zip.putNextEntry(entry("index.html"));
                        zip.write(("<html><body>" + str(p, "key") + " " + str(p, "hash") + "</body></html>").getBytes(StandardCharsets.UTF_8));
                    }
                    send(ex, 200, "application/zip", bytes.toByteArray());
                    return;
                }
                p.addProperty("url", url() + "/h5/" + zipName);
                h5Data.add(p);
            }
            if (name.endsWith(".json")) {
                JsonObject d = new JsonObject();
                d.add("h5Data", h5Data);
                send(ex, 200, "application/json;charset=UTF-8", gson.toJson(ok(d)).getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** The material's package: index XML, one HTML file and thumbnail per page, appendices. */
    private byte[] archive(JsonObject m) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                int pages = m.has("pages") ? m.get("pages").getAsInt() : 1;
                String slideId = str(m, "slideId");
                int version = m.has("publishVersion") ? m.get("publishVersion").getAsInt() : 1;
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
                xml.append("<da id=\"").append(slideId).append("\" name=\"").append(str(m, "name"))
                        .append("\" type=\"").append(m.has("type") ? str(m, "type") : "sda")
                        .append("\" size=\"").append(pages).append("\" version=\"").append(version)
                        .append("\" aspectratio=\"").append(m.has("aspectratio") ? str(m, "aspectratio") : "16:10")
                        .append("\" thumbnail=\"da.jpg\">\n");
                for (int i = 1; i <= pages; i++) {
                    String pageId = slideId + "p" + i;
                    xml.append("  <page id=\"").append(pageId).append("\" name=\"Page ").append(i)
                            .append("\" index=\"").append(i).append("\" thumbnail=\"page").append(i)
                            .append(".jpg\" url=\"pages/page").append(i).append(".html\">\n");
                    if (i == 1 && m.has("appendices")) {
                        int n = 1;
                        for (JsonElement t : m.getAsJsonArray("appendices")) {
                            String type = t.getAsString();
                            xml.append("    <appendix id=\"").append(slideId).append("a").append(n)
                                    .append("\" index=\"").append(n).append("\" name=\"Appendix ").append(n)
                                    .append("\" thumbnail=\"page1.jpg\" url=\"a").append(n)
                                    .append('.').append(type).append("\" type=\"").append(type).append("\"/>\n");
                            zip.putNextEntry(entry("appendices/a" + n + "." + type));
                            zip.write("pdf".equals(type) ? pdf(str(m, "name")) : "mp4".equals(type) ? mp4(3000)
                                    : "mp3".equals(type) ? mp3(3000) : image("a" + n, type, 320, 200));
                            n++;
                        }
                        xml.append("    <annotation id=\"").append(pageId).append("n1\" ofPage=\"").append(pageId)
                                .append("\" icon=\"\" desc=\"Source: product label\" x=\"100\" y=\"80\"/>\n");
                    }
                    xml.append("  </page>\n");
                    zip.putNextEntry(entry("pages/page" + i + ".html"));
                    zip.write(("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(m, "name")
                            + "</title></head><body><h1>" + str(m, "name") + "</h1><p>Page " + i + " of " + pages
                            + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                    zip.putNextEntry(entry("thumbnails/page" + i + ".jpg"));
                    zip.write(image(pageId, "jpg", 160, 100));
                }
                xml.append("</da>\n");
                zip.putNextEntry(entry("thumbnails/da.jpg"));
                zip.write(image(slideId, "jpg", 160, 100));
                zip.putNextEntry(entry(INDEX_XML));
                zip.write(xml.toString().getBytes(StandardCharsets.UTF_8));
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Entries carry a fixed time, so that the same material always gives the same bytes (resumed downloads). */
    private static ZipEntry entry(String name) {
        ZipEntry e = new ZipEntry(name);
        e.setTime(1700000000000L);
        return e;
    }

    /** A plain one-page PDF naming the material. */
    private static byte[] pdf(String title) {
        String stream = "BT /F1 18 Tf 40 100 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            out.append(String.format("%010d 00000 n \n", off));
        }
        out.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** An MP4 header (ftyp, moov with its mvhd and a 320x200 video track's tkhd) for a clip of that many ms. */
    private static byte[] mp4(int millis) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        out.writeInt(20);
        out.writeBytes("ftypisom");
        out.writeInt(0x200);
        out.writeBytes("isom");
        out.writeInt(8 + 108 + 100);
        out.writeBytes("moov");
        out.writeInt(108);
        out.writeBytes("mvhd");
        out.write(new byte[12]); // version 0, flags, creation and modification times
        out.writeInt(1000); // timescale: ms
        out.writeInt(millis);
        out.writeInt(0x10000); // rate 1.0
        out.writeShort(0x100); // volume 1.0
        out.write(new byte[10]);
        for (int v : matrix) {
            out.writeInt(v);
        }
        out.write(new byte[24]);
        out.writeInt(2); // next track id
        out.writeInt(100);
        out.writeBytes("trak");
        out.writeInt(92);
        out.writeBytes("tkhd");
        out.writeInt(3); // version 0, track enabled and in the movie
        out.write(new byte[8]);
        out.writeInt(1); // track id
        out.writeInt(0);
        out.writeInt(millis);
        out.write(new byte[16]); // reserved, layer, group, volume, reserved
        for (int v : matrix) {
            out.writeInt(v);
        }
        out.writeInt(320 << 16);
        out.writeInt(200 << 16);
        return bytes.toByteArray();
    }

    /** Silent MP3 frames (MPEG-1 Layer III, 32 kbit/s, 44.1 kHz, mono: 104 bytes, 1152 samples each) for that many ms. */
    public static byte[] mp3(int millis) {
        byte[] out = new byte[(int) Math.ceil(millis * 44.1 / 1152) * 104];
        for (int i = 0; i < out.length; i += 104) {
            out[i] = (byte) 0xFF;
            out[i + 1] = (byte) 0xFB;
            out[i + 2] = 0x10;
            out[i + 3] = (byte) 0xC0;
        }
        return out;
    }

    /** A solid image whose colour follows its name (GIF89a, JPEG or else PNG). */
    private static byte[] image(String name, String format, int w, int h) {
        try {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f));
            g.fillRect(0, 0, w, h);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg".equals(format) || "gif".equals(format) ? format : "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject user(String field, String value) {
        return value == null ? null : find(arr("users"), field, value);
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().has(field) && value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray arr(String name) {
        return data.getAsJsonArray(name);
    }

    private static String str(JsonElement o, String field) {
        JsonElement e = o.getAsJsonObject().get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static List<String> csv(String s) {
        return s == null || s.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(s.split(","));
    }

    private synchronized String newId(String prefix) {
        return prefix + (serial++) + Long.toHexString(System.nanoTime() & 0xffffff);
    }

    private JsonObject ok(Object payload) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", 1);
        o.addProperty("resultMsg", "success");
        o.addProperty("code", 1);
        o.addProperty("msg", "success");
        if (payload != null) {
            o.add("data", payload instanceof JsonElement ? (JsonElement) payload : gson.toJsonTree(payload));
        }
        return o;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("resultMsg", msg);
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
