/*
 * Dialog for choosing how often the batch screen refreshes, persisted in SharedPreferences through
 * SPUtils. initView shows the stored interval and finds its index in FREQUENCY_ARR, initData fills
 * the spinner with formatted choices and preselects that index, and initListener tracks the
 * spinner choice. The update button saves the chosen value and reports it through
 * UpdateClickedCallback. getRefreshTime is static so other code can read the saved interval
 * without opening the dialog.
 */
package com.gallelia.ddy.ui.batch.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrezo.ddy.base.util.SPUtils;
import com.zalrezo.ddy.base.util.SpanUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.view.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class RefreshSetterDialog extends CommonDialog {
    private static final String KEY_REFRESH_FREQUENCY = "batch_refresh_frequency";

    /**
     * Spinner positions map directly to these values: position 0 is 5, 1 is 10, 2 is 15.
     */
    private static final int[] FREQUENCY_ARR = {5, 10, 15};

    private Spinner spinnerFrequency;
    private TextView tvFrequency;
    private TextView tvUpdate;

    /**
     * Shared by initView, initData and the listeners; initView must run before initData for the
     * saved value to be preselected.
     */
    private int refreshFrequencyIndex;

    public RefreshSetterDialog(Context context) {
        super(context);
    }

    public RefreshSetterDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_refresh_setter);

        spinnerFrequency = findViewById(R.id.spinner_frequency);
        tvFrequency = findViewById(R.id.tv_current_frequency);
        tvUpdate = findViewById(R.id.tv_update);

        Context context = getContext();
        int refreshTime = getRefreshTime();
        String msg1 = context.getString(R.string.current_refresh_frequency);
        String msg2 = context.getString(R.string.format_frequency_per_second);
        // The label part and the interval part get different colors; the interval is inserted into
        // the format string from resources.
        SpanUtils.with(tvFrequency)
                .append(msg1).setForegroundColor(Color.parseColor("#747474"))
                .append(String.format(msg2, refreshTime)).setForegroundColor(Color.parseColor("#3882fa"))
                .create();

        /**
         * set index
         */
        for (int i = 0; i < FREQUENCY_ARR.length; i++) {
            if (refreshTime == FREQUENCY_ARR[i]) {
                refreshFrequencyIndex = i;
                break;
            }
        }
    }

    @Override
    public void initData() {
        Context context = getContext();

        List<String> textItemList = new ArrayList<>(FREQUENCY_ARR.length);
        String format = context.getString(R.string.format_frequency_per_second);
        for (int item : FREQUENCY_ARR) {
            textItemList.add(String.format(format, item));
        }

        ArrayAdapter<String> textItemAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, textItemList);
        spinnerFrequency.setAdapter(textItemAdapter);
        spinnerFrequency.setSelection(refreshFrequencyIndex);
    }

    @Override
    public void initListener() {
        spinnerFrequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshFrequencyIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is saved before the callback runs, so a callback that calls
                // getRefreshTime already sees the new interval; a callback must be set before this
                // button is clicked.
                SPUtils.getInstance().put(KEY_REFRESH_FREQUENCY, FREQUENCY_ARR[refreshFrequencyIndex]);

                updateClickedCallback.onUpdateCallback(RefreshSetterDialog.this, FREQUENCY_ARR[refreshFrequencyIndex]);
            }
        });
    }

    private UpdateClickedCallback updateClickedCallback;

    public interface UpdateClickedCallback {
        void onUpdateCallback(Dialog dialog, int refreshTime);
    }

    public static int getRefreshTime() {
        // With nothing saved, this falls back to FREQUENCY_ARR[1], which is 10.
        return SPUtils.getInstance().getInt(KEY_REFRESH_FREQUENCY, FREQUENCY_ARR[1]);
    }

    public void setUpdateClickedCallback(UpdateClickedCallback updateClickedCallback) {
        this.updateClickedCallback = updateClickedCallback;
    }
}
