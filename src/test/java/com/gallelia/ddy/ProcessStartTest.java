/*
 * Checks that starting the process runs the app's `Application.onCreate` to its end. It uses the
 * application Robolectric builds from the manifest, with no test base class or server involved.
 * Seen from outside, a whole start leaves the storage folders from `FilePathCfg` created and the
 * download service bound. The crash handler is then invoked directly, and must write one new log
 * holding the app's version and the exception message.
 */
package com.gallelia.ddy;

import android.app.Application;
import android.content.ServiceConnection;

import com.base.download.kernel.DownloadServiceConnection;
import com.gallelia.ddy.application.BaseApplication;
import com.gallelia.ddy.application.CrashHandler;
import com.gallelia.ddy.tools.constans.FilePathCfg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Process start-up: Robolectric creates the manifest's Application, whose onCreate must run whole. */
@RunWith(RobolectricTestRunner.class)
public class ProcessStartTest {

    @Test
    public void processStartUpRunsWhole() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof BaseApplication);
        // Each of the four folders must exist as a directory after start-up. The folder path is
        // the failure message, so a failure names the missing folder.
        for (String dir : new String[]{FilePathCfg.FILE_DIR_IMG_WELCOME, FilePathCfg.FILE_DIR_ERROR_LOG,
                FilePathCfg.FILE_DIR_CACHE_PATH, FilePathCfg.FILE_DIR_FILE}) {
            assertTrue(dir, new File(dir).isDirectory());
        }
        List<ServiceConnection> bound = shadowOf(application).getBoundServiceConnections();
        // Start-up must have bound the download service through its own
        // `DownloadServiceConnection`, as recorded by the application's shadow.
        assertTrue(bound.stream().anyMatch(c -> c instanceof DownloadServiceConnection));

        // The crash handler works with the running application: its log names the app's version.
        File[] before = new File(FilePathCfg.FILE_DIR_ERROR_LOG).listFiles();
        // The process-wide default handler is saved and cleared around the direct call, then put
        // back. The rest of the run keeps its handler whatever the crash handler does with the
        // default.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(null);
        CrashHandler.getInstance().uncaughtException(new Thread("worker"), new IllegalStateException("boom"));
        Thread.setDefaultUncaughtExceptionHandler(handler);
        File[] after = new File(FilePathCfg.FILE_DIR_ERROR_LOG).listFiles();
        // Exactly one new file in the error-log folder proves the call wrote one log.
        assertEquals(before.length + 1, after.length);
        File log = after[0];
        // Picks the newest file by modification time, which is the log just written.
        for (File f : after) if (f.lastModified() >= log.lastModified()) log = f;
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("versionName=2.2.1") && text.contains("boom"));
    }

}
