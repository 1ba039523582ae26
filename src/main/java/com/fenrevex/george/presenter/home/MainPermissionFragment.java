package com.fenrevex.george.presenter.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrevex.george.R;
import com.fenrevex.george.presenter.BaseFragment;

/**
 * Stands where a page needs a permission the user lacks: it only tells that the page is not open
 * to this account.
 */
public class MainPermissionFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_permission, container, false);
    }
}
