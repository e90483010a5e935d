/*
 * Shows a list of games that can be filtered by a group chosen from a horizontal tag strip and by
 * search text, with a letter side bar for jumping through the list. Requests go through the
 * presenter (start, getData), and each response arrives in loadData. loadData refills the group
 * adapter, with a local "all games" entry always first, and the game adapter. It also rebuilds
 * firstCharMapPosition, which both the side bar letters and letter jumps read. onCreate must find
 * the views and attach the listeners before initData creates the presenter and starts the first
 * load.
 */
package com.gallelia.ddy.ui.game.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.widget.help.HttpHelper;
import com.base.widget.inf.ILoadData;
import com.zalrezo.ddy.base.util.CollectionUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.local.LoadstatueViewFactory;
import com.gallelia.ddy.local.LocalLoadHelper;
import com.gallelia.ddy.tools.base.activity.LocalActivity;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.game.adapter.GameGroupAdapter;
import com.gallelia.ddy.ui.game.adapter.GameListAdapter;
import com.gallelia.ddy.ui.game.bean.GameItem;
import com.gallelia.ddy.ui.game.bean.GameSearchResponse;
import com.gallelia.ddy.ui.game.contract.GameListContract;
import com.gallelia.ddy.ui.game.decoration.HorizontalItemDecoration;
import com.gallelia.ddy.ui.game.presenter.GameListPresenter;
import com.gallelia.ddy.ui.manage.view.SlideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameListActivity extends LocalActivity implements GameListContract.IView, TextView.OnEditorActionListener, View.OnClickListener, SlideBar.OnTouchLetterChangeListener, TextWatcher {

    private ImageView ivBack;
    private ViewGroup layoutContent;
    private EditText etSearch;
    private ImageView ivClearInput;
    private RecyclerView recyclerGameGroup;
    private RecyclerView recyclerItem;
    private SlideBar slideBar;

    private HttpHelper httpHelper;

    private GameGroupAdapter gameGroupAdapter;

    private GameListAdapter gameListAdapter;

    private GameListContract.IPresenter iPresenter;

    //(k,v)=>(由首字母，所在游戏列表中的坐标值)
    private Map<String, Integer> firstCharMapPosition = new HashMap<>();

    /**
     * The same "groupId" extra is read in two places: initData passes it to the presenter, and
     * initView uses it to choose which group tag starts checked.
     */
    public static void start(Context context, String groupId) {
        Intent intent = new Intent(context, GameListActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);

        initView();

        initListener();

        initData();

    }


    private void initData() {
        setPresenter(new GameListPresenter(this));
        iPresenter.setGroupId(getIntent().getStringExtra("groupId"));
        // The page argument p is ignored, so the first load and every retry through HttpHelper
        // call iPresenter.start().
        httpHelper = new HttpHelper(getLocalLoadHelper(), new ILoadData() {
            @Override
            public void loadData(int p) {
                iPresenter.start();
            }
        });
        // Starts the first request as soon as the activity is created.
        httpHelper.loadData(1);
    }

    /**
     * Builds a new LocalLoadHelper over layoutContent on each call, so it only works once initView
     * has found that view; tapping the retry view calls iPresenter.start() again.
     */
    public LocalLoadHelper getLocalLoadHelper() {
        LocalLoadHelper localLoadHelper = new LocalLoadHelper(this, layoutContent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iPresenter.start();
            }
        });
        localLoadHelper.setLoadEmptyView(LoadstatueViewFactory.getGameSearchLoadEmptyView(this, layoutContent));
        return localLoadHelper;
    }

    private void initView() {

        ivBack = (ImageView) findViewById(R.id.iv_back);

        layoutContent = findViewById(R.id.layout_content);

        etSearch = findViewById(R.id.et_search);

        ivClearInput = findViewById(R.id.iv_clear_input);

        recyclerGameGroup = findViewById(R.id.recycler_game_group);

        recyclerItem = findViewById(R.id.recycler_item);

        slideBar = findViewById(R.id.slide_bar);

        recyclerGameGroup.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The item decoration spaces the group tags in the horizontal strip by 10.
        recyclerGameGroup.addItemDecoration(new HorizontalItemDecoration(10));
        //点击了哪一个分组的回调
        gameGroupAdapter = new GameGroupAdapter(getIntent().getStringExtra("groupId"), new GameGroupAdapter.ItemClickExtension() {
            @Override
            public void onClick(GameSearchResponse.SearchGroupInfosBean searchGroupInfosBean) {
                // Updating the adapter's groupId keeps this group checked when loadData calls
                // setNewData on the next response; the presenter then fetches again for the new
                // group, keeping any search text already set.
                gameGroupAdapter.setGroupId(searchGroupInfosBean.getID());
                iPresenter.setGroupId(searchGroupInfosBean.getID());
                iPresenter.getData();
            }
        }, new GameGroupAdapter.OnInitCheckedListener() {
            @Override
            public void onInitChecked(int initCheckedPosition) {
                // Runs once, on the first non-empty group list, to bring the preselected tag into
                // view; for example, if tag 8 is checked and the last visible position reads 5,
                // position 7 is pinned to the left edge; otherwise tag 8 itself is.
                recyclerGameGroup.scrollToPosition(initCheckedPosition);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerGameGroup.getLayoutManager());
                int showLastPosition = layoutManager.findLastVisibleItemPosition();
                if (initCheckedPosition > showLastPosition) {
                    layoutManager.scrollToPositionWithOffset(initCheckedPosition - 1, 0);
                } else {
                    layoutManager.scrollToPositionWithOffset(initCheckedPosition, 0);
                }
            }
        });

        recyclerGameGroup.setAdapter(gameGroupAdapter);

        recyclerItem.setLayoutManager(new LinearLayoutManager(this));

        gameListAdapter = new GameListAdapter();

        recyclerItem.setAdapter(gameListAdapter);

        // Keeps the side bar highlight on the first visible game's letter; getItem returns null
        // for an empty list, where the first visible position is -1, so no letter is selected
        // then.
        recyclerItem.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                    GameItem gameItem = gameListAdapter.getItem(firstItemPosition);
                    if (gameItem != null) {
                        slideBar.selectLetter(gameItem.getGameFirstChar());
                    }
                }
            }
        });

    }

    private void initListener() {
        ivBack.setOnClickListener(this);

        ivClearInput.setOnClickListener(this);

        etSearch.setOnEditorActionListener(this);

        etSearch.addTextChangedListener(this);

        slideBar.setOnTouchLetterChangeListener(this);
    }

    @Override
    public void onLoadStart() {
        CommSmallLoadingDialog.showDialog(this, getString(R.string.request_ing));
    }

    @Override
    public void onLoadFailed() {
        CommSmallLoadingDialog.dismissDialog();
        httpHelper.onLoadFailed();
    }

    @Override
    public void onLoadEmpty() {
        CommSmallLoadingDialog.dismissDialog();
        httpHelper.onLoadEmpty();
    }

    /**
     * Called from loadData before the new list is set, so the getItem(0) check reads the rows that
     * were already showing; it scrolls to the top only when that list has a row.
     */
    @Override
    public void onLoadSuccess() {
        CommSmallLoadingDialog.dismissDialog();
        httpHelper.onLoadSuccess();
        if (gameListAdapter != null && gameListAdapter.getItem(0) != null) {
            recyclerItem.scrollToPosition(0);
        }
    }

    @Override
    public void setPresenter(GameListContract.IPresenter presenter) {
        iPresenter = presenter;
    }

    /**
     * The back arrow closes the screen, and the clear icon empties the search and fetches again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clear_input:
                resetInput();
                break;
            default:
                break;
        }
    }

    /**
     * Unlike search(), this sends an empty search text, so the list is refetched for the current
     * group with no text filter.
     */
    private void resetInput() {
        etSearch.setText("");
        iPresenter.setSearchContent("");
        iPresenter.getData();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Runs on the keyboard's search action or on a hardware Enter key-down, and returning true
        // consumes either; an Enter key-up or any other action is passed on.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
            search();
            return true;
        }
        return false;
    }

    private void search() {
        String searchContent = etSearch.getText().toString();
        // Empty text only shows a toast; the search content already given to the presenter is left
        // as it was.
        if (TextUtils.isEmpty(searchContent)) {
            ToastUtils.showLong(R.string.search_content_empty);
        } else {
            iPresenter.setSearchContent(searchContent);
            iPresenter.getData();
        }
    }

    @Override
    public void onTouchLetterChange(boolean isTouch, String letter) {
        // Only touching or dragging on the bar scrolls the list; when isTouch is false the letter
        // is ignored.
        if (isTouch) {
            showContentByLetter(letter);
        }
    }

    @Override
    public void loadData(GameSearchResponse response) {

        // The group list is rebuilt from each response with the local "all games" entry first;
        // setNewData in GameGroupAdapter checks index 0 when groupId matches no entry, so that
        // entry is the fallback.
        List<GameSearchResponse.SearchGroupInfosBean> searchGroupInfos = createSearchGroupInfos();
        if (!CollectionUtils.isEmpty(response.getSearchGroupInfos())) {
            searchGroupInfos.addAll(response.getSearchGroupInfos());
        }
        gameGroupAdapter.setNewData(searchGroupInfos);

        List<GameItem> games = response.getSearchGamesInfos();
        // With games, the side bar letters come from the map built just before; without games, the
        // empty view is shown and the map is cleared, so letter jumps do nothing.
        if (!CollectionUtils.isEmpty(games)) {
            onLoadSuccess();
            gameListAdapter.setNewData(games);
            accessFirstItemMap(games);
            loadSideBar();
        } else {
            onLoadEmpty();
            clearFirstItemMap();
        }
    }

    /**
     * The local entry uses ID "0" and a localized name, and is a new object on every response.
     */
    private List<GameSearchResponse.SearchGroupInfosBean> createSearchGroupInfos() {
        List<GameSearchResponse.SearchGroupInfosBean> searchGroupInfosBeanList = new ArrayList<>();

        GameSearchResponse.SearchGroupInfosBean searchGroupInfosBean = new GameSearchResponse.SearchGroupInfosBean();
        searchGroupInfosBean.setID("0");
        searchGroupInfosBean.setGroupName(getString(R.string.group_info_all_game));
        searchGroupInfosBeanList.add(searchGroupInfosBean);
        return searchGroupInfosBeanList;
    }

    /**
     * Sorts the map's letters in natural String order (UTF-16 code units), so keys {"C", "A", "#"}
     * become ["#", "A", "C"].
     */
    private void loadSideBar() {
        List<String> letters = new ArrayList<>();
        Set<String> keys = firstCharMapPosition.keySet();
        for (String key : keys) {
            letters.add(key);
        }
        Collections.sort(letters);
        slideBar.setLetters(letters);
    }

    private void clearFirstItemMap() {
        firstCharMapPosition.clear();
    }

    /**
     * Marks the first game of each run of equal first characters and maps the character to that
     * index; for example, A, A, B, A marks indexes 0, 2 and 3 and ends with A=3, B=2, because a
     * later run overwrites the earlier index. Empty characters are skipped without ending the
     * current run.
     */
    private void accessFirstItemMap(List<GameItem> gameItems) {
        clearFirstItemMap();
        String firstChar = null;
        String tempChar;
        for (int i = 0, size = gameItems.size(); i < size; i++) {
            GameItem gameItem = gameItems.get(i);
            tempChar = gameItem.getGameFirstChar();
            if (!TextUtils.isEmpty(tempChar) && !TextUtils.equals(firstChar, tempChar)) {
                gameItem.setFirstItem(true);
                firstChar = tempChar;
                firstCharMapPosition.put(tempChar, i);
            }
        }
    }

    @Override
    public void showContentByLetter(String letter) {
        // Letters that are not in the map are ignored; scrollToPositionWithOffset with offset 0
        // puts the letter's first game at the top of the list.
        Integer integer = firstCharMapPosition.get(letter);
        if (integer != null) {
            recyclerItem.scrollToPosition(integer);
            LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerItem.getLayoutManager());
            layoutManager.scrollToPositionWithOffset(integer, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the presenter that the activity is being destroyed, after the superclass teardown.
        iPresenter.destory();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // INVISIBLE keeps the space of the clear icon, so the search field does not shift when
        // text is typed or cleared.
        ivClearInput.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
