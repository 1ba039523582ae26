/*
 * Hosts the order tabs for one channel. Channel 0 builds ROFragmentList pages and any other value
 * builds EOFragmentList pages, with titles taken from OrderStatus. channel is assigned only in
 * getTitles; until then it holds 0. A badge-count request runs on each onResume and, once
 * switchExec is set, again whenever the fragment becomes visible. Each returned status count sets
 * or clears the red dot on its tab.
 */
package com.fenrevex.george.presenter.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.api.status.OrderStatus;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.TabCount;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.presenter.BaseActivity;
import com.fenrevex.george.presenter.order.EOFragmentList;
import com.fenrevex.george.presenter.order.ROFragmentList;
import com.fenrevex.george.util.commen.TabFragment;

import java.util.ArrayList;

public class MainTabFragment extends TabFragment {
    private static final String PARAMS = "channel";
    private int channel;
    /**
     * Set in the first onResume and never cleared, so a visibility change before the fragment has
     * resumed sends no badge request.
     */
    boolean switchExec = false;

    public static MainTabFragment newInstance(int channel) {
        MainTabFragment fragment = new MainTabFragment();
        Bundle args = new Bundle();
        args.putInt(PARAMS, channel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Fragment getFragment(int position) {
        return channel == 0 ? ROFragmentList.newInstance(position) : EOFragmentList.newInstance(position);
    }

    @Override
    public String[] getTitles() {
        // Without arguments, no titles are returned and channel keeps its default of 0.
        if (getArguments() != null) {
            channel = getArguments().getInt(PARAMS);

            return OrderStatus.getTitles(channel);
        } else {
            return new String[]{};
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        switchExec = true;
        requestTopTabRedPoint();
    }

    /**
     * 刷新订单主页顶部tab按钮的红点，有新订单的tab显示红点
     */
    public void requestTopTabRedPoint() {
        // Skips the request when no login token is stored.
        if (TextUtils.isEmpty(UserModel.get().token)) {
            return;
        }
        // The context is cast to BaseActivity, so the fragment must be attached to one.
        AsyncTaskHttp httpTask = new AsyncTaskHttp((BaseActivity) getContext()) {
            ArrayList<TabCount> serverModels = new ArrayList<TabCount>();

            @Override
            protected HttpResponse onRequestInBackground() {
                // The server order type runs opposite to the channel: channel 0 asks for type 2,
                // and any other channel asks for type 1.
                return ApiRequests.querySmallPointByOrderType(channel == 0 ? 2 : 1);
            }

            @Override
            protected void onParseJsonInBackground(String resultJson) {
                // Results go into the task's own list, so each call starts from an empty list.
                serverModels.addAll(NullSerializingJsonUtils.fromJsonArray(resultJson, TabCount[].class));
            }

            @Override
            protected void onApiSuccessUI() {
                // Each count is mapped to a tab through its status message. A positive count shows
                // the dot, and zero or less clears it. Tabs absent from the response keep their
                // current badge.
                for (TabCount t : serverModels) {
                    String statuMsg = t.statusMsg;
                    int index = OrderStatus.getBadgeIndex(channel, statuMsg);
                    setBadgeWithIndex(index, t.count > 0);
                }
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        };
        httpTask.execute();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (switchExec) {
                requestTopTabRedPoint();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
