/*
 * Shows a ListView of Menu rows under an optional title, with a cancel button, inside a
 * BaseDialog. setMenu installs an adapter that fills each row from a Menu, and
 * setOnItemClickListener forwards taps on rows. setPosition can dock the window to the bottom at
 * full width. The cancel button calls cancel, so any listener set with setOnCanceledListener runs.
 */
package wang.yuchao.android.library.view.dialog.custom;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import wang.yuchao.android.library.view.dialog.R;
import wang.yuchao.android.library.view.dialog.base.BaseDialog;

/**
 * A list of menu rows under an optional title, with a cancel row at the end.
 */
public class MenuDialog extends BaseDialog<MenuDialog> {

    /**
     * One row: its label and an optional background resource.
     */
    public static class Menu {
        public String text;
        /** Background resource of the row; 0 keeps the default. */
        public int background;
    }

    public enum Position {
        BOTTOM
    }

    private final TextView tvTitle;
    private final ListView listView;

    public MenuDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_menu);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.listView);
        // Keeps the title hidden until a non-empty title is set.
        setTitleText(null);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    public MenuDialog setTitleText(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MenuDialog setMenu(ArrayList<Menu> menus) {
        listView.setAdapter(new ArrayAdapter<Menu>(getContext(), R.layout.menu_item, menus) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.menu_item, parent, false);
                    // Stores the layout's own background in the tag when the row is first
                    // inflated, so a recycled row can be put back to it later.
                    view.setTag(view.getBackground());
                }
                Menu menu = getItem(position);
                ((TextView) view.findViewById(R.id.tv_name)).setText(menu.text);
                // Without the else branch, a recycled row would keep the custom background of the
                // Menu it showed before.
                if (menu.background != 0) {
                    view.setBackgroundResource(menu.background);
                } else {
                    view.setBackgroundDrawable((Drawable) view.getTag());
                }
                return view;
            }
        });
        return this;
    }

    public MenuDialog setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
        return this;
    }

    public MenuDialog setPosition(Position position) {
        Window window = getWindow();
        // BOTTOM is the only value, so a null position leaves the window unchanged.
        if (position == Position.BOTTOM) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }
}
