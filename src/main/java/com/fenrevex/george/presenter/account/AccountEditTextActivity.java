/*
 * Shows one text value passed in by intent and lets the user edit it when the edit flag is set.
 * The header's right button posts a StringPairEvent with the caller's tag and the current input on
 * the default EventBus, then closes the screen. The header's left button and the back key both go
 * through back(), which asks for confirmation only when the text differs from the value passed in.
 * An EditTextFilter cuts input down to maxLength characters.
 */
package com.fenrevex.george.presenter.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.fenrevex.george.R;
import com.fenrevex.george.common.event.StringPairEvent;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.account.commen.EditTextFilter;

import org.greenrobot.eventbus.EventBus;

public class AccountEditTextActivity extends BaseHeaderActivity {
	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_HINT = "hint";
	private static final String EXTRA_EDIT = "edit";
	/**
	 * The tag is returned unchanged in the posted event, so the receiver can tell which field the
	 * value belongs to.
	 */
	private static final String EXTRA_TAG = "tag";
	private static final String EXTRA_TEXT = "text";
	private static final String EXTRA_MAX_LENGTH = "maxLength";
	
	public static Intent getIntentToMe(Context context,String title, String hint, String text, boolean edit, int maxLength, String tag) {
		Intent intent = new Intent();
		intent.setClass(context, AccountEditTextActivity.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_HINT, hint);
		intent.putExtra(EXTRA_EDIT, edit);
		intent.putExtra(EXTRA_TAG, tag);
		intent.putExtra(EXTRA_MAX_LENGTH, maxLength);
		intent.putExtra(EXTRA_TEXT, text);
		return intent;
	}
	
	private EditText et_input;
	private String text;
	private String tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_edit_text);
		Intent intent = getIntent();
		final String title = intent.getStringExtra(EXTRA_TITLE);
		String hint = intent.getStringExtra(EXTRA_HINT);
		tag = intent.getStringExtra(EXTRA_TAG);
		boolean edit = intent.getBooleanExtra(EXTRA_EDIT, false);
		// Without the extra the limit is Integer.MAX_VALUE, so no input is ever cut.
		final int maxLength = intent.getIntExtra(EXTRA_MAX_LENGTH, Integer.MAX_VALUE);
		text = intent.getStringExtra(EXTRA_TEXT);
		setHeaderViewRightText(edit?"确定":null);
		setHeaderView(title,true,edit);
		
		et_input = (EditText)findViewById(R.id.et_input);
		
		new EditTextFilter(et_input,"最多可输入1000个字符").setOnEditTextInput(new EditTextFilter.OnEditTextInput() {
			@Override
			public boolean condition(String s) {
				// The filter calls applyStr when this returns true. For example, with maxLength 5
				// the input "abcdefg" is cut to "abcde".
				return s.length() > maxLength;
			}

			@Override
			public String applyStr(String s) {
				if(s.length() > maxLength){
					return s.substring(0, maxLength);
				}
				// Null marks that there is nothing to replace, because the text already fits.
				return null;
			}
		});
		et_input.setHint(hint);
		// In read-only mode the text stays visible but cannot be changed.
		et_input.setEnabled(edit);
		et_input.setText(text);
	}

	@Override
	protected void onHeaderViewRightClick() {
		// Posts whatever is in the field, including an empty string, without comparing it to the
		// original text.
		String input = et_input.getText().toString();
		EventBus.getDefault().post(new StringPairEvent(tag, input));
		finish();
	}

	@Override
	protected void onHeaderViewLeftClick() {
		back();
	}
	
	@Override
	public void onBackPressed() {
		back();
	}
	
	private void back() {
		// Compares against the original text extra. If that extra was null, equals always fails,
		// so the discard dialog always appears.
		if(!et_input.getText().toString().equals(text)){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("是否放弃编辑");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Confirming the discard closes the screen without posting any event, so the
					// caller keeps its old value.
					finish();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}else{
			finish();
		}
	}
}
