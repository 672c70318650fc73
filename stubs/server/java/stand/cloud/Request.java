/*
 * Plain stand-in of the app's cloud server (a sign-in service and a server that commands
 * gateways), keeping in memory what the app sends and answering from it.
 * This file: one request as the stand-in reads it: the endpoint path (its last two segments, so
 * a context path in the base URL does not matter), the fields of the query string, of a
 * form-encoded body or of the text parts of a multipart body, and the uploaded file parts.
 */
package stand.cloud;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns one HttpExchange into a method, a two-segment endpoint path, the userToken and Host
 * headers, a merged field map and a list of uploaded file parts. read builds the instance, then
 * parses the raw query string first and the body second, so a body field with the same name
 * overwrites the query one in form. Form-encoded bodies become form fields; multipart bodies are
 * split on the boundary taken from Content-Type, with text parts going to form and parts that
 * carry a filename going to files. Any other content type leaves only the query fields.
 */
final class Request {

    /** An uploaded file part. */
    static final class Part {
        final String name;
        final String fileName;
        final byte[] bytes;

        Part(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /**
     * The semicolon or whitespace required before name= keeps this from matching the tail of
     * filename="...".
     */
    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    final String method;
    final String path;
    final String userToken;
    final String host;
    final Map<String, String> form = new LinkedHashMap<String, String>();
    final List<Part> files = new ArrayList<Part>();

    private Request(HttpExchange ex) {
        method = ex.getRequestMethod();
        String p = ex.getRequestURI().getPath();
        String[] seg = p.replaceAll("^/+", "").split("/");
        // For "/ctx/api/user/login" the segments are ctx, api, user, login, giving "user/login"; a
        // one-segment path such as "/ping" stays "ping", and "/" gives "".
        path = seg.length >= 2 ? seg[seg.length - 2] + "/" + seg[seg.length - 1] : seg[0];
        userToken = ex.getRequestHeaders().getFirst("userToken");
        host = ex.getRequestHeaders().getFirst("Host");
    }

    static Request read(HttpExchange ex) throws IOException {
        Request r = new Request(ex);
        r.parseUrlEncoded(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            // ISO-8859-1 maps each byte to one char, so percent-escapes reach URLDecoder unchanged
            // and are decoded there as UTF-8.
            r.parseUrlEncoded(new String(body, StandardCharsets.ISO_8859_1));
        } else if (type != null && type.startsWith("multipart/form-data")) {
            // The boundary may be quoted; the captured group stops at a quote or semicolon.
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) {
                r.parseMultipart(body, m.group(1));
            }
        }
        return r;
    }

    /** The first uploaded file part, or null. */
    Part file() {
        return files.isEmpty() ? null : files.get(0);
    }

    private void parseUrlEncoded(String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            // A pair without "=" becomes a key with an empty value; URLDecoder also turns "+" into
            // a space.
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            // A delimiter followed by "--" is the closing boundary, which ends parsing.
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            // Skips the CRLF that ends the delimiter line.
            start += 2;
            int next = indexOf(body, delim, start);
            int headerEnd = indexOf(body, blank, start);
            // Stops when no later delimiter exists or the header block ends past it, so a
            // truncated body keeps the parts read so far.
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            // Content runs from after the blank line to the CRLF before the next delimiter;
            // Math.max keeps the range valid for an empty part, e.g. headerEnd + 4 = 100 and next
            // = 101 gives an empty copy of 100..100.
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILE_NAME.matcher(headers);
            // A part without a name is dropped.
            if (name.find()) {
                if (fileName.find()) {
                    files.add(new Part(name.group(1), fileName.group(1), content));
                } else {
                    form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    /**
     * A plain byte-by-byte search; it returns -1 when what is longer than the bytes left from
     * from.
     */
    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // The loop ends when read returns -1 at the end of the stream.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
