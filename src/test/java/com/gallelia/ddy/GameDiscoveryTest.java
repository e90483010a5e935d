/*
 * Exercises the game discovery screens in Robolectric against `server`, whose lists of groups,
 * games, banners and ads the helpers fill before a screen loads. The host fragment,
 * TabManageFragment, is added by hand to the main screen's container with the other fragments
 * hidden; its child fragments, found by tag, show the game page or the strategy web page. Tests
 * read the home list, open a group's list with its tabs, letter bar and search, and open the
 * manage header's ads, waiting on `app.until` for each load or new activity and checking request
 * counts and URLs.
 */
package com.gallelia.ddy;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.gallelia.ddy.ui.game.activity.GameListActivity;
import com.gallelia.ddy.ui.game.event.GameDispatchEvent;
import com.gallelia.ddy.ui.login.activity.LoginActivity;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.main.MainActivity;
import com.gallelia.ddy.ui.manage.fragment.TabManageFragment;
import com.gallelia.ddy.ui.manage.view.ManageView;
import com.gallelia.ddy.ui.manage.view.ManagerWebView;
import com.gallelia.ddy.ui.manage.view.SlideBar;
import com.tmall.ultraviewpager.UltraViewPager;
import com.tmall.ultraviewpager.UltraViewPagerAdapter;
import com.zalrezo.ddyun.R;
import com.zalrezo.ddyun.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import standin.GameApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Game discovery from the app's start: the discovery host, its home page, a group's game list and search, the manage page's header. */
@RunWith(RobolectricTestRunner.class)
public class GameDiscoveryTest extends AppTest {

    @Test
    public void homeShowsBannerAndGroupsThenABannerOnlyAnswer() throws Exception {
        // Display mode 0 for the first group and 1 for the second; the second group is later
        // expected to lay its games out as a horizontal strip.
        GameApi.GameGroup hot = group("Hot", 0);
        GameApi.GameGroup fresh = group("New", 1);
        game("Apex Run", hot);
        game("Block Town", hot);
        game("Cave Quest", fresh);
        // The banner names game id "1", which is Apex Run, since game ids count up from 1 in the
        // order games are added.
        server.state.gameBanners.add("1");
        RecyclerView list = listOf(openDiscovery());
        assertTrue(app.until(() -> AppDriver.textShown(list, "Block Town"), 5000));
        // Three rows: the banner, then one row per group.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(1, bannerImages(list));
        assertTrue(AppDriver.textShown(list, "Hot") && AppDriver.textShown(list, "Apex Run"));
        // The second group shows its games as a horizontal strip.
        list.scrollToPosition(2);
        assertTrue(app.until(() -> AppDriver.textShown(list, "New") && AppDriver.textShown(list, "Cave Quest"), 2000));
        // After the scroll the last child is the second group's row.
        RecyclerView strip = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.recycler_item);
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) strip.getLayoutManager()).getOrientation());

        // The main screen asks the page to refresh when its tab shows; now only a banner is on offer.
        server.state.gameGroups.clear();
        // The banners are now "1" and "3", so the banner row is expected to show two images.
        server.state.gameBanners.add("3");
        EventBus.getDefault().post(new GameDispatchEvent.UpdateGameDiscoveryHomePage());
        // Waits on both the adapter count and the laid-out children, so bannerImages reads the new
        // banner row.
        assertTrue(app.until(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1, 5000));
        assertTrue(list.isShown());
        assertEquals(2, bannerImages(list));
    }

    @Test
    public void hostShowsGamePageOrStrategyPageAsThePresetSays() throws Exception {
        View host = openDiscovery();
        // A visible top bar means the tabs show, with the game page as the shown child.
        assertEquals(View.VISIBLE, host.findViewById(R.id.layout_top_bar).getVisibility());
        assertTrue(childShown("GAME_DISPATCH_FRAGMENT_TAG"));
        assertEquals(View.VISIBLE, host.findViewById(R.id.layout_search).getVisibility());
        host.findViewById(R.id.layout_search).performClick();
        assertTrue(app.until(() -> app.current() instanceof GameListActivity, 2000));
        // The search entry opens the list with group "0".
        assertEquals("0", app.current().getIntent().getStringExtra("groupId"));
        ((TabLayout) host.findViewById(R.id.layout_tab)).getTabAt(1).select();
        // Selecting tab 1 swaps the children: the strategy page is shown and the game page hidden.
        assertTrue(app.until(() -> childShown("STRATEGY_FRAGMENT_TAG") && !childShown("GAME_DISPATCH_FRAGMENT_TAG"), 2000));
        // INVISIBLE, not GONE: the search entry keeps its space while the strategy page shows.
        assertEquals(View.INVISIBLE, host.findViewById(R.id.layout_search).getVisibility());
        assertEquals(server.baseUrl() + "h5/HelpUrl", shadowOf(strategyPage()).getLastLoadedUrl());

        // A channel whose preset hides the game page: no tabs, the strategy page alone.
        app.close();
        // The flag is set between closing the app and starting a new driver, so the new run sees
        // it from its start.
        server.state.hideDiscoveryGamePage = true;
        app = new AppDriver();
        host = openDiscovery();
        assertEquals(View.GONE, host.findViewById(R.id.layout_top_bar).getVisibility());
        assertTrue(childShown("STRATEGY_FRAGMENT_TAG"));
        assertEquals(server.baseUrl() + "h5/HelpUrl", shadowOf(strategyPage()).getLastLoadedUrl());
    }

    @Test
    public void groupListWithTabsLetterJumpAndSearch() throws Exception {
        GameApi.GameGroup hot = group("Hot", 0);
        // Both groups use display mode 0 here; their ids are 1 and 2.
        GameApi.GameGroup fresh = group("New", 0);
        // Zeta Strike is added first but expected last, so the list's name order comes from the
        // screen, not from the order the server holds.
        for (String name : new String[]{"Zeta Strike", "Apex Run", "Arc Hero", "Block Town", "Bubble Pop", "Dune Raid", "Echo Base", "Frost Bite"}) {
            game(name, hot);
        }
        game("Cave Quest", fresh);
        View host = openDiscovery();
        RecyclerView home = listOf(host);
        assertTrue(app.until(() -> AppDriver.textShown(home, "Hot"), 5000));
        // layoutMore in the first home row, Hot's row, opens that group's list.
        home.getChildAt(0).findViewById(R.id.layoutMore).performClick();
        assertTrue(app.until(() -> app.current() instanceof GameListActivity, 2000));
        GameListActivity list = (GameListActivity) app.current();
        RecyclerView tabs = list.findViewById(R.id.recycler_game_group);
        RecyclerView games = list.findViewById(R.id.recycler_item);
        assertTrue(app.until(() -> games.isShown() && AppDriver.textShown(games, "Apex Run"), 5000));
        assertEquals(Arrays.asList("全部游戏", "Hot", "New"), tabTexts(tabs));
        // Child 0 is the all-games tab; child 1, Hot, is checked because the list was opened from
        // it.
        assertTrue(((CheckedTextView) tabs.getChildAt(1)).isChecked());
        // Hot holds 8 games; the all-games tab later shows 9 with Cave Quest.
        assertEquals(8, games.getAdapter().getItemCount());
        // Letter headers head the first game of each letter.
        assertEquals(View.VISIBLE, games.getChildAt(0).findViewById(R.id.layout_letter).getVisibility());
        assertEquals("A", ((TextView) games.getChildAt(0).findViewById(R.id.tv_letter)).getText().toString());
        assertEquals(View.GONE, games.getChildAt(1).findViewById(R.id.layout_letter).getVisibility());

        // A touch on the letter bar's "D" brings Dune Raid to the top.
        SlideBar bar = list.findViewById(R.id.slide_bar);
        // Only letters that start a game name, in order; C, for example, has no game in Hot.
        assertEquals(Arrays.asList("A", "B", "D", "E", "F", "Z"), bar.getLetters());
        // Six letters share the bar's height, so 2.5/6 hits the middle of the third slot, index 2,
        // "D". In name order Apex Run is 0, Arc Hero 1, Block Town 2, Bubble Pop 3 and Dune Raid
        // 4, hence position 4 below.
        float y = bar.getHeight() * 2.5f / 6;
        // A single ACTION_DOWN at x = 5 inside the bar is enough to jump.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        app.run(100);
        assertEquals(4, ((LinearLayoutManager) games.getLayoutManager()).findFirstVisibleItemPosition());
        assertTrue(AppDriver.textShown(games.getChildAt(0), "Dune Raid"));

        // Another group's tab lists its games.
        tabs.getChildAt(2).performClick();
        assertTrue(app.until(() -> games.getAdapter().getItemCount() == 1 && AppDriver.textShown(games, "Cave Quest"), 3000));
        tabs.getChildAt(0).performClick();
        assertTrue(app.until(() -> games.getAdapter().getItemCount() == 9, 3000));

        // Search by name: empty text is refused; no match shows the empty view; the clear icon lists all again.
        EditText search = list.findViewById(R.id.et_search);
        // Search requests are counted before the empty search; an unchanged count afterwards shows
        // it was refused without asking the server.
        int asked = Collections.frequency(server.state.requests, "DiscoveryGame/SearchPage");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(app.until(() -> "请输入搜索内容".equals(ShadowToast.getTextOfLatestToast()), 1000));
        assertEquals(asked, Collections.frequency(server.state.requests, "DiscoveryGame/SearchPage"));
        search.setText("bu");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // For "bu" the answer lists Bubble Pop alone.
        assertTrue(app.until(() -> games.getAdapter().getItemCount() == 1 && AppDriver.textShown(games, "Bubble Pop"), 3000));
        search.setText("nothing like it");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The empty message is looked for in the whole content view, since the games list is
        // hidden at that point.
        View content = list.findViewById(android.R.id.content);
        assertTrue(app.until(() -> AppDriver.textShown(content, "没有找到相关游戏") && !games.isShown(), 3000));
        list.findViewById(R.id.iv_clear_input).performClick();
        assertTrue(app.until(() -> games.isShown() && games.getAdapter().getItemCount() == 9, 3000));
        // The clear icon also empties the search text.
        assertEquals("", search.getText().toString());
    }

    @Test
    public void managePageHeaderAdAndEntranceGridOpenTheirPages() throws Exception {
        // The test expects the ad at 4001 behind the top image and both ads at 4002 in the grid,
        // ordered by AdSort.
        server.state.ads.add(ad(4001, "Top", 0));
        server.state.ads.add(ad(4002, "Gift", 1));
        server.state.ads.add(ad(4002, "News", 2));
        TestAccounts.storeUser(TestAccounts.create(server, "13800000111"));
        MainActivity main = app.openMain(null);
        // Nothing in the app shows the manage page's header: it is put on the main screen as a layout would.
        ManageView header = new ManageView(main);
        ((ViewGroup) main.findViewById(R.id.main_fram_layout)).addView(header);
        app.run(100);
        View top = header.findViewById(R.id.view_manage_img_work_room_center);
        assertTrue(top.isShown());
        top.performClick();
        assertTrue(app.until(() -> app.current() instanceof WXPayEntryActivity, 2000));
        assertEquals(server.baseUrl() + "h5/Top", app.current().getIntent().getStringExtra("url"));
        // The grid, the higher sort first.
        RecyclerView grid = header.findViewById(R.id.recyclerView);
        // Two grid cells: News, sort 2, comes before Gift, sort 1.
        assertEquals(2, grid.getChildCount());
        assertTrue(AppDriver.textShown(grid.getChildAt(0), "News") && AppDriver.textShown(grid.getChildAt(1), "Gift"));
        grid.getChildAt(1).performClick();
        assertTrue(app.until(() -> (server.baseUrl() + "h5/Gift").equals(app.current().getIntent().getStringExtra("url")), 2000));
        // Logged out, a click asks for the log-in first.
        LoginManager.getInstance().clearUserInfo();
        top.performClick();
        assertTrue(app.until(() -> app.current() instanceof LoginActivity, 2000));
    }

    // ---- helpers ----

    /** An ad that opens the stand-in's page named by its title. */
    private Map<String, Object> ad(int position, String title, int sort) {
        // A LinkedHashMap keeps the keys in the order they are put.
        Map<String, Object> m = new LinkedHashMap<>();
        // A fresh id from `server` keeps each ad distinct, even when two share a position.
        m.put("ID", server.newId());
        m.put("Position", position);
        m.put("AdSort", sort);
        m.put("Title", title);
        m.put("Img", "");
        m.put("JumpCommand", "NL");
        // With "NL" and this parameter, the tests above expect the pay activity to open with this
        // URL as its "url" extra, e.g. server base + "h5/Top".
        m.put("JumpParameter", server.baseUrl() + "h5/" + title);
        return m;
    }

    /**
     * Reads the laid-out tab children in screen order, each cast to TextView.
     */
    private static List<String> tabTexts(RecyclerView tabs) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) texts.add(((TextView) tabs.getChildAt(i)).getText().toString());
        return texts;
    }

    /** The discovery page's list, once it shows (a load puts its state view in the list's place). */
    private RecyclerView listOf(View host) throws Exception {
        // Null until the list replaces the loading state view.
        assertTrue(app.until(() -> host.findViewById(R.id.recycler_game) != null, 5000));
        return host.findViewById(R.id.recycler_game);
    }

    private Fragment child(String tag) {
        // Child fragments of the host found by tag, e.g. "GAME_DISPATCH_FRAGMENT_TAG".
        return manageTab().getChildFragmentManager().findFragmentByTag(tag);
    }

    private boolean childShown(String tag) {
        // isVisible is false for a hidden fragment, so a hidden child counts as not shown.
        return child(tag) != null && child(tag).isVisible();
    }

    private ManagerWebView strategyPage() {
        // The strategy page's web view is expected as the first child of its ll_root layout.
        return (ManagerWebView) ((ViewGroup) child("STRATEGY_FRAGMENT_TAG").getView().findViewById(R.id.ll_root)).getChildAt(0);
    }

    private TabManageFragment manageTab() {
        // Searches backwards so the most recently started MainActivity wins, which matters after
        // the app is restarted with a new driver.
        for (int i = app.started.size() - 1; ; i--) {
            if (app.started.get(i).get() instanceof MainActivity) {
                return (TabManageFragment) ((MainActivity) app.started.get(i).get())
                        .getSupportFragmentManager().findFragmentByTag("MANAGE_FRAGMENT_TAG");
            }
        }
    }

    /** The images of the banner, the discovery page's first row. */
    private static int bannerImages(RecyclerView list) {
        // UltraViewPager wraps the banner adapter; the image count is read from the wrapped inner
        // adapter.
        UltraViewPager pager = list.getChildAt(0).findViewById(R.id.vp_game);
        return ((UltraViewPagerAdapter) pager.getAdapter()).getAdapter().getCount();
    }

    /**
     * The main screen has no tab for the discovery host (TabManageFragment): it is added to the main
     * screen's fragment container, as the main screen adds its tabs.
     */
    private View openDiscovery() throws Exception {
        MainActivity main = app.openMain(null);
        TabManageFragment tab = new TabManageFragment();
        // commitNow so the host's view exists when this method goes on.
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_fram_layout, tab, "MANAGE_FRAGMENT_TAG").commitNow();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Every other fragment is hidden, each in its own commitNow, so only the host is
            // visible.
            if (f != tab) main.getSupportFragmentManager().beginTransaction().hide(f).commitNow();
        }
        // Waits for exactly one visible child: the game page or the strategy page.
        assertTrue(app.until(() -> tab.getChildFragmentManager().getFragments().size() == 1
                && tab.getChildFragmentManager().getFragments().get(0).isVisible(), 3000));
        return tab.getView();
    }

    private GameApi.GameGroup group(String name, int displayMode) {
        GameApi.GameGroup g = new GameApi.GameGroup();
        // Ids count up from 1: the first group gets 1, the second 2.
        g.id = server.state.gameGroups.size() + 1;
        g.name = name;
        g.displayMode = displayMode;
        server.state.gameGroups.add(g);
        return g;
    }

    private GameApi.Game game(String name, GameApi.GameGroup group) {
        GameApi.Game g = new GameApi.Game();
        // Ids are strings counting up from "1"; the package name is the lower-cased name without
        // spaces, e.g. "Apex Run" becomes com.games.apexrun.
        g.id = String.valueOf(server.state.games.size() + 1);
        g.name = name;
        g.summary = name + " summary";
        g.groupId = group.id;
        g.packageName = "com.games." + name.toLowerCase().replace(" ", "");
        server.state.games.add(g);
        return g;
    }
}
