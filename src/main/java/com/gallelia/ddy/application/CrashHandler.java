/*
 * Installs itself as the process-wide default handler for uncaught exceptions and remembers the
 * handler it replaced. Nothing is installed until init runs. On a crash it writes a text file to
 * the error log directory with the time, thread name, app version, device model, SDK level and
 * stack trace. It then passes the same exception to the remembered handler.
 */
package com.gallelia.ddy.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.zalrezo.ddy.base.utils.CLog;
import com.gallelia.ddy.tools.constans.FilePathCfg;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 异常捕获：未捕获的异常写入崩溃目录下的日志文件，然后交给原来的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    /**
     * The default handler found at the first init; it gets every crash after the log is written.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init keeps the handler found the first time, so it never hands on to itself.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // Any failure while writing, even an Error, is only printed, so the previous handler
            // still receives the crash.
            saveCrashInfo(thread, ex);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // If no handler was set before init, nothing runs after the log is written.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 写入崩溃日志，返回文件路径
     */
    private String saveCrashInfo(Thread thread, Throwable ex) throws Exception {
        // The same stamp, to the second, also names the file.
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date());
        StringBuilder sb = new StringBuilder();
        sb.append("time=").append(time).append('\n');
        sb.append("thread=").append(thread.getName()).append('\n');
        try {
            // If the version lookup fails, even because mContext is null, the error is printed and
            // the log goes on without the version lines.
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            sb.append("versionName=").append(pi.versionName).append('\n');
            sb.append("versionCode=").append(pi.versionCode).append('\n');
        } catch (Exception e) {
            e.printStackTrace();
        }
        sb.append("model=").append(Build.MODEL).append('\n');
        sb.append("sdk=").append(Build.VERSION.SDK_INT).append('\n');
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        sb.append(writer.toString());

        File dir = new File(FilePathCfg.FILE_DIR_ERROR_LOG);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // If the directory still could not be made, FileWriter throws and uncaughtException
        // catches it.
        File file = new File(dir, "crash-" + time + ".log");
        FileWriter fw = new FileWriter(file);
        try {
            fw.write(sb.toString());
        } finally {
            // Closing in finally releases the file even when write throws.
            fw.close();
        }
        CLog.e(CrashHandler.class.getSimpleName(), "crash log: " + file.getAbsolutePath());
        return file.getAbsolutePath();
    }
}
