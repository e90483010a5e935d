package com.uuzuche.lib_zxing.activity;

// Stand-in for lib_zxing's ZXingLibrary: only the members this app calls.
// The real library sizes its camera preview from the display here; the stand-in camera needs none.

import android.content.Context;

public class ZXingLibrary {
    public static void initDisplayOpinion(Context context) {
    }
}
