// Part of the replacement server: a stand-in for the app's back end, which can't be had.
// The app's latest version, held as data (a test sets it): api-web/version/check/update, the APK download,
// and the 200001/200002 answer to other requests from a client older than the latest version.
package stubserver;

import org.json.JSONObject;

public class VersionRoutes implements StubServer.Routes {
    private StubServer server;
    private String versionNumber;
    private String innerVersion;
    private String description;
    private boolean important;

    @Override
    public void register(StubServer s) {
        server = s;
        s.path("api-web/version/check/update", this::check);
    }

    /** Publishes a new version; its APK is served at /File/VersionsDownLoad.do. */
    public synchronized void setLatest(String versionNumber, String innerVersion, String description,
            boolean important, byte[] apk) {
        this.versionNumber = versionNumber;
        this.innerVersion = innerVersion;
        this.description = description;
        this.important = important;
        server.files.put(apkName(), apk);
    }

    /** The phone module's update check (im/update): versionCode, versionName, apkPath; code 0 when none published. */
    synchronized JSONObject imUpdate() throws Exception {
        return new JSONObject().put("versionCode", innerVersion == null ? 0 : Integer.parseInt(innerVersion))
                .put("versionName", versionNumber == null ? "" : versionNumber)
                .put("apkPath", versionNumber == null ? "" : "https://" + server.hostPort() + "File/VersionsDownLoad.do?fileName=" + apkName());
    }

    private String apkName() {
        return "doctor-" + versionNumber + ".apk";
    }

    private synchronized boolean newerThan(String clientVersion) {
        return versionNumber != null && compare(clientVersion, versionNumber) < 0;
    }

    private synchronized JSONObject info(String fileKey) throws Exception {
        JSONObject v = new JSONObject();
        v.put("versionNumber", versionNumber);
        v.put("innerVersion", innerVersion);
        v.put("description", description);
        v.put("isImportant", important ? "1" : "0");
        v.put(fileKey, "https://" + server.hostPort() + "File/VersionsDownLoad.do?fileName=" + apkName());
        return v;
    }

    /**
     * data is the newer version, or the text that tells the doctor the app is up to date when the client is up to
     * date or has put this version off (its "update" names it) and it is not important; "update" = "1" (the
     * version screen) always asks.
     */
    private Object check(Req req) throws Exception {
        boolean offer = newerThan(req.clientVersion())
                && (important || "1".equals(req.get("update")) || !putOff(req.get("update")));
        return StubServer.Reply.ok(offer ? info("file") : "当前已是最新版本");
    }

    /** The "update" field, "key,<innerVersion>" once the user put the update off, names the latest version. */
    private synchronized boolean putOff(String update) {
        return update.endsWith("," + innerVersion) || update.endsWith("," + versionNumber);
    }

    /**
     * Before any other request: an important newer version answers 200002, a newer one the user has not
     * put off ("update" = "0,<its innerVersion>") 200001.
     */
    Object gate(Req req) throws Exception {
        if (req.path.equals("api-web/version/check/update") || !newerThan(req.clientVersion())) {
            return null;
        }
        String code;
        synchronized (this) {
            if (important) {
                code = "200002";
            } else if (!putOff(req.get("update"))) {
                code = "200001";
            } else {
                return null;
            }
        }
        JSONObject data = new JSONObject();
        data.put("version", info("fileName"));
        JSONObject r = StubServer.Reply.fail(code, "有新版本");
        r.put("data", data);
        return r;
    }

    /** Compares dotted versions by their numbers ("3.10" > "3.9"); text without numbers counts as 0. */
    static int compare(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}
