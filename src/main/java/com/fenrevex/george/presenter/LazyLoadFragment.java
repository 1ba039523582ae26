package com.fenrevex.george.presenter;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * A fragment that loads its data once, the first time it is both visible to the user and has its
 * view: fetchData runs then and not again.
 */
public abstract class LazyLoadFragment extends BaseFragment {
    private boolean isViewInitiated;
    protected boolean isDataInitiated;

    public abstract void fetchData();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        prepareFetchData();
    }

    private void prepareFetchData() {
        if (getUserVisibleHint() && isViewInitiated && !isDataInitiated) {
            isDataInitiated = true;
            fetchData();
        }
    }
}
