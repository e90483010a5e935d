/*
 * Appends one line per recorded point to a text file in the statistics directory, holding seconds
 * since the epoch and the point number. The time is taken on the caller's thread, and each write
 * runs on a new thread. Writes through one instance hold its lock, so their lines don't
 * interleave.
 */
package com.gallelia.ddy.manager;

import com.zalrezo.ddy.base.utils.CLog;
import com.gallelia.ddy.tools.constans.FilePathCfg;

import java.io.File;
import java.io.FileWriter;

/**
 * 数据埋点：每个埋点（1 启动页，2 主页 ...）以“时间,埋点”一行记入数据采集目录。
 */
public class StatisticsManager {
    private static StatisticsManager instance;

    public static synchronized StatisticsManager getInstance() {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    public void BuriedPoint(final int point) {
        // Taking the time before the thread starts records when the point happened; lines can
        // still land in the file out of time order.
        final long time = System.currentTimeMillis() / 1000;
        new Thread() {
            @Override
            public void run() {
                write(time, point);
            }
        }.start();
    }

    private synchronized void write(long time, int point) {
        try {
            File dir = new File(FilePathCfg.SHUJUMAIDIAN_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // true opens the file in append mode, so earlier points are kept.
            FileWriter writer = new FileWriter(new File(dir, "buried_point.txt"), true);
            try {
                writer.write(time + "," + point + "\n");
            } finally {
                writer.close();
            }
            CLog.d(StatisticsManager.class.getSimpleName(), "BuriedPoint:" + point);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
