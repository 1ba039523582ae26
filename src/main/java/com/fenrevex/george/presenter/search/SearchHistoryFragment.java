/*
 * Shows the latest search history for one channel and lets the user pick, delete or clear entries.
 * The channel comes from the fragment arguments in onAttach, which also requires the host to
 * implement OnKeyWordChooseListener. initView builds the list and the SearchHistoryDao, and
 * queryData reloads the list from the DAO, once on every onResume and again after each delete.
 * Tapping a row hands its type, keyword and channel to the host; tapping a row's clear button
 * deletes that one entry; the clear-history text deletes every entry for the channel.
 */
package com.fenrevex.george.presenter.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.isif.msl.MultiStateLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrevex.george.R;
import com.fenrevex.george.db.SearchHistoryDao;
import com.fenrevex.george.data.model.SearchHistoryModel;
import com.fenrevex.george.presenter.BaseFragment;

import java.util.List;

public class SearchHistoryFragment extends BaseFragment {

    /**
     * The argument key for the channel; newInstance writes it and onAttach reads it back.
     */
    public static final String PARAM = "channel";

    /**
     * The host activity must implement this interface; onAttach throws a RuntimeException
     * otherwise.
     */
    public interface OnKeyWordChooseListener {
        void onKeyWordChoose(int type, String keyWord, int channel);
    }

    TextView clearHistoryText;
    RecyclerView historyList;
    HistorySearchAdapter historySearchAdapter;
    MultiStateLayout multiStateLayout;
    SearchHistoryDao searchHistoryDao;
    /**
     * Stays 0 when the fragment has no arguments, because onAttach then skips reading PARAM.
     */
    int channel = 0;
    OnKeyWordChooseListener onKeyWordChooseListener;
    /**
     * Maximum number of history rows that queryData requests for one channel.
     */
    public static final int LIMIT = 10;

    public static SearchHistoryFragment newInstance(int channel) {
        SearchHistoryFragment fragment = new SearchHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM, channel);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void queryData() {
        List<SearchHistoryModel> list = searchHistoryDao.listByChannel(channel, LIMIT);
        if (list != null && list.size() > 0) {
            // Shows state 0 when there are entries; for a null or empty list it shows state 2 and
            // blanks that view's text. The adapter gets the list in both cases, so the rows are
            // cleared when nothing is left.
            multiStateLayout.setViewState(0);
        } else {
            multiStateLayout.setViewState(2);
            View view = multiStateLayout.getView(2);
            TextView textView = (TextView) view.findViewById(com.shuyu.gsyvideoplayer.R.id.text);
            textView.setText("");
        }
        historySearchAdapter.setNewData(list);
    }

    void initView(View v) {
        clearHistoryText = (TextView) v.findViewById(R.id.clear_history);
        historyList = (RecyclerView) v.findViewById(R.id.history_list);
        multiStateLayout = (MultiStateLayout) v.findViewById(R.id.msl);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        historyList.setLayoutManager(linearLayoutManager);
        historySearchAdapter = new HistorySearchAdapter(getContext(), R.layout.item_history);
        historyList.setAdapter(historySearchAdapter);
        searchHistoryDao = new SearchHistoryDao(getContext());
        historySearchAdapter.setOnItemClickListener(new com.chad.library.adapter.base
                .BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter
                                            adapter, View view, int position) {
                SearchHistoryModel searchHistoryModel = (SearchHistoryModel) adapter.getItem
                        (position);
                // Only the host listener runs the search; the fragment does not change or save any
                // history itself.
                onKeyWordChooseListener.onKeyWordChoose(searchHistoryModel.type, searchHistoryModel
                        .keyWord, searchHistoryModel.channel);
            }
        });
        historySearchAdapter.setOnItemChildClickListener(new com.chad.library.adapter
                .base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.clear_button:
                        SearchHistoryModel searchHistoryModel = (SearchHistoryModel) adapter
                                .getItem(position);
                        // The entry is matched by its channel and keyword, and the list reloads
                        // only when delete reports success.
                        if (searchHistoryDao.delete(searchHistoryModel.channel, searchHistoryModel
                                .keyWord)) {
                            queryData();
                        }
                        break;
                }
            }
        });
        clearHistoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes all entries for this fragment's channel, then reloads, which leaves the
                // empty state showing.
                searchHistoryDao.deleteByChannel(SearchHistoryFragment.this.channel);
                queryData();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // onAttach runs before onCreateView, so channel is set before initView and before the
            // first queryData in onResume.
            channel = getArguments().getInt(PARAM);
        }
        if (context instanceof OnKeyWordChooseListener) {
            onKeyWordChooseListener = (OnKeyWordChooseListener) context;
        } else {
            throw new RuntimeException("you must implement interface with OnKeyWordChooseListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View v = inflater.inflate(R.layout.search_history_fragment_layout, container, false);
        initView(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after searches made on other screens.
        queryData();
    }

    class HistorySearchAdapter extends BaseQuickAdapter<SearchHistoryModel, BaseViewHolder> {

        Context context;

        public HistorySearchAdapter(Context context, int layoutResId) {
            super(layoutResId);
            this.context = context;
        }


        @Override
        protected void convert(BaseViewHolder helper, SearchHistoryModel
                item) {
            // item.type indexes filter_search_type, so a stored type outside the array's range
            // throws while binding the row.
            helper.setText(R.id.search_type, context.getResources().getStringArray(R.array.filter_search_type)[item.type]);
            helper.setText(R.id.search_history, item.keyWord);
            // Registers the row's clear button so that its taps reach the item-child click
            // listener in initView.
            helper.addOnClickListener(R.id.clear_button);
        }


    }

}
