/*
 * Base for Robolectric tests that run the SDK singleton against a local HTTP server. Each test
 * gets a fresh server and Activity from startServer, and init() starts the SDK with this class as
 * its event listener. The server thread appends each posted form to requests and answers from
 * replies. The test thread polls through waitFor, which also idles the main Looper so callbacks
 * posted there can run. Subclasses fill replies before the call they trigger and then read
 * requests, results, dialogs and logs.
 */
package com.ixdevel.mwsdk.internal.biz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.ISdkEventListener;
import com.ixdevel.mwsdk.LoginResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** A loopback server on the port of the test mwsdk.properties that records each form and answers from replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase implements ISdkEventListener {
    /**
     * Copy-on-write because the server thread appends while the test thread iterates in find.
     */
    final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    /**
     * Keyed by path without its leading slash, such as "login/userLogin"; paths with no entry get
     * a code 0 success reply.
     */
    final Map<String, String> replies = new ConcurrentHashMap<>();
    /**
     * Holds LoginResult objects and [code, status, msg] lists in the order the listener received
     * them.
     */
    final List<Object> results = new ArrayList<>();
    HttpServer server;
    Activity activity;

    @Before
    public void startServer() throws Exception {
        // Backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<>();
            // The \A delimiter makes next() return the whole body as one token; splitting each
            // pair with limit 2 keeps any later '=' inside the value.
            for (String pair : new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next().split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            // A request to /sdk/sdkInit is stored with path "sdk/sdkInit", so find can match the
            // path like any form field.
            String path = exchange.getRequestURI().getPath().substring(1);
            form.put("path", path);
            requests.add(form);
            String reply = replies.getOrDefault(path, "{\"code\":0,\"msg\":\"ok\",\"data\":{}}");
            byte[] body = reply.getBytes("UTF-8");
            // The literal reply "500" is sent as the body with status 500; every other reply gets
            // 200.
            exchange.sendResponseHeaders(reply.equals("500") ? 500 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        // A delay of 0 frees port 18080 at once for the next test.
        server.stop(0);
    }

    void init() throws Exception {
        CHPlatform.getInstance().init(activity, "app1", this);
        // Returns once the init request has reached the server, not once the SDK has handled the
        // reply.
        await("path", "sdk/sdkInit");
    }

    void waitFor(BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            // Fails the test after 5 seconds without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Runs the tasks that are queued on the paused main Looper.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The first request whose form holds every key and value given, or null. */
    Map<String, String> find(String... pairs) {
        for (Map<String, String> form : requests) {
            boolean match = true;
            for (int i = 0; i < pairs.length; i += 2) {
                // Pairs alternate key and value, so ("path", "sdk/point") matches forms whose path
                // is sdk/point; with no pairs, the first request matches.
                match &= pairs[i + 1].equals(form.get(pairs[i]));
            }
            if (match) {
                return form;
            }
        }
        return null;
    }

    Map<String, String> await(String... pairs) throws Exception {
        waitFor(() -> find(pairs) != null);
        // requests only grows, so this returns the same form that ended the wait.
        return find(pairs);
    }

    AlertDialog nextDialog(AlertDialog previous) throws Exception {
        // Compares by identity, so pass null to wait for the first dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != previous);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Whether an analytics event with this id and value went to LogUtil.umengEventValue. */
    boolean reported(String eventId, String value) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("umeng")) {
            if (item.msg.equals(eventId + " " + value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLoginResult(LoginResult result) {
        results.add(result);
    }

    @Override
    public void onResult(int code, int status, String msg) {
        // Kept as a list so tests can compare it with Arrays.asList(code, status, msg).
        results.add(Arrays.asList(code, status, msg));
    }
}
