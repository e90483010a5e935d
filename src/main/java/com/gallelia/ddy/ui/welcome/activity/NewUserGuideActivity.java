/*
 * Plays an introductory video whose URL is supplied through playVideo after initData asks the
 * presenter for the guide configuration. The player follows the activity lifecycle: it resumes in
 * onResume, pauses in onPause and is released in onDestroy, where the presenter is also destroyed.
 * A loading spinner is shown or hidden from the player's play states. The close button and play
 * state 5 both open the main screen and finish this activity.
 */
package com.gallelia.ddy.ui.welcome.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.base.activity.LocalActivity;
import com.gallelia.ddy.tools.utils.IntentUtils;
import com.gallelia.ddy.ui.welcome.contract.NewUserGuideContract;
import com.gallelia.ddy.ui.welcome.presenter.NewUserGuidePresenter;

import xyz.doikki.videoplayer.player.AndroidMediaPlayer;
import xyz.doikki.videoplayer.player.VideoView;

public class NewUserGuideActivity extends LocalActivity implements NewUserGuideContract.View {

    private NewUserGuideContract.Presenter presenter;
    private TextView tvClose;
    private VideoView videoView;
    private ProgressBar loadProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_guide);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.release();
        presenter.destory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for back without calling super.onKeyDown, so the superclass handling of
        // that key is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void initView() {
        videoView = findViewById(R.id.video_view);
        tvClose = findViewById(R.id.tv_close);
        loadProgressBar = findViewById(R.id.pb_loading);
    }

    public void initData() {
        // The presenter gets this view and is stored before getGuideConfig is called on the field,
        // so the call must come after setPresenter.
        setPresenter(new NewUserGuidePresenter(this));
        presenter.getGuideConfig();
    }

    public void initListener() {
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.toMainActivity(NewUserGuideActivity.this,0);
                finish();
            }
        });

        videoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {

            }

            @Override
            public void onPlayStateChanged(int playState) {
                // States 1 and 6 show the spinner and the other listed states hide it; any value
                // not listed leaves it as it was.
                switch (playState) {
                    case -1:
                    case 0:
                    case 2:
                    case 3:
                    case 4:
                    case 7:
                         loadProgressBar.setVisibility(View.GONE);
                         break;
                    case 1:
                    case 6:
                        loadProgressBar.setVisibility(View.VISIBLE);
                    break;
                    case 5:
                        loadProgressBar.setVisibility(View.GONE);
                        IntentUtils.toMainActivity(NewUserGuideActivity.this,0);
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    public void playVideo(String videoUrl) {
        // The URL is set before start so that playback begins from that source.
        videoView.setUrl(videoUrl);
        videoView.start();
    }

    @Override
    public void setPresenter(NewUserGuideContract.Presenter p) {
        presenter = p;
    }
}
