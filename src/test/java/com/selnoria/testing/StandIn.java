package com.selnoria.testing;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The server stand-in (stubs/server), started by the build: reset it to its seed before a test. */
public final class StandIn {
    private static final String HOST = "127.0.0.1";

    private StandIn() {
    }

    /**
     * Waits until its HTTP and XMPP ports answer (it starts in the background), then re-seeds it; the
     * app's static state goes back to its first values too, so no test sees another's leftovers.
     */
    public static void reset() throws Exception {
        // One 60 s deadline is shared by both ports, not 60 s for each.
        long end = System.currentTimeMillis() + 60000;
        // 18080 takes HTTP and 5222 takes XMPP, where Peer connects.
        for (int port : new int[] { 18080, 5222 }) {
            while (true) {
                try (Socket s = new Socket()) {
                    // Each attempt waits at most 1 s, then 200 ms pass before the next.
                    s.connect(new InetSocketAddress(HOST, port), 1000);
                    break;
                } catch (IOException e) {
                    if (System.currentTimeMillis() > end)
                        throw new IllegalStateException("the stand-in does not answer on port " + port, e);
                    Thread.sleep(200);
                }
            }
        }
        // Any status but 200 fails the test setup before App's statics are touched.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + HOST + ":18080/__reset").openConnection();
        c.setRequestMethod("POST");
        if (c.getResponseCode() != 200)
            throw new IllegalStateException("reset answered " + c.getResponseCode());
        c.disconnect();
        // The first call here takes App's snapshot of TApplication, before any test code has
        // changed it.
        App.resetStatics();
    }

    /** A form POST to the stand-in, e.g. post("/im/...", "dmacct", "zhangwei"): the reply's body. */
    public static String post(String path, String... namesAndValues) throws IOException {
        StringBuilder form = new StringBuilder();
        // Takes name, value pairs; an odd count throws on the last name. Both parts are
        // URL-encoded as UTF-8, so ("a", "b c") sends "a=b+c".
        for (int i = 0; i < namesAndValues.length; i += 2)
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(namesAndValues[i], StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(namesAndValues[i + 1], StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + HOST + ":18080" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try {
            // A status of 400 or above makes getInputStream throw IOException, so an error reply
            // fails the caller.
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    /**
     * A page of the stand-in behind a URL_* address, after checking that each android.NAME( call of
     * its script names a public method of the bridge that its screen registers.
     */
    public static String page(String url, Object bridge) throws IOException {
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // Every "android.X(" in the page counts, even inside comments or strings. Only the name is
        // checked, not the arguments, and inherited public methods count.
        for (Matcher call = Pattern.compile("android\\.(\\w+)\\(").matcher(page); call.find();)
            if (Arrays.stream(bridge.getClass().getMethods()).noneMatch(m -> m.getName().equals(call.group(1))))
                throw new AssertionError(url + " calls android." + call.group(1) + ", which its bridge lacks");
        return page;
    }

    /** The last six-digit code texted to this mobile (the stand-in's outbox stands in for the phone). */
    public static String smsCode(String mobile) throws IOException {
        // The mobile is put into the query without encoding.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + HOST + ":18080/__sms?mobile=" + mobile).openConnection();
        String body;
        try (InputStream in = c.getInputStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The last run of six digits wins (a longer run matches its first six), and null means
        // there is none.
        Matcher m = Pattern.compile("\\d{6}").matcher(body);
        String code = null;
        while (m.find())
            code = m.group();
        return code;
    }
}
