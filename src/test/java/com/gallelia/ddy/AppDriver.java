package com.gallelia.ddy;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallelia.ddy.ui.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.CloudStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app the way Android does, under Robolectric: the manifest's launcher activity, then each
 * activity it starts, against the cloud stand-in in this process; the main looper's clock follows
 * real time so the app's timers and the stand-in's replies both arrive.
 */
public class AppDriver {

    private static CloudStandIn server;
    public final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /** Intents the app started that none of its own activities answers (system screens, other apps). */
    public final List<Intent> outside = new ArrayList<>();

    /** The stand-in on the port that the manifest's API_BASE_URL names, started once per process. */
    public static synchronized CloudStandIn server() {
        if (server == null) {
            try {
                server = new CloudStandIn(CloudStandIn.DEFAULT_PORT).start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * The host's part of binding the app's download service: Robolectric binds a service only when
     * it is registered for bindService, so the manifest's DownloadService is created and registered.
     */
    public static void registerDownloadService() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.app.Service service = Robolectric.buildService(com.base.download.kernel.DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, com.base.download.kernel.DownloadService.class), service.onBind(null));
    }

    /** Builds the activity that the manifest names as MAIN/LAUNCHER, with the given extras. */
    public Activity launch(Intent extras) throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        String name = found.get(0).activityInfo.name;
        Intent intent = new Intent(main).setClassName(RuntimeEnvironment.getApplication(), name);
        if (extras != null) intent.putExtras(extras);
        return start(intent);
    }

    /** Builds the activity that an explicit intent names, as Android would (for screens that nothing in the app starts). */
    public Activity open(Intent intent) throws ClassNotFoundException {
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        // the resumed activity's window gets the focus, as Android gives it
        c.windowFocusChanged(true);
        started.add(c);
        return c.get();
    }

    /** Destroys every activity built, so none stays registered on the app's EventBus for the next test. */
    public void close() {
        for (ActivityController<? extends Activity> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished and destroyed by the app itself
            }
        }
        started.clear();
    }

    /** What Android does after an activity finished: it is paused, stopped and destroyed. */
    public void end(Activity finished) {
        for (ActivityController<? extends Activity> c : started) {
            if (c.get() == finished) c.pause().stop().destroy();
        }
    }

    /** The newest activity built. */
    public Activity current() {
        return started.get(started.size() - 1).get();
    }

    /** Lets time pass: real time for other threads, the same on the main looper's clock; follows started activities. */
    public void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
        }
    }

    /** Runs until the condition holds, at most the given time; returns whether it held. */
    public boolean until(BooleanSupplier cond, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            run(20);
        }
        return true;
    }

    private void follow() throws ClassNotFoundException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) start(next);
            else outside.add(next);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    /** Starts from the launcher and runs until the main screen shows. */
    public MainActivity openMain(Intent extras) throws Exception {
        launch(extras);
        if (!until(() -> current() instanceof MainActivity, 10000)) throw new AssertionError("no main screen");
        run(200);
        return (MainActivity) current();
    }

    /** Whether a shown TextView under the view holds the text. */
    public static boolean textShown(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (textShown(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Draws what the activity shows into a PNG file. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int w = dm.widthPixels, h = dm.heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
