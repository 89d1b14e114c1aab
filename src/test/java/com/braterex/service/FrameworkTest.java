/*
 * Exercises the framework's image loader, reply cache, screen base, crash handlers, HTTP helpers
 * and signed URLs under Robolectric, each against a loopback HttpServer that is built fresh for
 * every test. setUp binds the server to a free port and registers small handlers that echo the
 * request, record uploads, count image hits, send fixed Content-Disposition names, issue an auth
 * challenge or fail. base holds the resulting origin, and tests build all their URLs from it. The
 * handlers run on server threads and share the volatile fields with the test thread. tearDown
 * stops the server and resets the ImageLoader singleton so its settings don't carry into the next
 * test.
 */
package com.braterex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.RequestSigner;
import com.braterex.service.activity.SecurityCenterActivity;
import com.soldaren.ActivityStack;
import com.soldaren.commons.cache.CacheManager;
import com.soldaren.commons.cache2.BitmapLruCache;
import com.soldaren.commons.cache2.BitmapProcessor;
import com.soldaren.commons.cache2.ImageListener;
import com.soldaren.commons.cache2.ImageLoader;
import com.soldaren.commons.crash.CrashHandler;
import com.soldaren.commons.crash.CrashInitializer;
import com.soldaren.commons.errorreport.ErrorReportDialogActivity;
import com.soldaren.commons.http.HttpEngine;
import com.soldaren.commons.http.HttpException;
import com.soldaren.commons.http.HttpHelper;
import com.soldaren.commons.http.HttpUrlClient;
import com.soldaren.commons.net.AppContext;
import com.soldaren.commons.net.BaseResponse;
import com.soldaren.commons.net.Request;
import com.soldaren.commons.net.SignedUrlBuilder;
import com.soldaren.commons.util.BitmapUtils;
import com.soldaren.commons.util.IoUtils;
import com.soldaren.commons.util.StorageUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.auth.AuthScope;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Authenticator;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

/** The framework's own public calls (com.soldaren), each run against a loopback server made here. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    /**
     * Created anew in setUp and stopped in tearDown, so no test sees another test's handlers.
     */
    private HttpServer server;
    private String base;
    /**
     * Bytes that /img serves. Each image test sets this before its first load. It is read on a
     * server thread, hence volatile.
     */
    private volatile byte[] png;
    /**
     * Counts /img requests, so a test can show that later loads came from a cache rather than the
     * network. It is incremented on a server thread.
     */
    private volatile int imageHits;
    /**
     * Body of the latest /upload request, kept so the test can inspect the multipart framing the
     * client sent.
     */
    private volatile String uploaded;

    /**
     * A request whose public fields feed the cache key. The cache tests show window to be a
     * freshness period in seconds: an entry aged two hours is stale for 3600 but fresh for 3 *
     * 3600.
     */
    public static class Query extends Request {
        public String method = "product.search";
        public String keyword;
        /**
         * A non-null page makes a different key: the query with page "2" finds nothing stored
         * under the page-less query.
         */
        public String page;

        public Query(String keyword, String page, int window) {
            super("http://api.test/gateway");
            this.keyword = keyword;
            this.page = page;
            availablescope = window;
        }
    }

    /**
     * A URL whose fields become path segments. The test near the end shows v, t and method joined
     * with underscores after the sign, ending in .html. skuId stays null and appears in neither
     * address.
     */
    public static class ProductUrl extends SignedUrlBuilder {
        public String v = "2";
        public String t;
        /**
         * Holds a space and a colon, so the test can check that the space becomes %20 while the
         * colon is kept as it is.
         */
        public String method = "product detail:main";
        public String skuId;

        public ProductUrl(String t) {
            super("http://api.test/p/");
            // t differs between instances, but the cache address leaves it out, so
            // ProductUrl("1000") and ProductUrl("2000") share one cache entry.
            this.t = t;
        }
    }

    @Before
    public void setUp() throws IOException {
        // Port 0 asks the system for any free port. The server listens on loopback only, and a
        // backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Echoes the method, raw query, Content-Type and body inside "ok{...}". The "ok" prefix
        // shows which helper calls return the raw body and which return the text from the first
        // brace onward, as extractJson does.
        server.createContext("/echo", ex -> reply(ex, 200, null, "ok{" + ex.getRequestMethod() + "|"
                + ex.getRequestURI().getRawQuery() + "|" + ex.getRequestHeaders().getFirst("Content-Type") + "|"
                + new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8) + "}"));
        server.createContext("/upload", ex -> {
            uploaded = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            reply(ex, 200, null, "received");
        });
        server.createContext("/img", ex -> {
            imageHits++;
            reply(ex, 200, null, png);
        });
        // The name is percent-encoded. downloadTo is expected to save it as "report x.txt".
        server.createContext("/file", ex -> reply(ex, 200, "attachment; filename=report%20x.txt", "payload"));
        // A quoted filename, which is expected to be saved without the quotes as q.txt.
        server.createContext("/quoted", ex -> reply(ex, 200, "inline; filename=\"q.txt\"", "payload"));
        // Answers a request without Authorization with 401 and a Basic challenge. A retry that
        // carries the header gets 200, with the header's value echoed back as the body.
        server.createContext("/auth", ex -> {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null) {
                ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"r\"");
            }
            reply(ex, auth == null ? 401 : 200, null, String.valueOf(auth));
        });
        // A name with a parent-directory step, which downloadTo must refuse so that nothing lands
        // outside the target folder.
        server.createContext("/evil", ex -> reply(ex, 200, "attachment; filename=../evil.txt", "payload"));
        // The test expects an HttpException with code 500 whose message is this body.
        server.createContext("/fail", ex -> reply(ex, 500, null, "down"));
        // A plain non-JSON body, used to produce the request path's non-JSON error.
        server.createContext("/text", ex -> reply(ex, 200, null, "hello"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // ImageLoader is a process-wide singleton, so the listener, processor and fade settings
        // are reset here. Otherwise a later test would inherit them.
        ImageLoader loader = ImageLoader.getInstance();
        loader.setImageListener(null);
        loader.setProcessor(null);
        loader.setFadeDuration(0);
    }

    @Test
    public void imageLoaderShowsPlaceholderThenFadesInBlurredZoomCopyAndServesItFromCache() throws Exception {
        png = twoTonePng();
        ImageLoader loader = ImageLoader.getInstance();
        List<String> events = new ArrayList<>();
        loader.setImageListener(recorder(events));
        // A non-zero fade makes the loader show a TransitionDrawable instead of the bare bitmap.
        loader.setFadeDuration(100);
        ImageView view = new ImageView(AppHost.app());
        // Gives the view a 40x40 size. The zoomed copy is scaled to that width, which is twice the
        // 20 px source.
        view.layout(0, 0, 40, 40);
        String url = base + "/img?a";

        // With these flags the zoomed, blurred copy becomes the view's drawable. With the flags
        // used for the second view it goes to the background instead.
        loader.load(view, url, R.drawable.car_empty, true, true, false);
        AppHost.until(() -> events.contains("finished"));

        assertEquals("started", events.get(0));
        assertTrue(events.contains("progress"));
        TransitionDrawable shown = (TransitionDrawable) view.getDrawable();
        // Layer 0 is the placeholder it fades from. Layer 1 is the loaded image.
        assertTrue(shown.getDrawable(0) instanceof BitmapDrawable); // the placeholder it fades from
        Bitmap blurred = ((BitmapDrawable) shown.getDrawable(1)).getBitmap();
        assertEquals(40, blurred.getWidth());
        // In the 40 px copy, column 20 is where source columns 9 and 10 meet, black against white.
        // A red value strictly between 0 and 255 proves the blur mixed the two halves.
        int edge = Color.red(blurred.getPixel(20, 20));
        assertTrue(edge > 0 && edge < 255);
        // The disk file keeps the raw 20 px image. Pixel (9, 5) lies in the black half, because
        // columns 0 to 9 are black.
        Bitmap raw = BitmapFactory.decodeFile(ImageLoader.getDiskPath(url));
        assertEquals(20, raw.getWidth());
        assertEquals(Color.BLACK, raw.getPixel(9, 5));
        assertEquals(40, BitmapFactory.decodeFile(ImageLoader.getZoomDiskPath(url)).getWidth());

        ImageView other = new ImageView(AppHost.app());
        loader.setFadeDuration(0);
        // Fade is off for this load, so the background receives the plain zoomed bitmap and no
        // transition.
        loader.load(other, url, 0, true, false, true);
        AppHost.until(() -> other.getBackground() != null);
        assertEquals(40, ((BitmapDrawable) other.getBackground()).getBitmap().getWidth());
        assertEquals(20, loader.resolveBitmap(url, false, null).getWidth());
        // One hit in total: the second view and resolveBitmap were both served from local caches,
        // not from the server.
        assertEquals(1, imageHits);
    }

    @Test
    public void imageLoaderAppliesProcessorReportsErrorsAndClearsOnlyOldDiskFiles() throws Exception {
        png = twoTonePng();
        ImageLoader loader = ImageLoader.getInstance();
        List<String> events = new ArrayList<>();
        loader.setImageListener(recorder(events));
        String url = base + "/img?b";
        // The processor quarters each side, so the 20 px image becomes 20 / 4 = 5 px. Its key
        // keeps processed files apart from raw ones.
        loader.setProcessor(new BitmapProcessor() {
            public String getKey() {
                return "small";
            }

            public Bitmap process(Bitmap source) {
                return Bitmap.createScaledBitmap(source, source.getWidth() / 4, source.getHeight() / 4, false);
            }
        });
        ImageView view = new ImageView(AppHost.app());
        loader.load(view, url);
        AppHost.until(() -> view.getDrawable() != null);
        assertEquals(5, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        assertEquals(5, loader.resolveBitmap(url, false, null).getWidth()); // from the cache, processed once
        ImageView zoomed = new ImageView(AppHost.app());
        zoomed.layout(0, 0, 40, 40);
        loader.load(zoomed, url, 0, true, false, false);
        AppHost.until(() -> zoomed.getDrawable() != null);
        // With the processor set, the zoom file is 10 px wide, while it is 40 px in the
        // unprocessed test.
        assertEquals(10, BitmapFactory.decodeFile(ImageLoader.getZoomDiskPath(url)).getWidth());
        // getDiskPath depends on the processor currently set, so these two lines name different
        // files: one for the processed image and one for the raw image.
        File processed = new File(ImageLoader.getDiskPath(url));
        loader.setProcessor(null);
        File raw = new File(ImageLoader.getDiskPath(url));

        // No context matches /missing, so the server answers 404 and the listener records "error
        // 404".
        loader.load(new ImageView(AppHost.app()), base + "/missing");
        AppHost.until(() -> events.contains("error 404"));

        // Makes the raw file two hours old. clearDiskCache(1) then removes it, while the fresh
        // processed file survives.
        assertTrue(raw.setLastModified(System.currentTimeMillis() - 2 * 3600 * 1000L));
        loader.clearDiskCache(1);
        // Clearing runs in the background, so the test polls until the raw path is gone.
        AppHost.until(() -> ImageLoader.getDiskPath(url) == null);
        assertTrue(processed.exists());
    }

    @Test
    public void imageLoaderKeepsEvictedBitmapsAndShowsTheLatestLoadOfAView() throws Exception {
        Bitmap kept = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // Sized for exactly one 10x10 bitmap, so putting "b" evicts "a".
        BitmapLruCache memory = new BitmapLruCache(BitmapUtils.getBitmapSize(kept));
        memory.put("a", kept);
        memory.put("b", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        assertNull(memory.get("a"));
        assertFalse(kept.isRecycled()); // a view may still be drawing it

        png = twoTonePng();
        ImageLoader loader = ImageLoader.getInstance();
        ImageView view = new ImageView(AppHost.app());
        loader.load(view, base + "/img?c");
        AppHost.until(() -> view.getDrawable() != null);
        Bitmap first = ((BitmapDrawable) view.getDrawable()).getBitmap();
        CountDownLatch hold = new CountDownLatch(1);
        ((ThreadPoolExecutor) field(loader, "diskExecutor")).execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        // Both loads target the same view. The check below requires the view to end on a bitmap
        // other than first, so the earlier request must not overwrite the later one.
        loader.load(view, base + "/img?c"); // found in memory, but only run after the next load
        loader.load(view, base + "/img?d");
        // Releases the queued loads only after both have been submitted.
        hold.countDown();
        AppHost.until(() -> ((BitmapDrawable) view.getDrawable()).getBitmap() != first);
    }

    @Test
    public void cacheManagerReturnsStoredReplyForTheSameRequestWhileFresh() {
        CacheManager cache = new CacheManager(AppHost.app());
        assertFalse(cache.hasCache(new Query("aspirin", null, 3600)));

        cache.putCache(new Query("aspirin", null, 3600), "{\"code\":1}");

        Query again = new Query("aspirin", null, 3600); // a new t and sign
        assertTrue(cache.hasCache(again));
        assertEquals("{\"code\":1}", cache.getCache(again));
        assertFalse(cache.hasCache(new Query("ibuprofen", null, 3600)));
        // A miss returns an empty string, not null.
        assertEquals("", cache.getCache(new Query("aspirin", "2", 3600)));
    }

    @Test
    public void cacheWindowSignedRequestsAndUpgrade() {
        CacheManager cache = new CacheManager(AppHost.app());
        cache.putCache(new Query("aspirin", null, 3600), "old");
        // Opens the cache's own SQLite database by name and moves every row's update time back two
        // hours to simulate ageing.
        SQLiteDatabase db = AppHost.app().openOrCreateDatabase("lfcache", 0, null);
        db.execSQL("update lfstrcache set lfsc_updatetime = datetime('now', '-2 hours')");
        db.close();
        // Two hours is older than the 3600 s window but within 3 * 3600 s, so the same entry is
        // stale for one query and fresh for the other.
        assertFalse(cache.hasCache(new Query("aspirin", null, 3600)));
        assertTrue(cache.hasCache(new Query("aspirin", null, 3 * 3600)));

        cache.putCache(new ProductUrl("1000"), "signed");
        ProductUrl later = new ProductUrl("2000");
        // A different t still finds the entry, because the cache address omits t and the sign.
        assertTrue(cache.hasCache(later));
        assertEquals("signed", cache.getCache(later));

        // After upgrade, both the signed-URL entry and the query entry are gone.
        cache.upgrade(AppHost.app());
        assertFalse(cache.hasCache(later));
        assertEquals("", cache.getCache(new Query("aspirin", null, 3600)));
    }

    @Test
    public void screenBaseClosesItsSpinnerWhileStoppedAndOnlyForgetsARecreatedScreen() {
        ActivityController<SecurityCenterActivity> controller = Robolectric.buildActivity(SecurityCenterActivity.class).setup();
        SecurityCenterActivity screen = controller.get();
        // This message opens the screen's progress dialog. The message below closes it.
        screen.sendMessage(32512);
        AppHost.idle();
        assertTrue(screen.mProgress.isShowing());
        // Stops the screen, so the next message arrives while it is not in front.
        controller.pause().stop();
        screen.sendMessage(32514); // the reply arrives while another screen is in front
        AppHost.idle();
        assertFalse(screen.mProgress.isShowing());

        // The controller now holds a new instance. The old one must not be finishing, and the new
        // one must be the top of ActivityStack.
        controller.restart().resume().recreate(); // a rotation
        assertFalse(screen.isFinishing());
        assertSame(controller.get(), ActivityStack.getInstance().getTopActivity());
    }

    @Test
    public void errorReportHandlerWritesTheReportAndOpensTheDialog() throws Exception {
        // The errorreport CrashHandler installs itself as the default handler, as the next line
        // relies on. The finally block puts the previous handler back so later tests aren't
        // affected.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            new com.soldaren.commons.errorreport.CrashHandler(AppHost.app());
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("boom", new IOException("disk gone")));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        // The report goes under the storage directory when it exists. Otherwise it goes under the
        // app's data directory.
        File dir = StorageUtils.getStorageDir().exists() ? StorageUtils.getStorageDir()
                : new File(AppHost.app().getApplicationInfo().dataDir);
        String report = new String(Files.readAllBytes(new File(dir, "noodle/err.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(report.contains("boom") && report.contains("disk gone"));
        // Besides the exception and its cause, the report carries memory information, checked here
        // by the "MemTotal" line.
        assertTrue(report.contains("MemTotal"));

        // The intent the crash handler started, which is opened twice below so both the close
        // button and the cancel button can be tested.
        Intent started = AppHost.nextStarted();
        // The screen ends the crashed process it is handed, so it runs in a process of its own.
        String process = AppHost.app().getPackageManager().getActivityInfo(started.getComponent(), 0).processName;
        assertNotEquals(AppHost.app().getApplicationInfo().processName, process);
        Activity dialog = AppHost.open(started);
        assertTrue(dialog instanceof ErrorReportDialogActivity);
        View trace = dialog.findViewById(R.id.error_report_scroll);
        // The trace starts hidden, and each tap on error_report_trace toggles it.
        assertEquals(View.GONE, trace.getVisibility());
        AppHost.tap(dialog, R.id.error_report_trace);
        assertEquals(View.VISIBLE, trace.getVisibility());
        assertTrue(((TextView) dialog.findViewById(R.id.error_report_text)).getText().toString().contains("boom"));
        AppHost.tap(dialog, R.id.error_report_trace);
        assertEquals(View.GONE, trace.getVisibility());
        AppHost.tap(dialog, R.id.error_report_close);
        assertTrue(dialog.isFinishing());
        Activity again = AppHost.open(started);
        AppHost.tap(again, R.id.error_report_cancel);
        assertTrue(again.isFinishing());
    }

    @Test
    public void crashInitializerInstallsHandlerWithAppNameAndVersion() throws Exception {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        try {
            // A recording handler stands in as the previous default, so the test can see what
            // CrashHandler passes on.
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
            CrashInitializer.init(AppHost.app());
            CrashHandler handler = CrashHandler.getInstance();
            assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
            // The app name comes from the app_name string resource, and the version is the app's
            // "1.0".
            assertEquals(AppHost.app().getString(R.string.app_name), field(handler, "appName"));
            assertEquals("1.0", field(handler, "appVersion"));
            // Even a null throwable is passed on to the previous handler exactly once.
            handler.uncaughtException(Thread.currentThread(), null);
            assertEquals(1, passedOn.size());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void httpHelperGetsPostsFormsAndMultipartAndDownloads() throws Exception {
        android.content.Context app = AppHost.app();
        // Sends the header and the query map. The result lacks the "ok" prefix, so getString
        // returns text from the first brace onward.
        assertEquals("{GET|a=1|text/plain; charset=utf-8|}", HttpHelper.getString(app, base + "/echo",
                map("Content-Type", "text/plain; charset=utf-8"), map("a", "1"), false, false, false));
        assertEquals("{GET|null|null|}", HttpHelper.get(app, base + "/echo"));
        // getText on the request itself keeps the raw body, prefix included.
        assertEquals("ok{GET|null|null|}", HttpHelper.createRequest(app, base + "/echo", null, null, null, null, null)
                .getText(false, false, false));
        // The form body is encoded as "a=1&", trailing ampersand included.
        assertEquals("{POST|null|application/x-www-form-urlencoded|a=1&}", HttpHelper.postForm(app, base + "/echo", null, map("a", "1")));

        File dir = new File(app.getCacheDir(), "out");
        dir.mkdirs();
        File note = write(new File(app.getFilesDir(), "note.txt"), "hello file");
        HashMap<String, File> files = new HashMap<>();
        files.put("note", note);
        String sent = HttpHelper.postFiles(app, base + "/echo", null, map("a", "1"), files);
        assertTrue(sent.startsWith("ok{POST|null|multipart/form-data; boundary="));
        // Each multipart field is framed with CRLF: the name line, a blank line, the value, then
        // CRLF.
        assertTrue(sent.contains("name=\"a\"\r\n\r\n1\r\n") && sent.contains("filename=\"note.txt\"") && sent.contains("hello file"));
        // The map becomes the query string and the string becomes the JSON body, sent with a JSON
        // content type.
        assertEquals("ok{POST|b=2|application/json; charset=utf-8|{\"a\":1}}",
                HttpHelper.postJson(app, base + "/echo", null, map("b", "2"), "{\"a\":1}"));

        File reply = new File(dir, "reply.txt");
        try (java.io.FileWriter out = new java.io.FileWriter(reply)) {
            out.write("uploaded text");
        }
        HttpHelper.upload(app, base + "/upload", null, map("b", "2"), reply);
        assertTrue(uploaded.contains("name=\"b\"\r\n\r\n2\r\n"));
        assertTrue(uploaded.contains("filename=\"reply.txt\"") && uploaded.contains("uploaded text"));
        assertEquals("uploaded text", read(reply)); // the file sent is left as it was
        // Writes the response into reply, replacing the earlier upload text.
        HttpHelper.download(app, base + "/echo", map("c", "3"), reply);
        assertEquals("ok{GET|c=3|null|}", read(reply));
        HttpHelper.downloadTo(app, base + "/file", dir);
        assertEquals("payload", read(new File(dir, "report x.txt")));
        HttpHelper.downloadTo(app, base + "/quoted", dir);
        assertEquals("payload", read(new File(dir, "q.txt")));
    }

    @Test
    public void httpClientAnswersAScopedChallengeAndSendsHttpsThroughItsProxy() throws Exception {
        // Builds the engine from the request object that createRequest prepares.
        HttpEngine engine = new HttpEngine(HttpHelper.createRequest(AppHost.app(), base + "/auth", null, null, null, null, null).getRequest());
        engine.setCredentials("u", "p", new AuthScope("127.0.0.1", server.getAddress().getPort()));
        try {
            // /auth echoes whatever Authorization value the client sent after the 401 challenge.
            assertEquals("Basic dTpw", engine.fetchString());
        } finally {
            // Clears the process-wide default Authenticator so credentials can't reach another
            // test.
            Authenticator.setDefault(null);
        }

        HttpUrlClient client = new HttpUrlClient(HttpHelper.createRequest(AppHost.app(), "https://api.test/x", null, null, null, null, null).getRequest());
        AtomicReference<String> asked = new AtomicReference<>();
        // A one-connection loopback socket acting as a proxy that reads the first request line and
        // then closes without answering.
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            client.setProxy(new Proxy(Proxy.Type.HTTP, proxy.getLocalSocketAddress()));
            new Thread(() -> {
                try (Socket socket = proxy.accept()) {
                    asked.set(new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine());
                } catch (IOException ignored) {
                }
            }).start();
            try {
                // The proxy closes without replying, so getString must throw HttpException. A
                // normal return means the request never went through the proxy.
                client.getString();
                fail("the proxy answered nothing");
            } catch (HttpException expected) {
            }
        }
        // For an https URL behind an HTTP proxy, the client first asks the proxy to open a tunnel
        // with CONNECT to port 443.
        assertEquals("CONNECT api.test:443 HTTP/1.1", asked.get());
    }

    @Test
    public void ioUtilsWalkSkipsAnEntryThatCannotBeListed() throws Exception {
        File walked = new File(AppHost.app().getCacheDir(), "walk");
        new File(walked, "sub").mkdirs();
        write(new File(walked, "sub/a.txt"), "a");
        // A link to a path that doesn't exist. The walk must skip it and count only sub/a.txt,
        // giving 1.
        Files.createSymbolicLink(new File(walked, "gone").toPath(), new File(walked, "removed").toPath());
        assertEquals(1, IoUtils.listFilesRecursive(walked).size());
    }

    @Test
    public void httpHelperRefusesPathsOutsideTheFolderAndReportsServerErrors() throws Exception {
        File dir = new File(AppHost.app().getCacheDir(), "safe");
        dir.mkdirs();
        try {
            HttpHelper.downloadTo(AppHost.app(), base + "/evil", dir);
            fail("a name leaving the folder was accepted");
        } catch (HttpException e) {
            // The refusal must happen before writing, so no evil.txt appears in the parent folder.
            assertFalse(new File(dir.getParentFile(), "evil.txt").exists());
        }
        try {
            HttpHelper.get(AppHost.app(), base + "/fail");
            fail("a 500 reply was accepted");
        } catch (HttpException e) {
            assertEquals(500, e.getResponseCode());
            assertEquals("down", e.getMessage());
        }
        // An empty string gives null, text without a brace comes back unchanged, and otherwise the
        // result runs from the first brace to the end.
        assertNull(HttpHelper.extractJson(""));
        assertEquals("no json", HttpHelper.extractJson("no json"));
        assertEquals("{\"a\":1} tail", HttpHelper.extractJson("ok{\"a\":1} tail"));
    }

    @Test
    public void requestPathReportsFailedAndNonJsonReplies() {
        List<BaseResponse> replies = new ArrayList<>();
        // Collects the responses that AppContext posts back to the main looper under this message
        // code.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 32513) {
                    replies.add(((AppContext.ResponseAndCallback) msg.obj).response);
                }
            }
        };
        AppContext.sendRequest(new Request(base + "/fail"), BaseResponse.class, handler, null);
        AppHost.until(() -> replies.size() == 1);
        // Sent only after the first reply arrives, so replies keeps the order of /fail, then
        // /text.
        AppContext.sendRequest(new Request(base + "/text"), BaseResponse.class, handler, null);
        AppHost.until(() -> replies.size() == 2);
        // A failed request and a non-JSON reply get distinct error codes.
        assertEquals(32548, replies.get(0).getErrCode());
        assertEquals(32549, replies.get(1).getErrCode());
    }

    @Test
    public void signedUrlJoinsSignAndSegmentsAndLeavesThemOutForTheCache() {
        ProductUrl url = new ProductUrl("1700000000");
        Map<String, String> fields = map("v", "2");
        fields.put("t", "1700000000");
        fields.put("method", "product detail:main");
        // The sign is computed over v, t and method, with method also passed separately.
        String sign = RequestSigner.sign(fields, "product detail:main");

        // The path is the sign followed by _2_1700000000_ and the method, with the space encoded
        // as %20 and the colon kept, then .html.
        assertEquals("http://api.test/p/" + sign + "_2_1700000000_product%20detail:main.html", url.obtainUrlAddr());
        // The cache form drops the sign and t, which leaves the leading underscore.
        assertEquals("http://api.test/p/_2_product%20detail:main.html", url.obtainUrlAddr4Cache());
    }

    private static ImageListener recorder(List<String> events) {
        // Turns each callback into a string in events. onError expects an HttpException and
        // records its code, such as "error 404".
        return new ImageListener() {
            public void onLoadStarted(ImageView view) {
                events.add("started");
            }

            public void onLoadFinished(ImageView view) {
                events.add("finished");
            }

            public void onProgress(ImageView view, int total, int current) {
                events.add("progress");
            }

            public void onError(ImageView view, Exception error) {
                events.add("error " + ((HttpException) error).getResponseCode());
            }
        };
    }

    /** 20x20: the left half black, the right half white. */
    private static byte[] twoTonePng() {
        int[] pixels = new int[20 * 20];
        for (int i = 0; i < pixels.length; i++) {
            // i % 20 is the column, so columns 0 to 9 are black and 10 to 19 are white.
            pixels[i] = i % 20 < 10 ? Color.BLACK : Color.WHITE;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, 20, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect and the pixels survive exactly.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, String disposition, Object body) throws IOException {
        // Byte arrays are sent as they are. Anything else is sent as its toString in UTF-8.
        byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        if (disposition != null) {
            ex.getResponseHeaders().add("Content-Disposition", disposition);
        }
        // The length is fixed before writing, so the body written must be exactly this many bytes.
        // Closing the stream ends the exchange.
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1, so the whole request body is consumed.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Returns a mutable HashMap so that callers can add further entries, as the signing test does.
     */
    private static HashMap<String, String> map(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    private static File write(File file, String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so the named field must be
        // declared there and not in a superclass.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
