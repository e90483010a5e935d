/*
 * Part of the cloud stand-in (see CloudStandIn): what the upload manager and the cloud-files tab ask
 * (upload rights, upload tasks and receipts, certificates, file lists, deletes), the batch install
 * of an uploaded APK with its history, and a small stand-in for Huawei OBS, the object store that the
 * app reaches through the served esdk-obs-java. Upload space is a purchase: the rights answer unpaid
 * (no space, expired) unless test code puts space in the account (Account.obsSpaceMB).
 * CreatCert's certificates name this program as the OBS endpoint; its store keeps the objects in a
 * temporary folder and answers path-style put, get, head, list and delete (/<bucket>/<key>) for the
 * access keys that CreatCert issued (icons, *.png, are public).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ObsApi {

    public static final String BUCKET = "ddy-obs";

    /** An upload task of an account; its object is one of the account's files once the receipt says done. */
    public static class CloudFile {
        public long taskId;
        public String ucid;
        public String key;
        public String fileName;
        public String md5;
        public long size;
        public boolean done;
    }

    /** One batch install: the app and each cloud phone's result (0 installing, 1 done, 2 failed). */
    public static class InstallLog {
        public String ucid;
        public String appName;
        /** The app's package, which a phone's device installs (DeviceApi). */
        public String appPackage;
        public String appIco;
        public String createTime;
        public final List<Map<String, Object>> devices = new CopyOnWriteArrayList<>();
    }

    private ObsApi() {
    }

    static void register(final CloudStandIn s) {
        s.on("OBS/UserPermission", req -> {
            CloudStandIn.Account a = s.caller(req);
            if (a == null) return CloudStandIn.fail(15, "请先登录");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("TotalSpace", a.obsSpaceMB);
            d.put("UsedSpace", usedBytes(s, a.ucid) / 1024f / 1024f);
            d.put("IsExpired", a.obsSpaceMB <= 0);
            d.put("MaxCheckNum", 10);
            d.put("CanBatchInstall", a.obsSpaceMB > 0);
            return CloudStandIn.ok(d);
        });
        s.on("OBS/UploadTask", req -> {
            CloudStandIn.Account a = s.caller(req);
            if (a == null) return CloudStandIn.fail(15, "请先登录");
            if (a.obsSpaceMB <= 0) return CloudStandIn.fail(0, "上传空间已到期");
            long size = req.getLong("FileSize");
            if (usedBytes(s, a.ucid) + size > a.obsSpaceMB * 1024 * 1024) return CloudStandIn.fail(0, "上传空间不足");
            CloudFile f = new CloudFile();
            f.taskId = s.newId();
            f.ucid = a.ucid;
            f.fileName = req.get("FileName");
            f.md5 = req.get("FileMd5");
            f.size = size;
            String ext = f.fileName.contains(".") ? f.fileName.substring(f.fileName.lastIndexOf('.')) : "";
            f.key = a.ucid + ("2".equals(req.get("FileType")) ? "/file/" + f.taskId + ext : "/apk/" + f.taskId + ".apk");
            s.state.cloudFiles.add(f);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("TaskID", f.taskId);
            d.put("ObjectKey", f.key);
            d.put("DeviceRegion", 0);
            return CloudStandIn.ok(d);
        });
        s.on("OBS/UploadReceipt", req -> {
            CloudStandIn.Account a = s.caller(req);
            if (a == null) return CloudStandIn.fail(15, "请先登录");
            for (CloudFile f : s.state.cloudFiles) {
                if (f.taskId != req.getLong("TaskID") || !f.ucid.equals(a.ucid)) continue;
                if ("1".equals(req.get("UploadStatus")) && object(s, f.key).isFile()) {
                    f.done = true;
                } else {
                    remove(s, f);
                }
                return CloudStandIn.ok(null);
            }
            return CloudStandIn.fail(0, "任务不存在");
        });
        // A certificate writes under its account's folder; one for pushing a photo into a phone
        // (OpType 2, the camera pass-through) writes the photo area, where the SDK puts it.
        s.on("api/CreatCert", req -> {
            CloudStandIn.Account a = s.caller(req);
            return a == null ? CloudStandIn.fail(15, "请先登录")
                    : CloudStandIn.ok(cert(s, req.getLong("OpType") == 2 ? "photograph" : a.ucid));
        });
        s.on("api/FilesV1", req -> {
            CloudStandIn.Account a = s.caller(req);
            if (a == null) return CloudStandIn.fail(15, "请先登录");
            String dir = req.get("DirPath");
            List<Object> files = new ArrayList<>();
            for (CloudFile f : s.state.cloudFiles) {
                if (!f.done || !f.ucid.equals(a.ucid) || !f.key.startsWith(a.ucid + "/" + dir)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("FileId", String.valueOf(f.taskId));
                m.put("DeviceRegion", 0);
                m.put("FileMd5", f.md5);
                m.put("FileName", f.fileName);
                m.put("FilePath", f.key);
                m.put("FileSize", f.size);
                m.put("SyncState", 0);
                files.add(m);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("FileInfos", files);
            List<Object> certs = new ArrayList<>();
            certs.add(cert(s, a.ucid));
            d.put("TokenInfos", certs);
            return CloudStandIn.ok(d);
        });
        s.on("api/DelFile", req -> {
            CloudStandIn.Account a = s.caller(req);
            if (a == null) return CloudStandIn.fail(15, "请先登录");
            for (CloudFile f : s.state.cloudFiles) {
                if (f.key.equals(req.get("FileName")) && f.ucid.equals(a.ucid)) {
                    remove(s, f);
                    return CloudStandIn.ok(null);
                }
            }
            return CloudStandIn.fail(0, "文件不存在");
        });

        s.on("OrderGroup/GroupList", req -> {
            CloudStandIn.Account a = s.caller(req);
            if (a == null) return CloudStandIn.fail(15, "请先登录");
            Map<Long, List<Object>> groups = new LinkedHashMap<>();
            for (CloudStandIn.CloudPhone p : s.state.phones) {
                if (p.ucid.equals(a.ucid)) groups.computeIfAbsent(p.groupId, g -> new ArrayList<>()).add(StartApi.order(p));
            }
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Long, List<Object>> g : groups.entrySet()) {
                Map<String, Object> m = new LinkedHashMap<>();
                String name = g.getKey() == 0 ? "默认分组" : "分组" + g.getKey();
                for (CloudStandIn.Group named : a.groups) if (named.groupId == g.getKey()) name = named.name;
                m.put("GroupName", name);
                m.put("OrderList", g.getValue());
                list.add(m);
            }
            return CloudStandIn.ok(list);
        });
        s.on("App/BatchInstall", req -> {
            CloudStandIn.Account a = s.caller(req);
            if (a == null) return CloudStandIn.fail(15, "请先登录");
            InstallLog log = new InstallLog();
            log.ucid = a.ucid;
            log.appName = req.get("AppName");
            log.appPackage = req.get("AppPackage");
            log.appIco = req.get("AppIco");
            log.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            List<Object> tasks = new ArrayList<>();
            for (String id : req.get("OrderIDs").split(",")) {
                for (CloudStandIn.CloudPhone p : s.state.phones) {
                    if (!id.trim().equals(String.valueOf(p.orderId)) || !p.ucid.equals(a.ucid)) continue;
                    Map<String, Object> device = new LinkedHashMap<>();
                    device.put("OrderID", p.orderId);
                    device.put("OrderRemark", p.remark);
                    device.put("InstallStatus", 0);
                    device.put("InstallRemark", "");
                    device.put("TaskID", s.newId());
                    log.devices.add(device);
                    Map<String, Object> task = new LinkedHashMap<>();
                    task.put("OrderID", p.orderId);
                    task.put("TaskID", device.get("TaskID"));
                    task.put("DeviceTcpHost", DeviceApi.host(p));
                    tasks.add(task);
                }
            }
            if (tasks.isEmpty()) return CloudStandIn.fail(0, "未选择设备");
            s.state.installLogs.add(log);
            return CloudStandIn.ok(tasks);
        });
        s.on("App/BatchInstallReceipt", req -> {
            for (InstallLog log : s.state.installLogs) {
                for (Map<String, Object> device : log.devices) {
                    if (log.ucid.equals(req.get("UCID")) && String.valueOf(device.get("TaskID")).equals(req.get("TaskID"))) {
                        device.put("InstallStatus", (int) req.getLong("InstallStatus"));
                        device.put("InstallRemark", req.get("InstallRemark"));
                        return CloudStandIn.ok(null);
                    }
                }
            }
            return CloudStandIn.fail(0, "任务不存在");
        });
        s.on("App/AppInstallLog", req -> {
            CloudStandIn.Account a = s.caller(req);
            if (a == null) return CloudStandIn.fail(15, "请先登录");
            List<Object> list = new ArrayList<>();
            for (InstallLog log : s.state.installLogs) {
                if (!log.ucid.equals(a.ucid)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("AppName", log.appName);
                m.put("AppIco", log.appIco);
                m.put("CreateTime", log.createTime);
                m.put("Devices", log.devices);
                list.add(0, m);
            }
            return CloudStandIn.ok(list);
        });

        s.onRaw(BUCKET, ex -> store(s, ex));
    }

    private static long usedBytes(CloudStandIn s, String ucid) {
        long used = 0;
        for (CloudFile f : s.state.cloudFiles) if (f.done && f.ucid.equals(ucid)) used += f.size;
        return used;
    }

    private static Map<String, Object> cert(CloudStandIn s, String ucid) {
        String ak = "AK" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase(Locale.US);
        s.state.obsKeys.put(ak, ucid);
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("Access", ak);
        token.put("Secret", UUID.randomUUID().toString());
        token.put("Securitytoken", UUID.randomUUID().toString());
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("Token", token);
        c.put("EndPoint", s.baseUrl().substring(0, s.baseUrl().length() - 1));
        c.put("BucketName", BUCKET);
        c.put("DeviceRegion", 0);
        return c;
    }

    private static void remove(CloudStandIn s, CloudFile f) {
        s.state.cloudFiles.remove(f);
        for (String key : new String[]{f.key, f.key.substring(0, f.key.lastIndexOf('.')) + ".png"}) {
            object(s, key).delete();
            meta(s, key).delete();
        }
    }

    // ---- the OBS store ----

    private static synchronized File dir(CloudStandIn s) throws IOException {
        if (s.state.obsDir == null) {
            s.state.obsDir = Files.createTempDirectory("obs-standin").toFile();
            s.state.obsDir.deleteOnExit();
        }
        return s.state.obsDir;
    }

    public static File object(CloudStandIn s, String key) {
        try {
            return new File(dir(s), "data/" + key);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static File meta(CloudStandIn s, String key) {
        try {
            return new File(dir(s), "meta/" + key + ".properties");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void store(CloudStandIn s, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        // Only path-style addressing is understood here, with the bucket as the first path
        // segment; real OBS also accepts virtual-hosted style, where the bucket is in the host
        // name and the path holds just the key.
        String key = path.length() > BUCKET.length() + 1 ? path.substring(BUCKET.length() + 1) : "";
        String method = ex.getRequestMethod();
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        String owner = null;
        // The caller is matched when the Authorization header merely contains an issued access
        // key, and the signature is never checked against the Secret or Securitytoken; real OBS
        // rejects any request whose signature does not verify.
        for (Map.Entry<String, String> k : s.state.obsKeys.entrySet()) if (auth.contains(k.getKey())) owner = k.getValue();
        // Any .png key is readable without credentials in this stub, whereas real OBS decides read
        // access from the bucket and object ACLs or policy.
        boolean publicRead = key.endsWith(".png") && !method.equals("PUT") && !method.equals("DELETE");
        if (!publicRead && (owner == null || !key.startsWith(owner + "/"))) {
            // A request on the bucket itself with an owner is always answered with a listing,
            // whatever its method, while real OBS treats PUT, DELETE and HEAD on a bucket as
            // bucket operations.
            if (key.isEmpty() && owner != null) {
                list(s, ex, owner);
            } else {
                reply(ex, 403, "AccessDenied", method);
            }
            return;
        }
        File file = object(s, key);
        File meta = meta(s, key);
        // The upload is stored as sent: a Content-MD5 header from the client is not compared with
        // the body, unlike real OBS, which rejects a mismatching body with BadDigest.
        if (method.equals("PUT")) {
            byte[] body = CloudStandIn.readAll(ex.getRequestBody());
            file.getParentFile().mkdirs();
            meta.getParentFile().mkdirs();
            Files.write(file.toPath(), body);
            Properties p = new Properties();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                String name = h.getKey().toLowerCase(Locale.US);
                if (name.startsWith("x-obs-meta-") || name.startsWith("x-amz-meta-") || name.equals("content-type")) {
                    p.setProperty(name, h.getValue().get(0));
                }
            }
            p.setProperty("content-md5", Base64.getEncoder().encodeToString(md5(body)));
            try (OutputStream out = new FileOutputStream(meta)) {
                p.store(out, null);
            }
            ex.getResponseHeaders().set("ETag", etag(body));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        if (!file.isFile()) {
            reply(ex, 404, "NoSuchKey", method);
            return;
        }
        // Deleting a key that has no object gets 404 NoSuchKey here, because the existence check
        // above runs first; real OBS answers 204 for deleting an absent object.
        if (method.equals("DELETE")) {
            file.delete();
            meta.delete();
            ex.sendResponseHeaders(204, -1);
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(meta)) {
            p.load(in);
        }
        for (String name : p.stringPropertyNames()) ex.getResponseHeaders().set(name, p.getProperty(name));
        ex.getResponseHeaders().set("ETag", etag(body));
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        ex.getResponseHeaders().set("Last-Modified", http.format(new Date(file.lastModified())));
        if (method.equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(200, -1);
        } else {
            // A Range header is ignored and the whole object is always returned with 200, while
            // real OBS serves the requested bytes with 206 Partial Content.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** GET /<bucket>?prefix=: the caller's objects under the prefix. */
    private static void list(CloudStandIn s, HttpExchange ex, String owner) throws IOException {
        String query = ex.getRequestURI().getQuery();
        String prefix = "";
        // Only prefix is read from the query, and it is used without URL-decoding; marker,
        // max-keys and delimiter are ignored, so every match comes back in one response with
        // IsTruncated false, whereas real OBS returns at most 1000 keys per page and groups keys
        // under the delimiter.
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith("prefix=")) prefix = pair.substring(7);
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ListBucketResult><Name>")
                .append(BUCKET).append("</Name><Prefix>").append(prefix).append("</Prefix><IsTruncated>false</IsTruncated>");
        File data = object(s, "");
        List<File> files = new ArrayList<>();
        collect(data, files);
        for (File f : files) {
            String key = data.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
            if (!key.startsWith(owner + "/") || !key.startsWith(prefix)) continue;
            // Keys go into the XML without escaping, so a key containing & or < yields a malformed
            // listing, where real OBS escapes them.
            xml.append("<Contents><Key>").append(key).append("</Key><ETag>").append(etag(Files.readAllBytes(f.toPath())))
                    .append("</ETag><Size>").append(f.length()).append("</Size></Contents>");
        }
        byte[] out = xml.append("</ListBucketResult>").toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void collect(File dir, List<File> into) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File c : children) {
            if (c.isDirectory()) collect(c, into);
            else into.add(c);
        }
    }

    private static void reply(HttpExchange ex, int status, String code, String method) throws IOException {
        byte[] out = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + code
                + "</Message></Error>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        if (method.equals("HEAD")) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String etag(byte[] body) {
        StringBuilder hex = new StringBuilder("\"");
        for (byte b : md5(body)) hex.append(String.format("%02x", b));
        return hex.append('"').toString();
    }

    private static byte[] md5(byte[] body) {
        try {
            return MessageDigest.getInstance("MD5").digest(body);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
