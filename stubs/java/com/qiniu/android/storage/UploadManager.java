/*
 * Stand-in for the Qiniu upload SDK (com.qiniu.android), whose cloud cannot be reached here: put()
 * copies the file into a local folder (JVM setting stub.qiniu.dir, default <java.io.tmpdir>/qiniu-stub)
 * under its key and answers {"key":key,"hash":SHA-1 of the content}; with a null key the hash is the
 * key. An empty token, a missing file or a failed copy answers an error (isOK() false, response null).
 * The handler is called on the main thread.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UploadManager {

    /** options: none are supported; the app passes null. */
    public void put(String filePath, String key, String token, final UpCompletionHandler handler,
                    Object options) {
        String resultKey = key;
        ResponseInfo info;
        JSONObject response = null;
        File source = filePath == null ? null : new File(filePath);
        if (token == null || token.length() == 0) {
            info = new ResponseInfo(401, "empty token");
        } else if (source == null || !source.isFile()) {
            info = new ResponseInfo(404, "no such file: " + filePath);
        } else {
            try {
                String hash = sha1(source);
                if (resultKey == null) {
                    resultKey = hash;
                }
                File folder = new File(System.getProperty("stub.qiniu.dir",
                        new File(System.getProperty("java.io.tmpdir"), "qiniu-stub").getPath()));
                copy(source, new File(folder, resultKey));
                response = new JSONObject().put("key", resultKey).put("hash", hash);
                info = new ResponseInfo(200, null);
            } catch (IOException | JSONException e) {
                info = new ResponseInfo(-1, e.toString());
            }
        }
        final String k = resultKey;
        final ResponseInfo i = info;
        final JSONObject r = response;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.complete(k, i, r);
            }
        });
    }

    private static String sha1(File file) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    digest.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static void copy(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot make " + parent);
        }
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
