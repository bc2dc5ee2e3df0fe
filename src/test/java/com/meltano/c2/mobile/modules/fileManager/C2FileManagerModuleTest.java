/*
 * Drives C2FileManagerModule through the calls JavaScript makes, against a MockWebServer on
 * localhost, and reads each result from the callback queue. It covers downloads into the cache and
 * documents folders and the failure codes for HTTP errors. It also covers a multipart upload,
 * shared headers from initHttpHeader and the bound DownloadService saving into the cache. The last
 * tests cover the system DownloadManager path completed by a broadcast and opening a file in a
 * viewer. Progress events are checked through the JsSide stub attached to the context, which
 * records emit calls.
 */
package com.meltano.c2.mobile.modules.fileManager;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.Pair;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.meltano.c2.mobile.Bridge;
import com.meltano.c2.mobile.modules.fileManager.manager.C2FileManager;
import com.meltano.c2.mobile.modules.fileManager.module.C2FileManagerModule;
import com.meltano.c2.mobile.modules.fileManager.module.C2FileManagerPackage;
import com.meltano.c2.mobile.modules.fileManager.service.DownloadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import stubs.JsSide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The module as JavaScript calls it, against a local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
public class C2FileManagerModuleTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ReactApplicationContext context = new ReactApplicationContext(app);
    /**
     * Records what the module sends to JavaScript through this context, including emit calls for
     * progress.
     */
    private final JsSide js = JsSide.attach(context);
    /**
     * Uses the same context as js, so the module's events reach the stub.
     */
    private final C2FileManagerModule module = Bridge.create(C2FileManagerPackage.class, context, false);
    /**
     * A new server for each test, shut down in stopServer.
     */
    private final MockWebServer server = new MockWebServer();
    private final Bridge.Answers answers = new Bridge.Answers();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Download options in the shape the module reads: folder mode, source URL and file name, the
     * override flag, a tag echoed in answers and events, and per-request headers.
     */
    private JavaOnlyMap download(String dirMode, String uri) {
        return JavaOnlyMap.of("dirMode", dirMode, "source", JavaOnlyMap.of("uri", uri, "fileName", "a.txt"),
                "override", true, "tag", "t1", "header", JavaOnlyMap.of("X-Token", "abc"));
    }

    private JavaOnlyMap upload(File file) {
        return JavaOnlyMap.of("url", server.url("/up").toString(), "tag", "u1", "name", "file",
                "source", JavaOnlyMap.of("uri", "file://" + file.getAbsolutePath(), "type", "text/plain", "fileName", "u.txt"),
                "formData", JavaOnlyMap.of("k", "v"), "header", JavaOnlyMap.of("X-Token", "abc"));
    }

    @Test
    public void downloadsIntoTheCacheAndTheDocuments() throws Exception {
        // JavaScript passes back the directory constants that the module gives it.
        Object[] modes = {module.getConstants().get("C2MobileDirCache"), module.getConstants().get("C2MobileDirDocument")};
        // Expected folders, in the same order as modes: a download subfolder of the external
        // cache, and the external documents folder.
        File[] dirs = {new File(app.getExternalCacheDir(), "download"), app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)};
        for (int i = 0; i < modes.length; i++) {
            // Each body, hello 0 or hello 1, is 7 bytes, which is the fileSize expected in the
            // answer.
            server.enqueue(new MockResponse().setBody("hello " + i).setHeader("Content-Type", "text/plain"));
            module.DownloadFile(download((String) modes[i], server.url("/a.txt").toString()), answers);
            File saved = new File(dirs[i], "a.txt");
            assertArrayEquals(new Object[]{JavaOnlyMap.of("code", "102202"), JavaOnlyMap.of("tag", "t1", "fileName", "a.txt",
                    "uri", "file://" + saved, "fileSize", "7", "type", "text/plain")}, answers.next());
            assertEquals("hello " + i, new String(Files.readAllBytes(saved.toPath())));
            // takeRequest consumes the request, so each pass checks its own download's header.
            assertEquals("abc", server.takeRequest().getHeader("X-Token"));
        }
        // Only the first emit is checked: a download progress event tagged t1.
        List<Object> progress = js.calls("emit").get(0);
        assertEquals(C2FileManagerModule.C2MobileFileManagerDownloadProgress, progress.get(0));
        assertEquals("t1", ((ReadableMap) progress.get(1)).getString("tag"));
    }

    @Test
    public void httpErrorsAnswerTheFailureCodes() throws Exception {
        // A 404 on download answers code 102103 with the tag and no second argument.
        server.enqueue(new MockResponse().setResponseCode(404));
        module.DownloadFile(download("C2MobileDirCache", server.url("/missing").toString()), answers);
        assertArrayEquals(new Object[]{JavaOnlyMap.of("code", "102103", "tag", "t1")}, answers.next());
        // A 500 on upload answers a different code, 102106; the temp file can stay empty because
        // the server fails the request anyway.
        server.enqueue(new MockResponse().setResponseCode(500));
        module.UploadFile(upload(File.createTempFile("upload", ".txt")), answers);
        assertArrayEquals(new Object[]{JavaOnlyMap.of("code", "102106", "tag", "u1")}, answers.next());
    }

    @Test
    public void uploadPostsTheFileTheFormDataAndTheHeaders() throws Exception {
        File file = File.createTempFile("upload", ".txt");
        Files.write(file.toPath(), "upload me".getBytes());
        server.enqueue(new MockResponse().setBody("saved"));
        module.UploadFile(upload(file), answers);
        // The server's response body comes back as strData.
        assertArrayEquals(new Object[]{JavaOnlyMap.of("code", "102205", "tag", "u1"), JavaOnlyMap.of("strData", "saved")}, answers.next());
        RecordedRequest request = server.takeRequest();
        assertEquals("abc", request.getHeader("X-Token"));
        String body = request.getBody().readUtf8();
        // The body is multipart: a file part with field name file and file name u.txt holds the
        // file's content.
        assertTrue(body, body.contains("name=\"file\"; filename=\"u.txt\"") && body.contains("upload me"));
        // Form field k is its own part, with v between the blank line after its headers and the
        // next CRLF.
        assertTrue(body, body.contains("name=\"k\"") && body.contains("\r\n\r\nv\r\n"));
        List<Object> progress = js.calls("emit").get(0);
        assertEquals(C2FileManagerModule.C2MobileFileManagerUpProgress, progress.get(0));
        assertEquals("u1", ((ReadableMap) progress.get(1)).getString("tag"));
    }

    @Test
    public void initHttpHeaderGoesWithEachTransferUnderTheRequestsOwn() throws Exception {
        // Shared headers for later transfers: X-Org and a lower-case x-token.
        module.initHttpHeader(JavaOnlyMap.of("X-Org", "a1", "x-token", "shared"));
        server.enqueue(new MockResponse().setBody("hello"));
        module.DownloadFile(download("C2MobileDirCache", server.url("/a.txt").toString()), answers);
        answers.next();
        server.enqueue(new MockResponse().setBody("saved"));
        module.UploadFile(upload(File.createTempFile("upload", ".txt")), answers);
        answers.next();
        // Empties the shared headers once both requests have been sent with them.
        module.initHttpHeader(new JavaOnlyMap());
        for (int i = 0; i < 2; i++) {
            RecordedRequest request = server.takeRequest();
            // Each request carries the shared X-Org but only one X-Token, abc. Header names
            // compare case-insensitively, so the request's own X-Token replaces the shared x-token
            // instead of being added beside it.
            assertEquals("a1 [abc]", request.getHeader("X-Org") + " " + request.getHeaders().values("X-Token"));
        }
    }

    @Test
    public void bindServiceSavesTheFileInTheBoundDownloadServiceAndUnbinds() throws Exception {
        server.enqueue(new MockResponse().setBody("new app"));
        String url = server.url("/app.apk").toString();
        // The intent names the service and passes the URL to fetch as download_url.
        Intent intent = new Intent(app, DownloadService.class).putExtra("download_url", url);
        // Robolectric hands this binder to any bindService call for that component, so the manager
        // talks to a DownloadService set up here.
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(),
                Robolectric.setupService(DownloadService.class).onBind(intent));
        // The transfer ends asynchronously, so the loop below waits for it.
        C2FileManager.getDownloadManager().bindService(url);
        // The manager's private ServiceConnection, used to recognise its unbind.
        Object conn = Bridge.field(C2FileManager.getDownloadManager(), "conn");
        // Polls up to 500 times with 20 ms sleeps, about ten seconds, idling the main looper so
        // posted work runs, until that connection is unbound.
        for (int i = 0; i < 500 && !shadowOf(app).getUnboundServiceConnections().contains(conn); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(conn));
        // The file takes its name from the URL's last path segment and lands in the cache's
        // download folder.
        assertEquals("new app", new String(Files.readAllBytes(new File(app.getExternalCacheDir(), "download/app.apk").toPath())));
    }

    @Test
    public void aFailedServiceDownloadSavesNothingAndEndsWithTwoForALateListener() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        DownloadService service = Robolectric.setupService(DownloadService.class);
        // Binding with the URL starts the download without going through the manager.
        service.onBind(new Intent().putExtra("download_url", server.url("/gone.apk").toString()));
        // progress is private, so it is read by reflection; the loop waits until it equals 2, the
        // value held once the failed download has ended.
        for (int i = 0; i < 500 && !Float.valueOf(2).equals(Bridge.field(service, "progress")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<Float> progress = new ArrayList<>();
        // A listener registered after the end is called at once with the last progress, 2.
        service.setOnProgressListener(progress::add);
        assertEquals(Collections.singletonList(2f), progress);
        // Nothing stays on disk after the 404.
        assertFalse(new File(app.getExternalCacheDir(), "download/gone.apk").exists());
    }

    @Test
    public void aSystemDownloadAnswersWhenDownloadManagerCompletes() throws Exception {
        // No server is used here: in system mode the request goes to DownloadManager, which
        // Robolectric only records.
        module.DownloadFile(download((String) module.getConstants().get("C2MobileDirSystem"), "http://localhost/a.txt"), answers);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        ShadowDownloadManager.ShadowRequest enqueued = shadowOf(downloads.getRequest(0));
        // The per-request header is set on the DownloadManager request.
        assertEquals(Pair.create("X-Token", "abc"), enqueued.getRequestHeaders().get(0));
        // The destination is the public Download folder with the given file name.
        assertTrue(enqueued.getDestination().toString().endsWith("/Download/a.txt"));
        // Marks the request as a finished 7-byte download; the broadcast below reports id 0, the
        // first request enqueued.
        enqueued.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        enqueued.setTotalSize(7);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        // The completion receiver runs on the main looper, so the looper is idled before waiting
        // for the answer.
        shadowOf(Looper.getMainLooper()).idle();
        Object[] answer = answers.next();
        assertEquals(JavaOnlyMap.of("code", "102202"), answer[0]);
        ReadableMap result = (ReadableMap) answer[1];
        // fileSize comes back as the reported total size in string form, and uri is the
        // destination given to the request.
        assertEquals("t1 a.txt 7 " + enqueued.getDestination(), result.getString("tag") + " " + result.getString("fileName")
                + " " + result.getString("fileSize") + " " + result.getString("uri"));
    }

    @Test
    public void openSourceViewsAnExistingFileAndRefusesAMissingOne() throws Exception {
        File file = new File(app.getExternalCacheDir(), "report.pdf");
        // The file may be empty; it only has to exist.
        file.createNewFile();
        module.OpenSource(JavaOnlyMap.of("uri", "file://" + file.getAbsolutePath()), answers);
        assertArrayEquals(new Object[]{JavaOnlyMap.of("code", "102207")}, answers.next());
        // The view intent is started from the application, with type application/pdf for the .pdf
        // file.
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " application/pdf", viewer.getAction() + " " + viewer.getType());
        module.OpenSource(JavaOnlyMap.of("uri", "file:///missing.pdf"), answers);
        assertArrayEquals(new Object[]{JavaOnlyMap.of("code", "102108")}, answers.next());
    }
}
