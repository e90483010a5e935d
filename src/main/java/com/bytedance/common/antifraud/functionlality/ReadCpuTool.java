/*
 * Gathers device details and uploads them in one request. The CPU text is copied from
 * /proc/cpuinfo into the app's file directory and read back, and a CPU name is picked out of it.
 * Build fields and the screen size from the display metrics are then added. If the copy or read
 * fails, the CPU name is left empty and the upload still goes ahead.
 */
package com.bytedance.common.antifraud.functionlality;

import android.os.Build;
import android.util.DisplayMetrics;

import com.gallelia.ddy.tools.constans.FilePathCfg;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.welcome.bean.request.InformationUploadRequest;
import com.gallelia.ddy.ui.welcome.model.InformationUploadManger;
import com.zalrezo.ddy.base.util.FileIOUtils;
import com.zalrezo.ddy.base.util.Utils;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 读取本机 CPU 信息：把 /proc/cpuinfo 复制到 SD 卡上的应用目录，连同机型、系统、分辨率交给
 * InformationUploadManger 上传（成功后 cpu_data_need_upload 为 true，启动页不再调用）。
 */
public class ReadCpuTool {

    public static void copyFile2SdCard() {
        String copy = FilePathCfg.FILE_DIR_FILE + "cpuinfo.txt";
        String cpuInfo = null;
        try {
            // The copy is read back only when the write reports success; an IOException, such as a
            // missing /proc/cpuinfo, leaves cpuInfo null.
            if (FileIOUtils.writeFileFromIS(copy, new FileInputStream("/proc/cpuinfo"))) {
                cpuInfo = FileIOUtils.readFile2String(copy);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        InformationUploadRequest request = new InformationUploadRequest();
        request.UCID = LoginManager.getInstance().getUCID();
        // Hardware is preferred over model name because value tries the keys in the order given.
        request.setCPUModel(value(cpuInfo, "Hardware", "model name"));
        request.setVendor(Build.MANUFACTURER);
        request.setPhoneModel(Build.MODEL);
        request.setMotherboard(Build.BOARD);
        request.setSystemVersion(Build.VERSION.RELEASE);
        request.setRomName(Build.DISPLAY);
        request.setRomVersion(Build.VERSION.INCREMENTAL);
        DisplayMetrics dm = Utils.getApp().getResources().getDisplayMetrics();
        // Width then height in pixels, for example 1080x1920.
        request.setResolution(dm.widthPixels + "x" + dm.heightPixels);
        new InformationUploadManger().informationUpload(request);
    }

    /**
     * The value of the first "key : value" line whose key is one of keys, in their order; "" if none.
     */
    private static String value(String cpuInfo, String... keys) {
        if (cpuInfo != null) {
            for (String key : keys) {
                // Each key scans every line before the next key is tried, so a Hardware line
                // anywhere beats a model name line that comes earlier.
                for (String line : cpuInfo.split("\n")) {
                    int colon = line.indexOf(':');
                    // colon > 0 skips lines with no colon or with the colon first; for the line
                    // "model name\t: X" the trimmed key is "model name" and the value is "X".
                    if (colon > 0 && line.substring(0, colon).trim().equals(key)) {
                        return line.substring(colon + 1).trim();
                    }
                }
            }
        }
        return "";
    }
}
