/*
 * Sends form-encoded POSTs to paths under the static server address and returns the reply body as
 * text. Every call goes through the one private post, and each field is URL-encoded first. It also
 * hashes a user name to hex MD5.
 */
package com.solvoza.tool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;

/** The dialer server's calls. Each returns the server's reply, "" when it can't be reached. */
public class WebApi {

    /** The server's address; the start and the tests point it at a server on this machine. */
    public static String server = "http://www.dialer.example";

    public String GetCards(String userName) {
        return post("/web/cards.php", "un=" + encode(userName));
    }

    public String ModifyPwd(String userName, String newPwd, String oldPwd) {
        return post("/web/modifypwd.php", "un=" + encode(userName) + "&newpwd=" + encode(newPwd)
                + "&oldpwd=" + encode(oldPwd));
    }

    /** The lowercase hex MD5 of the user name. */
    public String Md5UserName(String userName) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(userName.getBytes("UTF-8"))) {
                // Masking with 0xff stops negative bytes from sign-extending, so each byte gives
                // exactly two hex digits, 32 in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String value) {
        try {
            // Spaces become + and reserved characters become %XX, so a value that contains & or =
            // can't split the form.
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String post(String path, String form) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(server + path).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Turning on output makes HttpURLConnection send a POST.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            // The body is written and closed before the reply is read.
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                reply.write(buf, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } catch (Exception e) {
            // Any failure gives "". This includes a timeout and an HTTP error status, which makes
            // getInputStream throw.
            return "";
        }
    }
}
