package com.gallelia.ddy;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.download.BaseDownloadStateFactory;
import com.base.download.intf.IDownloadState;
import com.base.download.kernel.DownloadServiceConnection;
import com.bumptech.glide.request.Request;
import com.gallelia.ddy.ui.game.GameUtils;
import com.gallelia.ddy.ui.game.activity.GameDetailActivity;
import com.gallelia.ddy.ui.game.model.GameDownloadModel;
import com.gallelia.ddy.ui.game.view.GameRecommendItemView;
import com.gallelia.ddy.ui.game.view.ProgressButton;
import com.gallelia.ddy.ui.main.MainActivity;
import com.gallelia.ddy.ui.manage.fragment.TabManageFragment;
import com.gallelia.ddy.ui.update.bean.ApkDownloadInfo;
import com.gallelia.ddy.ui.update.dao.ApkDownloadDao;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.tmall.ultraviewpager.UltraViewPager;
import com.zalrezo.ddyun.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.GameApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A game's detail and its download, from the discovery page against the stand-in: progress, pause, install, open, update, statistics, package changes. */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadTest extends AppTest {

    private TabManageFragment discovery;

    @Before
    public void setUpArea() throws Exception {
        // This JVM runs the tests one after the other: the app's database and the FileProvider's
        // roots are opened afresh in each test's folders.
        OpenHelperManager.setHelper(null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The app's download service, bound as Android binds it; the connection forgets an earlier test's service.
        Field bound = DownloadServiceConnection.class.getDeclaredField("service");
        bound.setAccessible(true);
        bound.set(null, null);
        AppDriver.registerDownloadService();
    }

    @Test
    public void detailShowsCoverNameSummaryTagVersionSizeDateAndIntroImages() throws Exception {
        GameApi.Game game = game("Apex Run");
        game.tag = "RPG";
        game.versionName = "1.2";
        game.updateTime = "2024-05-01 10:00:00";
        game.introImages = 3;
        game.intro = "Run and jump over the hills.";
        server.state.gameBanners.add(game.id);
        GameDetailActivity detail = openDetailFromBanner();
        assertEquals("Apex Run", text(detail, R.id.tv_name));
        assertEquals("Apex Run", text(detail, R.id.tv_title));
        assertEquals("Apex Run summary", text(detail, R.id.tv_summary));
        assertEquals("RPG", text(detail, R.id.tv_tag));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sl_tag).getVisibility());
        assertEquals("1.2", text(detail, R.id.tv_version_name));
        String size = String.format("%.2fMB", GameApi.apk(server, game).length() / 1024.0 / 1024.0);
        assertEquals(size, text(detail, R.id.tv_game_size));
        assertEquals("2024-05-01", text(detail, R.id.tv_update_date));
        assertEquals("下载(" + size + ")", text(detail, R.id.progressbutton));
        RecyclerView pictures = detail.findViewById(R.id.recycler_picture);
        assertEquals(3, pictures.getAdapter().getItemCount());
        // Display mode 0: upright pictures.
        assertTrue(pictures.getChildAt(0).getHeight() > pictures.getChildAt(0).getWidth());
        // The cover and the pictures are loaded from the stand-in's images (or Glide's cache of them).
        ImageView cover = detail.findViewById(R.id.iv_game);
        ImageView picture = pictures.getChildAt(0).findViewById(R.id.iv_game_img);
        assertTrue(app.until(() -> loaded(cover) && loaded(picture), 5000));
        // The intro shows four lines; "more" spreads it and collapses it again. (Robolectric lays text
        // out on one line, so the cut-off that shows "more" does not happen here: it is tapped as it is.)
        TextView more = detail.findViewById(R.id.tv_more);
        TextView intro = detail.findViewById(R.id.tv_extra_intro);
        assertEquals(4, intro.getMaxLines());
        more.performClick();
        assertEquals("收起", more.getText().toString());
        assertEquals(Integer.MAX_VALUE, intro.getMaxLines());
        more.performClick();
        assertEquals("展开", more.getText().toString());
    }

    @Test
    public void downloadShowsProgressPausesResumesInstallsThenOpensAndOffersUpdate() throws Exception {
        GameApi.Game game = game("Apex Run");
        game.sizeKB = 512;
        server.state.gameBanners.add(game.id);
        server.state.gameDownloadKBps = 256;
        GameDetailActivity detail = openDetailFromBanner();
        ProgressButton button = detail.findViewById(R.id.progressbutton);
        assertTrue(app.until(() -> button.isShown() && button.getText().toString().startsWith("下载("), 5000));
        button.performClick();
        assertTrue(app.until(() -> "开始下载Apex Run".equals(ShadowToast.getTextOfLatestToast()), 1000));
        assertTrue(app.until(() -> "下载中".equals(button.getText().toString()) && progress(button) > 0, 5000));
        button.performClick();
        assertTrue(app.until(() -> "继续".equals(button.getText().toString()), 3000));
        float paused = progress(button);
        assertTrue(paused > 0 && paused < 100);
        File saved = new File(detail.getDownloadInfo().getSaveDir(), detail.getDownloadInfo().getSaveName());
        assertTrue(new File(saved.getPath() + ".temp").isFile());
        app.run(300);
        assertEquals(paused, progress(button), 0);

        server.state.gameDownloadKBps = 0;
        button.performClick();
        assertTrue(app.until(() -> "安装".equals(button.getText().toString()), 5000));
        assertTrue(Arrays.equals(Files.readAllBytes(GameApi.apk(server, game).toPath()), Files.readAllBytes(saved.toPath())));
        // The finished APK goes to the system installer at once.
        Intent install = app.outside.get(app.outside.size() - 1);
        assertEquals("application/vnd.android.package-archive", install.getType());

        // The system installs it and tells so: the button opens the game.
        installed(game.packageName, "1.0");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + game.packageName)));
        assertTrue(app.until(() -> "打开".equals(button.getText().toString()), 3000));
        button.performClick();
        app.run(50);
        assertEquals(game.packageName, app.outside.get(app.outside.size() - 1).getComponent().getPackageName());

        // A newer version on offer: the detail offers the update, which downloads it.
        game.versionName = "1.1";
        game.versionCode = 2;
        detail.finish();
        GameDetailActivity again = openDetailFromBanner();
        ProgressButton update = again.findViewById(R.id.progressbutton);
        assertTrue(app.until(() -> update.isShown() && update.getText().toString().startsWith("更新("), 5000));
        update.performClick();
        assertTrue(app.until(() -> "安装".equals(update.getText().toString()), 5000));
        assertEquals(1, Collections.frequency(server.state.requests, "GET games/" + game.id + "/1.1.apk"));
    }

    @Test
    public void statisticsReportedOnDownloadAndOnInstall() throws Exception {
        GameApi.Game game = game("Apex Run");
        server.state.gameBanners.add(game.id);
        GameDetailActivity detail = openDetailFromBanner();
        ProgressButton button = detail.findViewById(R.id.progressbutton);
        button.performClick();
        assertTrue(app.until(() -> "安装".equals(button.getText().toString()) && server.state.gameStats.size() == 2, 5000));
        assertEquals("Apex Run:0", stat(0));
        // The finished download goes to the installer at once, which counts as an install.
        assertEquals("Apex Run:1", stat(1));
        int installers = app.outside.size();
        button.performClick();
        assertTrue(app.until(() -> server.state.gameStats.size() == 3, 3000));
        assertEquals("Apex Run:1", stat(2));
        assertEquals(installers + 1, app.outside.size());
    }

    @Test
    public void removedOrReplacedPackageLosesItsGameFilesAndRecords() throws Exception {
        GameApi.GameGroup hot = new GameApi.GameGroup();
        hot.id = 1;
        hot.name = "Hot";
        server.state.gameGroups.add(hot);
        GameApi.Game done = game("Apex Run");
        GameApi.Game half = game("Block Town");
        done.groupId = half.groupId = hot.id;
        half.sizeKB = 512;
        RecyclerView games = openDiscoveryGroup();
        GameRecommendItemView doneCard = card(games, "Apex Run");
        GameRecommendItemView halfCard = card(games, "Block Town");
        ProgressButton doneButton = doneCard.findViewById(R.id.progressbutton);
        doneButton.performClick();
        assertTrue(app.until(() -> "安装".equals(doneButton.getText().toString()), 5000));
        server.state.gameDownloadKBps = 128;
        ProgressButton halfButton = halfCard.findViewById(R.id.progressbutton);
        halfButton.performClick();
        assertTrue(app.until(() -> progress(halfButton) > 0, 5000));
        halfButton.performClick();
        assertTrue(app.until(() -> "继续".equals(halfButton.getText().toString()), 3000));
        File apk = saved(doneCard.getDownloadInfo());
        File temp = new File(saved(halfCard.getDownloadInfo()).getPath() + ".temp");
        assertTrue(apk.isFile() && temp.isFile());
        assertEquals(1, records(done.packageName).size());
        assertEquals(1, records(half.packageName).size());

        // An update of the game installed: its downloaded APK and record go.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + done.packageName)));
        assertTrue(app.until(() -> !apk.exists() && records(done.packageName).isEmpty(), 3000));
        // The other game removed: its unfinished download and record go; the card offers the download again.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + half.packageName)));
        assertTrue(app.until(() -> !temp.exists() && records(half.packageName).isEmpty(), 3000));
        assertTrue(app.until(() -> "下载".equals(halfButton.getText().toString()) && "下载".equals(doneButton.getText().toString()), 3000));
    }

    @Test
    public void versionComparisonAndDownloadStateRules() throws Exception {
        assertTrue(GameUtils.compareVersion("1.10", "1.9") > 0);
        assertTrue(GameUtils.compareVersion("2", "10") < 0);
        assertTrue(GameUtils.compareVersion("1.0", "1") > 0);
        assertEquals(0, GameUtils.compareVersion("1.", "1.0"));
        assertEquals(0, GameUtils.compareVersion("1.2.3", "1.2.3"));

        String url = server.baseUrl() + "games/9/1.0.apk";
        // Left downloading by an app that stopped (no task runs): paused, and stored so.
        ApkDownloadDao.getInstance().insertOrUpdate(record(url, "com.games.nine", BaseDownloadStateFactory.getDownloadingState()));
        ApkDownloadInfo info = GameDownloadModel.createGameApkDownloadInfo(url, "Nine", "com.games.nine", "", "9", "1.0", null);
        assertEquals(BaseDownloadStateFactory.State.DOWNLOAD_PAUSED, info.getState().getState());
        assertEquals(BaseDownloadStateFactory.State.DOWNLOAD_PAUSED, records("com.games.nine").get(0).getState().getState());
        // Paused, but its part-file is gone: the tap tells so and the record goes.
        assertFalse(GameUtils.checkTempFileExist(info));
        assertTrue(app.until(() -> "安装包已变更，请重新下载".equals(ShadowToast.getTextOfLatestToast()), 1000));
        assertEquals(BaseDownloadStateFactory.State.NEW, info.getState().getState());
        assertTrue(records("com.games.nine").isEmpty());
        // Left cancelling: a new download, and the record goes.
        ApkDownloadDao.getInstance().insertOrUpdate(record(url, "com.games.nine", BaseDownloadStateFactory.getDownloadCancelingState()));
        info = GameDownloadModel.createGameApkDownloadInfo(url, "Nine", "com.games.nine", "", "9", "1.0", null);
        assertEquals(BaseDownloadStateFactory.State.NEW, info.getState().getState());
        assertTrue(records("com.games.nine").isEmpty());
        // The URL's APK is on the phone: downloaded.
        File apk = saved(info);
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[]{1});
        assertEquals(BaseDownloadStateFactory.State.DOWNLOADED,
                GameDownloadModel.createGameApkDownloadInfo(url, "Nine", "com.games.nine", "", "9", "1.0", null).getState().getState());
        // Another address of the same package still downloading: that download is the one shown.
        String other = server.baseUrl() + "games/9/0.9.apk";
        ApkDownloadDao.getInstance().insertOrUpdate(record(other, "com.games.nine", BaseDownloadStateFactory.getDownloadingState()));
        assertEquals(other, GameDownloadModel.createGameApkDownloadInfo(url, "Nine", "com.games.nine", "", "9", "1.0", null).getUrl());
    }

    // ---- helpers ----

    /** Whether the image loader has put its image (not the placeholder) into the view. */
    private static boolean loaded(ImageView view) {
        return view.getTag() instanceof Request && ((Request) view.getTag()).isComplete() && view.getDrawable() != null;
    }

    /** The statistics report at the index, as "GameName:ActionType". */
    private String stat(int index) {
        Map<String, String> report = server.state.gameStats.get(index);
        return report.get("GameName") + ":" + report.get("ActionType");
    }

    private static File saved(ApkDownloadInfo info) {
        return new File(info.getSaveDir(), info.getSaveName());
    }

    private static List<ApkDownloadInfo> records(String packageName) {
        return ApkDownloadDao.getInstance().query(Collections.<String, Object>singletonMap("packageName", packageName));
    }

    /** A download record as the game pages store it. */
    private static ApkDownloadInfo record(String url, String packageName, IDownloadState state) {
        ApkDownloadInfo info = GameDownloadModel.createGameApkDownloadInfo(url, "Nine", packageName, "", "9", "1.0", null);
        info.setState(state);
        return info;
    }

    /** The discovery page hosted on the main screen; its first group's games. */
    private RecyclerView openDiscoveryGroup() throws Exception {
        discovery();
        assertTrue(app.until(() -> discovery.getView().findViewById(R.id.recycler_item) != null
                && ((RecyclerView) discovery.getView().findViewById(R.id.recycler_item)).getChildCount() > 0, 5000));
        return discovery.getView().findViewById(R.id.recycler_item);
    }

    private static GameRecommendItemView card(RecyclerView games, String name) {
        for (int i = 0; i < games.getChildCount(); i++) {
            if (AppDriver.textShown(games.getChildAt(i), name)) return (GameRecommendItemView) games.getChildAt(i);
        }
        throw new AssertionError("no card " + name);
    }

    /** The share of the button that its progress fills. */
    private static float progress(ProgressButton button) {
        try {
            Field progress = ProgressButton.class.getDeclaredField("progress");
            progress.setAccessible(true);
            return progress.getFloat(button);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The package installed on this phone at the version, with a launcher activity. */
    private static void installed(String packageName, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
    }

    /** The text of a view of the activity; "" while a load shows its state view in the content's place. */
    private static String text(android.app.Activity a, int id) {
        TextView view = a.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** The discovery host on the main screen from the app's start, added as in GameDiscoveryTest (once). */
    private void discovery() throws Exception {
        if (discovery == null) {
            MainActivity main = app.openMain(null);
            discovery = new TabManageFragment();
            main.getSupportFragmentManager().beginTransaction().add(R.id.main_fram_layout, discovery, "MANAGE_FRAGMENT_TAG").commitNow();
        }
    }

    /** The discovery page's first banner image tapped; the detail once loaded. */
    private GameDetailActivity openDetailFromBanner() throws Exception {
        discovery();
        assertTrue(app.until(() -> discovery.getView().findViewById(R.id.vp_game) != null, 5000));
        ViewPager banner = ((UltraViewPager) discovery.getView().findViewById(R.id.vp_game)).getViewPager();
        assertTrue(app.until(() -> banner.getChildCount() > 0, 3000));
        int started = app.started.size();
        banner.getChildAt(0).performClick();
        assertTrue(app.until(() -> app.started.size() > started && app.current() instanceof GameDetailActivity, 3000));
        GameDetailActivity detail = (GameDetailActivity) app.current();
        // Loaded: the content is back in the place of the loading view.
        assertTrue(app.until(() -> !text(detail, R.id.tv_name).isEmpty(), 5000));
        return detail;
    }

    private GameApi.Game game(String name) {
        GameApi.Game g = new GameApi.Game();
        g.id = String.valueOf(server.state.games.size() + 1);
        g.name = name;
        g.summary = name + " summary";
        g.packageName = "com.games." + name.toLowerCase().replace(" ", "");
        server.state.games.add(g);
        return g;
    }
}
