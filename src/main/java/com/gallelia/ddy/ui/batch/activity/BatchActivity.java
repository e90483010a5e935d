/*
 * Shows the devices of one group as a grid of selectable order tiles and sends batch commands for
 * the selected tiles through a presenter. onCreate builds the views, creates the presenter, shows
 * a loading dialog and calls presenter.start. The presenter then calls back into initGroupInfo,
 * which asks for the order list, and updateOrderList fills the adapter. Group and selection state
 * live in the BatchOrderSelector singleton, which the adapter, the panel and this activity all
 * read; it is cleared in onDestroy. Interval refresh is paused while the page is paused or the
 * grid is scrolling, and resumed when it is visible or idle. EventBus events posted elsewhere
 * start install or app actions, and a success event triggers a reload.
 */
package com.gallelia.ddy.ui.batch.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrezo.ddy.base.util.CollectionUtils;
import com.zalrezo.ddy.base.util.ConvertUtils;
import com.zalrezo.ddy.base.util.NetworkUtils;
import com.zalrezo.ddy.base.util.ScreenUtils;
import com.zalrezo.ddy.base.util.SpanUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.thirdlib.UmengStatisticalManager;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.tools.base.activity.LocalActivity;
import com.gallelia.ddy.ui.batch.adapter.BatchOrderAdapter;
import com.gallelia.ddy.ui.batch.adapter.GridDividerItemDecoration;
import com.gallelia.ddy.ui.batch.bean.OrderInfoWrapper;
import com.gallelia.ddy.ui.batch.contract.BatchContract;
import com.gallelia.ddy.ui.batch.event.BatchApplicationEvent;
import com.gallelia.ddy.ui.batch.event.BatchExecutedSuccessEvent;
import com.gallelia.ddy.ui.batch.event.BatchInstallEvent;
import com.gallelia.ddy.ui.batch.network.NetChangeObserver;
import com.gallelia.ddy.ui.batch.network.NetStateReceiver;
import com.gallelia.ddy.ui.batch.network.NetUtils;
import com.gallelia.ddy.ui.batch.presenter.BatchPresenter;
import com.gallelia.ddy.ui.batch.utils.BatchOrderSelector;
import com.gallelia.ddy.ui.batch.widget.BatchGroupLayout;
import com.gallelia.ddy.ui.batch.widget.BatchGroupPopupWindow;
import com.gallelia.ddy.ui.batch.widget.BatchPanelLayout;
import com.gallelia.ddy.ui.batch.widget.CommonBottomDialog;
import com.gallelia.ddy.ui.batch.widget.RefreshSetterDialog;
import com.gallelia.ddy.ui.dialog.view.CommSmallLoadingDialog;
import com.gallelia.ddy.ui.ysj.bean.GroupInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量操作页面
 */
public class BatchActivity extends LocalActivity implements BatchContract.IView {

	private BatchGroupPopupWindow batchGroupPopupWindow;
	private RecyclerView rvItem;
	private BatchOrderAdapter resetNormalRecyclerAdapter;
	private GridLayoutManager gridLayoutManager;
	private BatchContract.IPresenter presenter;
	private BatchPanelLayout batchPanelLayout;
	private BatchGroupLayout batchGroupLayout;
	private View viewMasking;
	/**
	 * Id of the group whose orders are shown. It starts from OrderManager, is replaced by
	 * updateOrderList, and is -1 for the synthetic "all" group added in initGroupInfo.
	 */
	private long currentGroupId;
	/**
	 * Last raw order list from updateOrderList. It is kept so a column-count change can rewrap and
	 * reset it without a new request.
	 */
	private List<OrderInfoRespone> orderResponeInfos;
	/**
	 * Only the disconnect callback acts: it dismisses any loading dialog, because a pending
	 * request cannot finish while offline.
	 */
	private final NetChangeObserver netChangeObserver = new NetChangeObserver() {
		@Override
		public void onNetConnected(NetUtils.NetType type) {
		}

		@Override
		public void onNetDisConnect() {
			CommSmallLoadingDialog.dismissDialog();
		}
	};

	/**
	 * Any non-idle state (dragging or settling) pauses interval refresh, screenshot updates and
	 * Glide loads. Returning to idle resumes them and refreshes only the visible range.
	 */
	private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				presenter.resumeIntervalRefresh();
				notifyRefreshRange();

				Glide.with(BatchActivity.this).resumeRequests();
			} else {
				presenter.pauseIntervalRefresh();
				resetNormalRecyclerAdapter.pauseScreenshot();

				Glide.with(BatchActivity.this).pauseRequests();
			}
		}
	};
	/**
	 * Called by the adapter when a tile's check state flips. The selection is recomputed from the
	 * selector and pushed to both the panel and the counter text.
	 */
	private final BatchOrderAdapter.OnItemCheckedChangeListener onItemCheckedChangeListener = new BatchOrderAdapter.OnItemCheckedChangeListener() {
		@Override
		public void onItemCheckedChange() {
			List<OrderInfoRespone> selectedList = getSelectedList();
			batchPanelLayout.setSelectedList(selectedList);
			updateSelectedText(selectedList.size());
		}
	};

	public static void start(Context context) {
		Intent starter = new Intent(context, BatchActivity.class);
		context.startActivity(starter);
	}


	/**
	 * Interval refresh runs only while the page is in the foreground; onPause stops it again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		presenter.resumeIntervalRefresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		presenter.pauseIntervalRefresh();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_batch);

		// initView must run before initData. initData calls presenter.start, which can call back
		// into views and the adapter that initView creates. The presenter is also set here, before
		// onResume dereferences it.
		initView();
		initData();

		// Registers the onEventMainThread handlers below. It is paired with unregister in
		// onDestroy.
		EventBus.getDefault().register(this);

		NetStateReceiver.registerObserver(netChangeObserver);
		NetStateReceiver.registerNetworkStateReceiver(this);
	}

	@Override
	protected void onDestroy() {
		// Undoes each registration made in onCreate. The selector singleton is cleared so
		// selections and group state do not carry over into the next opening of this page.
		NetStateReceiver.removeRegisterObserver(netChangeObserver);
		NetStateReceiver.unRegisterNetworkStateReceiver(this);
		EventBus.getDefault().unregister(this);
		BatchOrderSelector.getInstance().clear();
		presenter.destory();

		rvItem.removeOnScrollListener(onScrollListener);
		resetNormalRecyclerAdapter.destroy();

		super.onDestroy();
	}


	private void initData() {
		setPresenter(new BatchPresenter(this));
		// Starting group id. If no fetched group has this id, initGroupInfo falls back to the
		// "all" group.
		currentGroupId = OrderManager.getInstance().GroupId;
		CommSmallLoadingDialog.showDialog(this, getString(R.string.request_ing));
		presenter.start();
	}

	private void initView() {
		batchGroupPopupWindow = new BatchGroupPopupWindow(this);

		rvItem = (RecyclerView) findViewById(R.id.recycler_item);

		batchPanelLayout = (BatchPanelLayout) findViewById(R.id.batch_panel_layout);

		batchGroupLayout = (BatchGroupLayout) findViewById(R.id.batch_group_layout);

		viewMasking = findViewById(R.id.view_masking);


//        设置一行显示的列表项数和排列方式：
//        默认为垂直排列
		gridLayoutManager = new GridLayoutManager(this, 3);
		rvItem.setLayoutManager(gridLayoutManager);
		((SimpleItemAnimator) rvItem.getItemAnimator()).setSupportsChangeAnimations(false);
//        进行左右上下偏移量的设置：
		GridDividerItemDecoration gridDividerItemDecoration = new GridDividerItemDecoration(ConvertUtils.dp2px(2));
		rvItem.addItemDecoration(gridDividerItemDecoration);


		resetNormalRecyclerAdapter = new BatchOrderAdapter(onItemCheckedChangeListener);
		// The adapter keeps its own copy of the column count, so it must be reset whenever the
		// layout manager's span count changes.
		resetNormalRecyclerAdapter.setSpanCount(gridLayoutManager.getSpanCount());
		rvItem.setAdapter(resetNormalRecyclerAdapter);

		rvItem.addOnScrollListener(onScrollListener);

		// A tap on the mask closes the bottom panel. The panel receives this mask view at the end
		// of initView.
		viewMasking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				batchPanelLayout.closeBottom();
			}
		});

		batchPanelLayout.setOnPickClickListener(new BatchPanelLayout.OnPickClickedListener() {
			@Override
			public void onPickAllClicked() {
				// The adapter changes every tile's check state. notifyRefresh then resumes
				// screenshots for all positions, and the selection is read back so the panel and
				// counter match.
				resetNormalRecyclerAdapter.pickAll();
				notifyRefresh();

				final List<OrderInfoRespone> selectedList = getSelectedList();
				updateSelectedText(selectedList.size());
				batchPanelLayout.setSelectedList(selectedList);
			}

			@Override
			public void onReversePickClicked() {
				resetNormalRecyclerAdapter.reversePick();
				notifyRefresh();

				final List<OrderInfoRespone> selectedList = getSelectedList();
				updateSelectedText(selectedList.size());
				batchPanelLayout.setSelectedList(selectedList);
			}
		});

		batchPanelLayout.setOnCountSelectedListener(new BatchPanelLayout.OnCountSelectedListener() {
			@Override
			public void onCountSelected(int spanCount) {
				// Only 1 to 4 change the layout; choosing 2, for example, gives two columns. Any
				// other value leaves the layout as it was, but the adapter is still re-synced
				// below.
				switch (spanCount) {
					case 1:
						gridLayoutManager.setSpanCount(1);
						break;
                    case 2:
                        gridLayoutManager.setSpanCount(2);
                        break;
					case 3:
						gridLayoutManager.setSpanCount(3);
						break;
					case 4:
						gridLayoutManager.setSpanCount(4);
						break;
				}
				resetNormalRecyclerAdapter.setSpanCount(gridLayoutManager.getSpanCount());
				// Rewraps and resets the stored list so every tile rebinds with the new column
				// count. This is skipped until the first list has loaded.
				if (!CollectionUtils.isEmpty(orderResponeInfos)) {
					resetNormalRecyclerAdapter.setNewData(OrderInfoWrapper.warpList(orderResponeInfos));
				}
			}
		});

		// Dispatches panel actions by code. Code 3 (refresh) and code 10 (interval setting) do not
		// need a selection. Every other code first requires at least one selected device;
		// otherwise it shows a toast and stops. Codes not listed in the switch do nothing.
		batchPanelLayout.setOnCommonClickListener(new BatchPanelLayout.OnFunctionClickedListener() {
			@Override
			public void onFunctionClickedListener(int batchCode) {
				// 3: refresh
				if (batchCode == 3) {
					// Each action reports its own analytics event id before doing anything else.
					UmengStatisticalManager.onEvent(BatchActivity.this, "10057");

					if (!NetworkUtils.isConnected()) {
						ToastUtils.showLong(getString(R.string.no_net));
					} else {
						batchRefresh();
					}

				// 10: refresh interval setting
				} else if (batchCode == 10) {
					UmengStatisticalManager.onEvent(BatchActivity.this, "10070");

					RefreshSetterDialog refreshSetterDialog = new RefreshSetterDialog(BatchActivity.this);
					refreshSetterDialog.setUpdateClickedCallback(new RefreshSetterDialog.UpdateClickedCallback() {
						@Override
						public void onUpdateCallback(Dialog dialog, int seconds) {
							// The chosen interval in seconds goes to the presenter. The dialog is
							// closed only after that, and only if it is still showing.
							presenter.updateIntervalFrequency(seconds);

							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
					refreshSetterDialog.show();
				} else {

					final List<OrderInfoRespone> selectedList = getSelectedList();
					if (CollectionUtils.isEmpty(selectedList)) {
						ToastUtils.showShort(R.string.tip_first_select_device);
						return;
					}

					// Reboot (1) and reset (2) open a confirmation first. Codes 5 to 8 hand off to
					// batchPanelLayout.batchOperator when online. The remaining codes show the
					// loading dialog and call the matching presenter method directly.
					switch (batchCode) {
						case 1:
							UmengStatisticalManager.onEvent(BatchActivity.this, "10055");

							batchReboot(selectedList);
							break;
						case 2:
							UmengStatisticalManager.onEvent(BatchActivity.this, "10056");

							batchReset(selectedList);
							break;
						case 4:
							UmengStatisticalManager.onEvent(BatchActivity.this, "10058");
							CommSmallLoadingDialog.showDialog(BatchActivity.this, getString(R.string.request_ing));
							presenter.copyInfo(selectedList);
							break;
						case 5:
							UmengStatisticalManager.onEvent(BatchActivity.this, "10059");

							if (!NetworkUtils.isConnected()) {
								ToastUtils.showLong(getString(R.string.no_net));
							} else {
								// The panel opens the sub-operation for this code instead of
								// calling the presenter. BatchApplicationEvent later uses the same
								// codes 6 to 8.
								batchPanelLayout.batchOperator(5);
							}
							break;
						case 6:
							UmengStatisticalManager.onEvent(BatchActivity.this, "10060");

							if (!NetworkUtils.isConnected()) {
								ToastUtils.showLong(getString(R.string.no_net));
							} else {
								batchPanelLayout.batchOperator(6);
							}
							break;
						case 7:
							UmengStatisticalManager.onEvent(BatchActivity.this, "10061");

							if (!NetworkUtils.isConnected()) {
								ToastUtils.showLong(getString(R.string.no_net));
							} else {
								batchPanelLayout.batchOperator(7);
							}
							break;

						case 8:
							UmengStatisticalManager.onEvent(BatchActivity.this, "10062");

							if (!NetworkUtils.isConnected()) {
								ToastUtils.showLong(getString(R.string.no_net));
							} else {
								batchPanelLayout.batchOperator(8);
							}
							break;
						case 9:
							UmengStatisticalManager.onEvent(BatchActivity.this, "10063");

							if (!NetworkUtils.isConnected()) {
								ToastUtils.showLong(getString(R.string.no_net));
							} else {
								CommSmallLoadingDialog.showDialog(BatchActivity.this, getString(R.string.request_ing));
								presenter.batchClearBackground(selectedList);
							}
							break;

						case 1000:
							UmengStatisticalManager.onEvent(BatchActivity.this, "10064");

							if (!NetworkUtils.isConnected()) {
								ToastUtils.showLong(getString(R.string.no_net));
							} else {
								CommSmallLoadingDialog.showDialog(BatchActivity.this, getString(R.string.request_ing));
								presenter.batchExecuteBack(selectedList);
							}
							break;

						case 1001:
							UmengStatisticalManager.onEvent(BatchActivity.this, "10065");

							if (!NetworkUtils.isConnected()) {
								ToastUtils.showLong(getString(R.string.no_net));
							} else {
								CommSmallLoadingDialog.showDialog(BatchActivity.this, getString(R.string.request_ing));
								presenter.batchExecuteHome(selectedList);
							}
							break;

						case 1002:
							UmengStatisticalManager.onEvent(BatchActivity.this, "10066");

							if (!NetworkUtils.isConnected()) {
								ToastUtils.showLong(getString(R.string.no_net));
							} else {
								CommSmallLoadingDialog.showDialog(BatchActivity.this, getString(R.string.request_ing));
								presenter.batchExecuteMenu(selectedList);
							}
							break;


					}
				}
			}
		});

		// Hide closes the page. Group opens the popup list of groups next to the group label.
		batchGroupLayout.setOnItemClickListener(new BatchGroupLayout.OnItemClickListener() {
			@Override
			public void onHideClicked() {
				finish();
			}

			@Override
			public void onGroupClicked() {
				batchPanelLayout.closeBottom();

				// Measures the widest group name at 14sp to decide where the popup fits. Only the
				// text width is measured, not any popup padding.
				Paint paint = new Paint();
				paint.setTextSize(ConvertUtils.sp2px(14));

				int maxWidth = 0;
				List<GroupInfo> groupInfos = BatchOrderSelector.getInstance().getGroupInfos();
				for (GroupInfo groupInfo : groupInfos) {
					float textWidth = paint.measureText(groupInfo.GroupName);
					if (maxWidth < textWidth) {
						maxWidth = (int) textWidth;
					}
				}

				// The popup goes 8dp right of the label, level with its bottom. At density 3, with
				// label right edge 300, widest name 800 and screen width 1080: 324 + 800 = 1124 >
				// 1056, so x becomes 300 - 60 = 240 and y moves down by the label's height.
				int x = batchGroupLayout.getRight() + ConvertUtils.dp2px(8);
				int y = batchGroupLayout.getBottom();
				if (x + maxWidth > ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(8)) {
					x = batchGroupLayout.getRight() - ConvertUtils.dp2px(20);
					y = batchGroupLayout.getBottom() + batchGroupLayout.getMeasuredHeight();
				}

				batchGroupPopupWindow.showAtLocation(batchGroupLayout, Gravity.NO_GRAVITY, x, y);

			}
		});

		// Picking a group closes the popup and loads its orders. Picking the group already shown
		// does nothing, because the ids match.
		batchGroupPopupWindow.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				if (batchGroupPopupWindow.isShowing())
					batchGroupPopupWindow.dismiss();

				BatchGroupPopupWindow.BatchGroupAdapter batchGroupAdapter = (BatchGroupPopupWindow.BatchGroupAdapter) adapter;
				GroupInfo groupInfo = batchGroupAdapter.getItem(position);

				if (groupInfo != null) {
					if (currentGroupId != groupInfo.GroupID) {
						CommSmallLoadingDialog.showDialog(BatchActivity.this, getString(R.string.request_ing));
						presenter.requestOrderInfo(groupInfo, true);
					}
				}
			}
		});

		batchPanelLayout.setMaskingView(viewMasking);
	}

	/**
	 * Shows the loading dialog before the request; the presenter's result path or the disconnect
	 * observer later dismisses it.
	 */
	private void batchRefresh() {
		CommSmallLoadingDialog.showDialog(this, getString(R.string.request_ing));
		presenter.refresh();
	}

	/**
	 * Asks whether to run a factory reset on the N selected devices. The device count is styled in
	 * #206eff. The selection is captured when the dialog opens, not when the user confirms.
	 */
	private void batchReset(final List<OrderInfoRespone> selectedList) {

		CommonBottomDialog commonBottomDialog = new CommonBottomDialog(BatchActivity.this, new CommonBottomDialog.OnClickListener() {
			@Override
			public void onClickPositive(final CommonBottomDialog customDialog, View view) {
				// When offline, the toast shows and the dialog stays open so the user can retry.
				// The dialog is dismissed only once the request is sent.
				if (!NetworkUtils.isConnected()) {
					ToastUtils.showLong(getString(R.string.no_net));
				} else {
					CommSmallLoadingDialog.showDialog(BatchActivity.this, getString(R.string.request_ing));
					presenter.batchReset(selectedList);

					customDialog.dismiss();
				}
			}

			@Override
			public void onClickNegative(CommonBottomDialog customDialog, View view) {
				customDialog.dismiss();
			}
		});
		commonBottomDialog.setTitle(getString(R.string.batch_manage_btn_pop_title));
		SpannableStringBuilder spannableStringBuilder = new SpanUtils()
				.append("是否对选中的")
				.append(String.format("%d台设备", selectedList.size()))
				.setForegroundColor(Color.parseColor("#206eff"))
				.append("执行批量恢复出厂设置")
				.create();
		commonBottomDialog.setMessage(spannableStringBuilder);
		commonBottomDialog.show();

	}

	/**
	 * Same confirmation flow as batchReset, but for a batch reboot: the count is highlighted, and
	 * the network is checked on confirm.
	 */
	private void batchReboot(final List<OrderInfoRespone> selectedList) {
		CommonBottomDialog commonBottomDialog = new CommonBottomDialog(BatchActivity.this, new CommonBottomDialog.OnClickListener() {
			@Override
			public void onClickPositive(final CommonBottomDialog customDialog, View view) {
				if (!NetworkUtils.isConnected()) {
					ToastUtils.showLong(getString(R.string.no_net));
				} else {
					CommSmallLoadingDialog.showDialog(BatchActivity.this, getString(R.string.request_ing));
					presenter.batchReboot(selectedList);

					customDialog.dismiss();
				}
			}

			@Override
			public void onClickNegative(CommonBottomDialog customDialog, View view) {
				customDialog.dismiss();
			}
		});
		commonBottomDialog.setTitle(getString(R.string.batch_manage_btn_pop_title));
		SpannableStringBuilder spannableStringBuilder = new SpanUtils()
				.append("是否对选中的")
				.append(String.format("%d台设备", selectedList.size()))
				.setForegroundColor(Color.parseColor("#206eff"))
				.append("执行批量重启")
				.create();
		commonBottomDialog.setMessage(spannableStringBuilder);
		commonBottomDialog.show();
	}

	@Override
	public void setPresenter(BatchContract.IPresenter p) {
		presenter = p;
	}

	@Override
	public List<OrderInfoRespone> getSelectedList() {
		return BatchOrderSelector.getInstance().getSelectedListFromWrap(resetNormalRecyclerAdapter.getData());
	}

	@Override
	public void updateSelectedText(int selectedCount) {
		batchPanelLayout.setSelectedText(selectedCount);
	}

	@Override
	public void initGroupInfo(List<GroupInfo> deviceGroupInfos) {

		GroupInfo currentGroupInfo;

		GroupInfo allGroupInfo = new GroupInfo();
		allGroupInfo.GroupID = -1;
		allGroupInfo.GroupName = getString(R.string.index_head_all);
		deviceGroupInfos.add(0, allGroupInfo);

		currentGroupInfo = allGroupInfo;
		for (GroupInfo groupInfo : deviceGroupInfos) {
			if (groupInfo.GroupID == currentGroupId) {
				currentGroupInfo = groupInfo;
				break;
			}
		}

		BatchOrderSelector.getInstance().initGroupInfos(deviceGroupInfos);
		BatchOrderSelector.getInstance().setGroupInfo(currentGroupInfo);
		batchGroupLayout.setGroupName(currentGroupInfo.GroupName);
		batchGroupPopupWindow.setBatchGroup(deviceGroupInfos);
		CommSmallLoadingDialog.showDialog(this, getString(R.string.request_ing));
		presenter.requestOrderInfo(currentGroupInfo, true);
	}

	@Override
	public void requestGroupInfoFailed() {
		ToastUtils.showShort(R.string.request_group_info_error);
	}


	@Override
	public void updateOrderList(GroupInfo groupInfo, ArrayList<OrderInfoRespone> orderList) {
		currentGroupId = groupInfo.GroupID;
		BatchOrderSelector.getInstance().setGroupInfo(groupInfo);
		orderResponeInfos = orderList;
		batchGroupLayout.setGroupName(groupInfo.GroupName);

		List<OrderInfoWrapper<OrderInfoRespone>> orderInfoWrappers = OrderInfoWrapper.warpList(orderList);
		resetNormalRecyclerAdapter.setNewData(orderInfoWrappers);

		// Selection is recomputed by the selector against the new raw list rather than reset, and
		// the panel and counter are updated to match.
		final List<OrderInfoRespone> selectedList = BatchOrderSelector.getInstance().getSelectedList(orderList);
		batchPanelLayout.setSelectedList(selectedList);
		updateSelectedText(selectedList.size());
	}


	/**
	 * Resumes screenshots for every adapter position, from 0 to the item count.
	 */
	public void notifyRefresh() {
		resetNormalRecyclerAdapter.resumeScreenshot(0, resetNormalRecyclerAdapter.getItemCount());
	}


	/**
	 * Resumes screenshots only for the visible tiles. This is called from the scroll listener when
	 * the grid goes idle.
	 */
	public void notifyRefreshRange() {

		int itemCount = 0;
		final GridLayoutManager layoutManager = (GridLayoutManager) rvItem.getLayoutManager();
		int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
		// -1 means no item is visible, for example when the list is empty. There is then nothing
		// to resume.
		if (firstVisibleItemPosition == -1) {
			return;
		}
		int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
		// The loop gives last - first + 1; positions 6 to 14, for example, give 9.
		for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
			itemCount++;
		}

		resetNormalRecyclerAdapter.resumeScreenshotRange(firstVisibleItemPosition, itemCount);
	}


	/**
	 * Handles an install request posted on the bus. It needs a current selection, and the APK info
	 * from the event goes with it to the presenter.
	 */
	public void onEventMainThread(BatchInstallEvent batchInstallEvent) {
		final List<OrderInfoRespone> selectedList = getSelectedList();
		if (CollectionUtils.isEmpty(selectedList)) {
			ToastUtils.showShort(R.string.tip_first_select_device);
			return;
		} else {
			CommSmallLoadingDialog.showDialog(this, getString(R.string.request_ing));
			presenter.batchInstall(selectedList, batchInstallEvent.getUploadApkInfo());
		}
	}

	/**
	 * Handles an app action posted on the bus. The loading dialog is shown first. Code 6
	 * uninstalls, 7 runs and 8 stops the app from the event, the same codes the panel uses.
	 */
	public void onEventMainThread(BatchApplicationEvent batchApplicationEvent) {
		final List<OrderInfoRespone> selectedList = getSelectedList();
		if (CollectionUtils.isEmpty(selectedList)) {
			ToastUtils.showShort(R.string.tip_first_select_device);
			return;
		} else {
			CommSmallLoadingDialog.showDialog(this, getString(R.string.request_ing));

			switch (batchApplicationEvent.getBatchCode()) {
				case 6:
					presenter.batchUninstall(selectedList, batchApplicationEvent.getAppInfo());
					break;
				case 7:
					presenter.batchRunApp(selectedList, batchApplicationEvent.getAppInfo());
					break;
				case 8:
					presenter.batchStopApp(selectedList, batchApplicationEvent.getAppInfo());
					break;
			}
		}
	}

	/**
	 * After a batch succeeds, the panel closes and the orders of the selector's current group are
	 * requested again.
	 */
	public void onEventMainThread(BatchExecutedSuccessEvent batchExecutedSuccessEvent) {
		batchPanelLayout.closeBottom();
		presenter.requestOrderInfo(BatchOrderSelector.getInstance().getGroupInfo(), true);
	}

	/**
	 * Opening and closing this page use no transition animation.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(0, 0);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

}
