/*
 * Lets the user walk the external storage tree and pick one file. show() is the only place that
 * changes the folder: it sets current, rebuilds the File list and the adapter's row names, and
 * shows or hides the empty text. Item taps look up files by row position, so the two lists must
 * stay in the same order. Picking a file returns its path with RESULT_OK, and back moves up from
 * current until it reaches root.
 */
package com.fenrevex.george.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.netease.nim.uikit.common.activity.UI;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Picks a file on the device's storage for FileAction: folders open, a file is handed back as
 * the result extra EXTRA_DATA_PATH. Back goes up a folder, and closes the screen at the top.
 */
public class FileBrowserActivity extends UI {
    public static final String EXTRA_DATA_PATH = "EXTRA_DATA_PATH";

    private File root;
    private File current;
    /**
     * Same order as the adapter rows: row n in the list view is files.get(n).
     */
    private final List<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tv_file_browser_path;
    private TextView tv_file_browser_empty;

    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, FileBrowserActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_browser_im);
        tv_file_browser_path = findView(R.id.tv_file_browser_path);
        tv_file_browser_empty = findView(R.id.tv_file_browser_empty);
        findView(R.id.iv_file_browser_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ListView listView = findView(R.id.lv_file_browser);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                if (file.isDirectory()) {
                    show(file);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_DATA_PATH, file.getPath()));
                    finish();
                }
            }
        });
        // Browsing starts at the external storage root, and back never goes above it.
        root = Environment.getExternalStorageDirectory();
        show(root);
    }

    /** Lists a folder: its folders first, then its files, each by name; hidden ones are left out. */
    private void show(File dir) {
        current = dir;
        tv_file_browser_path.setText(dir.getPath());
        files.clear();
        // listFiles returns null when dir is not a folder or cannot be read; the screen then shows
        // the empty text and does not fail.
        File[] list = dir.listFiles();
        if (list != null) {
            for (File file : list) {
                // Names starting with a dot are skipped, so hidden files and folders never appear.
                if (!file.getName().startsWith(".")) {
                    files.add(file);
                }
            }
        }
        // The first key, !isDirectory(), is false for folders, and false sorts before true, so
        // folders come first. Ties are ordered by name ignoring case, for example "b/", "C/",
        // "a.txt".
        files.sort(Comparator.comparing((File f) -> !f.isDirectory()).thenComparing(File::getName, String.CASE_INSENSITIVE_ORDER));
        List<String> names = new ArrayList<>();
        for (File file : files) {
            // A trailing slash marks folders in the row text; files keeps the File objects.
            names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        adapter.clear();
        adapter.addAll(names);
        tv_file_browser_empty.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back moves up only while below root and a parent exists. At root it closes the screen
        // without calling setResult, so the caller gets RESULT_CANCELED.
        if (current != null && !current.equals(root) && current.getParentFile() != null) {
            show(current.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
