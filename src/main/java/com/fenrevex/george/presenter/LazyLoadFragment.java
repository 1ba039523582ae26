package com.fenrevex.george.presenter;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * A fragment that loads its data only when it is shown to the user: fetchData runs once per view,
 * when the view exists and the fragment is visible.
 */
public abstract class LazyLoadFragment extends BaseFragment {
    private boolean isViewCreated;
    private boolean isDataFetched;

    public abstract void fetchData();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        prepareFetchData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        isDataFetched = false;
    }

    private void prepareFetchData() {
        if (isViewCreated && getUserVisibleHint() && !isDataFetched) {
            isDataFetched = true;
            fetchData();
        }
    }
}
