package cn.qqtheme.framework.picker;

// Stand-in for AndroidPicker's FilePicker: only the members this app calls.
// A dialog that lists the folders and the allowed files of a folder; a folder opens, ".." goes up,
// and a file is handed to the listener.

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilePicker {

    public interface OnFilePickListener {
        void onFilePicked(String currentPath);
    }

    private final Activity activity;
    private boolean showHideDir = true;
    private String[] allowExtensions;
    private String rootPath;
    private OnFilePickListener onFilePickListener;

    /** mode: 1 picks a file (the only mode the app uses). */
    public FilePicker(Activity activity, int mode) {
        // The mode argument is ignored, so this stub always picks a file. AndroidPicker's
        // FilePicker also has a directory mode.
        this.activity = activity;
    }

    public void setShowHideDir(boolean showHideDir) {
        this.showHideDir = showHideDir;
    }

    public void setAllowExtensions(String[] allowExtensions) {
        this.allowExtensions = allowExtensions;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setOnFilePickListener(OnFilePickListener listener) {
        this.onFilePickListener = listener;
    }

    public void show() {
        final File dir = new File(rootPath == null || rootPath.isEmpty() ? "/" : rootPath);
        final List<File> entries = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        if (dir.getParentFile() != null) {
            entries.add(dir.getParentFile());
            names.add("..");
        }
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (f.isDirectory() && (showHideDir || !f.getName().startsWith("."))) {
                    entries.add(f);
                    names.add(f.getName() + "/");
                }
            }
            for (File f : files) {
                if (f.isFile() && allowed(f.getName())) {
                    entries.add(f);
                    names.add(f.getName());
                }
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle(dir.getAbsolutePath())
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File picked = entries.get(which);
                        if (picked.isDirectory()) {
                            rootPath = picked.getAbsolutePath();
                            show();
                        } else if (onFilePickListener != null) {
                            onFilePickListener.onFilePicked(picked.getAbsolutePath());
                        }
                    }
                })
                .show();
    }

    private boolean allowed(String name) {
        if (allowExtensions == null) {
            return true;
        }
        for (String ext : allowExtensions) {
            if (name.toLowerCase().endsWith(ext.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
