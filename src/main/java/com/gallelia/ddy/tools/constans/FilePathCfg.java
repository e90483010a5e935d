/*
 * Builds directory paths under the app's external files directory "ddy" once when the class loads,
 * each ending in the separator, and createDir makes any missing ones. Each subfolder path is
 * FILE_DIR_ROOT plus a name; FILE_DIR is built by the same expression as the root.
 */
package com.gallelia.ddy.tools.constans;

import com.zalrezo.ddy.base.util.FileUtils;
import com.zalrezo.ddy.base.util.Utils;

import java.io.File;

/**
 * 文件路径
 */

public class FilePathCfg {
    /**
     * Evaluated in the static initializer, so Utils.getApp() must already be available before this
     * class is first touched.
     */
    public static final String FILE_DIR_ROOT = Utils.getApp().getExternalFilesDir("ddy").getAbsolutePath()
            + File.separatorChar;
    //welcome image save
    public static final String FILE_DIR_IMG_WELCOME = FILE_DIR_ROOT + "welImg" + File.separatorChar;
    //Error log file
    public static final String FILE_DIR_ERROR_LOG = FILE_DIR_ROOT + "Crash" + File.separatorChar;
    //Cache path
    public static final String FILE_DIR_CACHE_PATH = FILE_DIR_ROOT + "Cache" + File.separatorChar;
    //File dir
    public static final String FILE_DIR_FILE = FILE_DIR_ROOT + "file" + File.separatorChar;
    //数据采集
    public static final String SHUJUMAIDIAN_DIR = FILE_DIR_ROOT + "actiolLL" + File.separatorChar;

    public static final String FILE_DIR = Utils.getApp().getExternalFilesDir("ddy").getAbsolutePath()
            + File.separatorChar;

    /**
     * Checks parent before children, root first, and creates only paths found absent, so a repeat
     * call finds them present and creates nothing.
     */
    public static void createDir() {
        if (!FileUtils.isFileExists(FILE_DIR)) {
            FileUtils.createOrExistsDir(FilePathCfg.FILE_DIR);
        }
        if (!FileUtils.isFileExists(FILE_DIR_ROOT)) {
            FileUtils.createOrExistsDir(FILE_DIR_ROOT);
        }
        if (!FileUtils.isFileExists(FILE_DIR_IMG_WELCOME)) {
            FileUtils.createOrExistsDir(FILE_DIR_IMG_WELCOME);
        }
        if (!FileUtils.isFileExists(FILE_DIR_ERROR_LOG)) {
            FileUtils.createOrExistsDir(FILE_DIR_ERROR_LOG);
        }
        if (!FileUtils.isFileExists(FILE_DIR_CACHE_PATH)) {
            FileUtils.createOrExistsDir(FILE_DIR_CACHE_PATH);
        }
        if (!FileUtils.isFileExists(FILE_DIR_FILE)) {
            FileUtils.createOrExistsDir(FILE_DIR_FILE);
        }

    }
}
