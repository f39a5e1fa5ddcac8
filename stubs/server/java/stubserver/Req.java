// Part of the replacement server: a stand-in for the app's back end, which can't be had.
// One request as a route sees it: path, form fields (query, url-encoded body or multipart text parts), uploaded files.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class Req {
    /** Thrown by account() when the token does not name a live session; the server answers with its code. */
    public static class TokenException extends RuntimeException {
        public final String code;

        TokenException(String code) {
            super("token " + code);
            this.code = code;
        }
    }

    public final StubServer server;
    public final String method;
    /** The path without leading slashes, with doubled slashes made single: "DoctorClient/Control.do". */
    public final String path;
    public final Map<String, String> headers;
    public final Map<String, String> form = new LinkedHashMap<>();
    /** Uploaded files by part name. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> fileNames = new LinkedHashMap<>();
    private JSONObject paJson;

    Req(StubServer server, String method, String path, Map<String, String> headers) {
        this.server = server;
        this.method = method;
        this.path = path;
        this.headers = headers;
    }

    public String get(String field) {
        String v = form.get(field);
        return v == null ? "" : v;
    }

    /** The "pa" field as sent (JSON text, a bare string, or ciphertext). */
    public String pa() {
        return get("pa");
    }

    /** The "pa" field as a JSON object ({} when it is not one). */
    public JSONObject paJson() {
        if (paJson == null) {
            try {
                paJson = new JSONObject(pa());
            } catch (Exception e) {
                paJson = new JSONObject();
            }
        }
        return paJson;
    }

    /** For Control.do services: pa.data as an object ({} when absent; a JSON string is parsed). */
    public JSONObject data() {
        Object d = paJson().opt("data");
        if (d instanceof JSONObject) {
            return (JSONObject) d;
        }
        try {
            return new JSONObject(String.valueOf(d));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** The session named by the "token" field; answers 000001 (expired) or 100003/100002 (no such session). */
    public Accounts.Session session() {
        Accounts.Session s = server.accounts.byAccessToken(get("token"));
        if (s != null && !s.revoked && s.expired) {
            throw new TokenException("000001");
        }
        if (s == null || s.revoked) {
            // The passport/security form requests log the user out on 100002; the others on 100003.
            throw new TokenException(path.startsWith("m/") ? "100002" : "100003");
        }
        return s;
    }

    /** The logged-in account of this request (see session()). */
    public Accounts.Account account() {
        return session().account;
    }

    /**
     * The picture UploadImageTask sends as part "file": each byte XOR the number its "t" header ends in
     * (two digits), as MediaFileManager.writeEncodedFile writes it. Null when there is no such part.
     */
    public byte[] uploadedImage() {
        byte[] data = files.get("file");
        String t = headers.getOrDefault("t", "");
        if (data == null || t.length() < 2) {
            return data;
        }
        int key = Integer.parseInt(t.substring(t.length() - 2));
        byte[] plain = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            plain[i] = (byte) (data[i] ^ key);
        }
        return plain;
    }

    /** The client's version name from the X-Request-With header ("yibao-doctor-[1-]<version>"). */
    public String clientVersion() {
        String h = headers.get("x-request-with");
        if (h == null) {
            return "";
        }
        String v = h.replaceFirst("^yibao-doctor-", "");
        return v.startsWith("1-") ? v.substring(2) : v;
    }
}
