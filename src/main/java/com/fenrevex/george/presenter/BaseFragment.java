/*
 * Base fragment that logs each lifecycle callback and keeps itself subscribed to the default
 * EventBus from onCreate until onDestroy. Incoming BaseEvent objects arrive on the main thread and
 * are routed by type to three empty refresh hooks that subclasses override. It also manages one
 * progress dialog at a time. showProgressDialog cancels any earlier dialog before building a new
 * one, and building one needs the fragment to be attached to an activity.
 */
package com.fenrevex.george.presenter;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.Logger2;
import com.fenrevex.george.common.event.BaseEvent;
import com.fenrevex.george.common.event.EOModelEvent;
import com.fenrevex.george.common.event.IncomeInfoEvent;
import com.fenrevex.george.common.event.ROModelEvent;
import com.fenrevex.george.data.model.EOModel;
import com.fenrevex.george.data.model.MyIncomeBaseInfoModel;
import com.fenrevex.george.data.model.ROModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wang.yuchao.android.library.view.dialog.custom.ProgressDialog;

public class BaseFragment extends Fragment {

    /**
     * Holds only the most recently shown dialog; each show replaces it, and cancelling leaves the
     * cancelled instance in place rather than clearing it.
     */
    private ProgressDialog progressDialog;

    private ProgressDialog createProgressDialog() {
        // getActivity() is null before onAttach and after onDetach, so calling show outside that
        // window throws instead of building a dialog without a context.
        if (getActivity() == null) {
            throw new RuntimeException("you must called after onAttach");
        } else {
            ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setCanBeCanceled(true);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }

    public void cancelProgressDialog() {
        // Does nothing when no dialog has been shown yet.
        if (progressDialog != null)
            progressDialog.cancel();
    }

    protected void initListView(ListView listView) {
        // Styling is delegated to the shared helper so fragments and list views style lists the
        // same way.
        CommonUtils.styleListView(getContext(), listView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger2.info("onActivityCreated");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger2.info("onAttach");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger2.info("onConfigurationChanged");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects registering a subscriber that is already registered, so the check lets
        // onCreate run again without raising an error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Logger2.info("onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Logger2.info("onCreateView");
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no event reaches the hooks once the fragment is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        Logger2.info("onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger2.info("onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger2.info("onDetach");
    }

    /**
     * MAIN thread mode delivers each event on the UI thread, so overriding hooks can touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent baseEvent) {
        // The three type checks are independent ifs rather than else-ifs. An event that matched
        // several types would call each matching hook. An event with a null payload calls none.
        if (baseEvent instanceof IncomeInfoEvent) {
            final MyIncomeBaseInfoModel myIncomeBaseInfoModel = ((IncomeInfoEvent) baseEvent).incomeInfo;
            if (myIncomeBaseInfoModel != null) {
                refreshMyIncomeBaseInfo(myIncomeBaseInfoModel);
            }
        }
        if (baseEvent instanceof ROModelEvent) {
            final ROModel roMode = ((ROModelEvent) baseEvent).roModel;
            if (roMode != null) {
                refreshROrder(roMode);
            }
        }
        if (baseEvent instanceof EOModelEvent) {
            final EOModel eoModel = ((EOModelEvent) baseEvent).eoModel;
            if (eoModel != null) {
                refreshEOrder(eoModel);
            }
        }
    }

    protected void refreshEOrder(EOModel eoModel) {
    }

    protected void refreshMyIncomeBaseInfo(MyIncomeBaseInfoModel myIncomeBaseInfoModel) {

    }

    protected void refreshROrder(ROModel roModel) {

    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        Logger2.info("onInflate");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger2.info("onLowMemory");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.info("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.info("onResume");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Logs only whether the bundle is null, not what it contains.
        Logger2.info("onSaveInstanceState null -> " + (outState == null));
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger2.info("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger2.info("onStop");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Logger2.info("onViewStateRestored null -> " + (savedInstanceState == null));
    }

    @Override
    public void setRetainInstance(boolean retain) {
        super.setRetainInstance(true);
    }

    public void showProgressDialog() {
        cancelProgressDialog();
        progressDialog = createProgressDialog();
        // Overrides the false set in createProgressDialog, so a dialog shown this way can be
        // dismissed by touching outside it.
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setProgressText("正在加载中...");
        progressDialog.show();
    }
}
