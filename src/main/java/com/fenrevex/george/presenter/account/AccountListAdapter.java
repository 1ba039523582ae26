/*
 * Adapts a list of account models to ListView rows: each row is an AccountItemView, and its data
 * comes from updateView whenever the base adapter asks for the row to be shown.
 */
package com.fenrevex.george.presenter.account;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenrevex.george.data.model.QueryAccountListModel;

import wang.yuchao.android.library.view.pullview.adapter.BaseListViewAdapter;
import wang.yuchao.android.library.view.pullview.adapter.BaseViewHolder;

public class AccountListAdapter extends BaseListViewAdapter<QueryAccountListModel.QueryAccountListPageModel.AccountListModel, BaseViewHolder> {

	public AccountListAdapter(Context context) {
		super(context);
	}

	@Override
	protected View initView(ViewGroup parent, int position, QueryAccountListModel.QueryAccountListPageModel.AccountListModel model) {
		// Only builds the empty row; data is bound later in showItemView.
		return new AccountItemView(context);
	}

	@Override
	protected BaseViewHolder initViewHolder(View backView, int position, QueryAccountListModel.QueryAccountListPageModel.AccountListModel model) {
		return new BaseViewHolder(backView, position, model);
	}

	@Override
	protected View showItemView(View backView, int position, BaseViewHolder holder, QueryAccountListModel.QueryAccountListPageModel.AccountListModel model) {
		// The cast relies on backView having been created by initView above.
		AccountItemView itemView = (AccountItemView) backView;
		itemView.updateView(model);
		return backView;
	}

}
