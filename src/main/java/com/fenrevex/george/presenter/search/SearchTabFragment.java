/*
 * Wraps the order search results in tabs: the arguments carry the channel, the keyword type and
 * the keyword. Channel 1 uses ROSearchFragmentList and OrderStatus.roTitles; any other channel
 * uses EOSearchFragmentList and eoTitles. Each tab gets its own list built with the tab's state
 * type.
 */
package com.fenrevex.george.presenter.search;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenrevex.george.api.status.OrderStatus;
import com.fenrevex.george.util.commen.TabFragment;

public class SearchTabFragment extends TabFragment {
    private static final String PARAMS1 = "channel";
    private static final String PARAMS3 = "keyword";
    private static final String PARAMS2 = "keywordType";


    int channel;
    int keywordType;
    String keyWord;

    public static SearchTabFragment newInstance(int channel, int keywordType, String keyword) {
        SearchTabFragment f = new SearchTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PARAMS1, channel);
        bundle.putInt(PARAMS2, keywordType);
        bundle.putString(PARAMS3, keyword);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: channel 0, which leads to the EO
        // branch, type 0 and a null keyword.
        if (getArguments() != null) {
            channel = getArguments().getInt(PARAMS1);
            keywordType = getArguments().getInt(PARAMS2);
            keyWord = getArguments().getString(PARAMS3);
        }
    }

    @Override
    public Fragment getFragment(int roStateType) {
        // Channel 1 gives ROSearchFragmentList; any other channel, including 2, gives
        // EOSearchFragmentList.
        if (channel == 1) {
            return ROSearchFragmentList.newInstance(keywordType, keyWord, roStateType);
        } else {
            return EOSearchFragmentList.newInstance(keywordType, keyWord, roStateType);
        }
    }

    @Override
    public String[] getTitles() {
        return channel == 1 ? OrderStatus.roTitles : OrderStatus.eoTitles;

    }
}
