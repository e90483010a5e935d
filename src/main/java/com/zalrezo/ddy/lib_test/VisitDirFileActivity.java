/*
 * Lets the user pick a .txt file and view its text. The starting folder comes from the intent's
 * "destPath" extra and is put in the path field. Open roots a file picker at whatever that field
 * holds. A pick writes the file's folder back into the path field and the file's contents into the
 * content field, so the next Open starts where the last pick was.
 */
package com.zalrezo.ddy.lib_test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.qqtheme.framework.picker.FilePicker;

import com.zalrezo.ddy.base.util.FileIOUtils;
import com.zalrezo.ddy.base.util.LogUtils;
import com.zalrezo.ddy.base.util.ToastUtils;

public class VisitDirFileActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_dir_file);

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData(){

        String destPath = getIntent().getStringExtra("destPath");
        LogUtils.iTag("VisitDirFileActivity","destPath " + destPath);
        EditText edittext_path = (EditText)findViewById(R.id.edittext_path);
        edittext_path.setText(destPath);

        EditText text = (EditText)findViewById(R.id.edittext_content);
    }

    /**
     * Has the single-View signature that a layout onClick attribute needs. The root path is read
     * from the field once, when the picker is built, so later edits to the field do not affect the
     * open picker.
     */
    public void Open(View view) {

        final EditText edittext_path = (EditText)findViewById(R.id.edittext_path);
        String path = edittext_path.getText().toString();

        FilePicker picker = new FilePicker(this, 1);
        picker.setShowHideDir(false);
        picker.setAllowExtensions(new String[]{".txt"});
        picker.setRootPath(path);
        picker.setOnFilePickListener(new FilePicker.OnFilePickListener() {
            @Override
            public void onFilePicked(String currentPath) {
                ToastUtils.showShort(currentPath);

                EditText edittext_path = (EditText)findViewById(R.id.edittext_path);
                // Keeps only the folder part, e.g. /sdcard/notes/a.txt becomes /sdcard/notes.
                edittext_path.setText(currentPath.substring(0,currentPath.lastIndexOf("/")));

                EditText edittext_content = (EditText)findViewById(R.id.edittext_content);
                edittext_content.setText(FileIOUtils.readFile2String(currentPath));
            }
        });

        picker.show();
    }
}
