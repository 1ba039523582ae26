// Stand-in for the builder dialog library that BaseActivity used (package d.b.b in the obfuscated
// build; its real name is unknown): a Dialog showing a layout, with texts set on its views, a
// size, and click reporting for the views registered with addClickView.
package d.b.b;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ViewDialog extends Dialog {

    private ViewDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private int layoutId;
        private final SparseArray<CharSequence> texts = new SparseArray<>();
        private boolean cancelable = true;
        private int width = -2;
        private int height = -2;
        private final List<Integer> clickViews = new ArrayList<>();
        private OnViewClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setText(int viewId, CharSequence text) {
            texts.put(viewId, text);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder addClickView(int viewId) {
            clickViews.add(viewId);
            return this;
        }

        public Builder setOnViewClickListener(OnViewClickListener listener) {
            this.listener = listener;
            return this;
        }

        public ViewDialog build() {
            ViewDialog dialog = new ViewDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View content = LayoutInflater.from(context).inflate(layoutId, null);
            for (int i = 0; i < texts.size(); i++) {
                View view = content.findViewById(texts.keyAt(i));
                if (view instanceof TextView) {
                    ((TextView) view).setText(texts.valueAt(i));
                }
            }
            for (int i = 0; i < clickViews.size(); i++) {
                final int position = i;
                View view = content.findViewById(clickViews.get(i));
                if (view != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onClick(v, position);
                            }
                        }
                    });
                }
            }
            dialog.setContentView(content);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(width, height);
            }
            return dialog;
        }
    }
}
