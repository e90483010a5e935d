package com.uuzuche.lib_zxing.activity;

// Stand-in for lib_zxing's CaptureActivity: only the members this app calls.
// The QR scanner is a camera, which is not here: the activity scans nothing and returns
// RESULT_CANCELED at once.

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
