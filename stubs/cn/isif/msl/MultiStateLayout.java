// Stand-in for MultiStateLayout (cn.isif.msl): a FrameLayout whose XML children are the content
// (state 0) and which shows one view per other state: 1 error, 2 empty, 3 loading, 4 other.
// A state's view comes from the layout given by app:msl_errorView / msl_emptyView /
// msl_loadingView / msl_otherView, or else a plain default; it is inflated the first time the
// state is shown or asked for. app:msl_viewState sets the first state.
package cn.isif.msl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiStateLayout extends FrameLayout {
    public static final int STATE_CONTENT = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_LOADING = 3;
    public static final int STATE_OTHER = 4;

    public interface StateListener {
        void onStateChanged(int viewState);

        void onStateInflated(int viewState, @NonNull View view);
    }

    private static final String[] LAYOUT_ATTRS = {null, "msl_errorView", "msl_emptyView", "msl_loadingView", "msl_otherView"};

    private final int[] stateLayouts = new int[5];
    private final SparseArray<View> stateViews = new SparseArray<>();
    private final List<View> contentViews = new ArrayList<>();
    private int viewState = STATE_CONTENT;
    private StateListener stateListener;

    public MultiStateLayout(Context context) {
        this(context, null);
    }

    public MultiStateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            readAttributes(context, attrs);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        String pkg = context.getPackageName();
        String[] names = {LAYOUT_ATTRS[1], LAYOUT_ATTRS[2], LAYOUT_ATTRS[3], LAYOUT_ATTRS[4], "msl_viewState"};
        int[] ids = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            ids[i] = context.getResources().getIdentifier(names[i], "attr", pkg);
        }
        int[] sorted = ids.clone();
        Arrays.sort(sorted);
        if (sorted[0] == 0) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, sorted);
        for (int i = 0; i < names.length; i++) {
            int index = Arrays.binarySearch(sorted, ids[i]);
            if (i < 4) {
                stateLayouts[i + 1] = a.getResourceId(index, 0);
            } else {
                viewState = a.getInt(index, STATE_CONTENT);
            }
        }
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            contentViews.add(getChildAt(i));
        }
        showState();
    }

    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int state) {
        if (state == viewState) {
            return;
        }
        viewState = state;
        showState();
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    /** The view shown in the given state (for content, the first content child). */
    public View getView(int state) {
        if (state == STATE_CONTENT) {
            return contentViews.isEmpty() ? null : contentViews.get(0);
        }
        View view = stateViews.get(state);
        if (view == null) {
            view = createStateView(state);
            view.setVisibility(state == viewState ? VISIBLE : GONE);
            addView(view);
            stateViews.put(state, view);
            if (stateListener != null) {
                stateListener.onStateInflated(state, view);
            }
        }
        return view;
    }

    private void showState() {
        for (View content : contentViews) {
            content.setVisibility(viewState == STATE_CONTENT ? VISIBLE : GONE);
        }
        for (int i = 0; i < stateViews.size(); i++) {
            stateViews.valueAt(i).setVisibility(stateViews.keyAt(i) == viewState ? VISIBLE : GONE);
        }
        if (viewState != STATE_CONTENT) {
            getView(viewState).setVisibility(VISIBLE);
        }
    }

    private View createStateView(int state) {
        int layout = state > 0 && state < stateLayouts.length ? stateLayouts[state] : 0;
        if (layout != 0) {
            return LayoutInflater.from(getContext()).inflate(layout, this, false);
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (state == STATE_LOADING) {
            ProgressBar progress = new ProgressBar(getContext());
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            progress.setLayoutParams(params);
            return progress;
        }
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setLayoutParams(params);
        int textId = getResources().getIdentifier("text", "id", getContext().getPackageName());
        if (textId != 0) {
            text.setId(textId);
        }
        text.setText(state == STATE_EMPTY ? "暂无数据" : state == STATE_ERROR ? "加载失败，点击重试" : "网络异常，点击重试");
        return text;
    }
}
