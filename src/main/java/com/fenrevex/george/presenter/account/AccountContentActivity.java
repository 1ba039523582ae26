/*
 * Shows a title in the header and a block of text; tapping the text copies it to the clipboard
 * through CommonUtils. Callers build the launch intent with getIntentToMe, whose extras onCreate
 * reads back.
 */
package com.fenrevex.george.presenter.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.util.CommonUtils;

public class AccountContentActivity extends BaseHeaderActivity{

	/**
	 * The "title" and "content" keys must match the keys onCreate reads. A missing extra comes
	 * back as null.
	 */
	public static Intent getIntentToMe(Context context,String title, String content) {
		Intent intent = new Intent();
		intent.setClass(context, AccountContentActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_content);
		Intent intent = getIntent();
		final String title = intent.getStringExtra("title");
		final String content = intent.getStringExtra("content");
		setHeaderView(title,true,false);
		
		TextView tv_content = (TextView)findViewById(R.id.tv_content);
		tv_content.setText(content);
		tv_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the content string that came from the intent, captured as a final local
				// when the screen was created.
				CommonUtils.copyToClipboard(AccountContentActivity.this, content);
			}
		});
	}
}
