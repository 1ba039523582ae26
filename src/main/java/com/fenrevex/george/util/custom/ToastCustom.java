/*
 * Shows a text banner by adding an inflated layout straight to the WindowManager rather than
 * through the platform Toast. The banner spans the full width at the top of the screen and takes
 * neither focus nor touches. The constructor builds the view and its LayoutParams, and setText,
 * setTextViewMore, setY and showInLeft adjust them. show adds the view and, for a positive time,
 * schedules removeViewAndTimer on handler, while cancel removes it early; isAdded keeps the view
 * from being added or removed twice.
 */
package com.fenrevex.george.util.custom;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenrevex.george.R;

public class ToastCustom {
	
	/**
	 * True between show and removal; it guards against adding the same view twice.
	 */
	private boolean isAdded;
	private View mView;
	private TextView mTextView;
	private TextView mTextViewMore;
	private WindowManager mWindowManager;
	/** 显示时长,时间0，不设置删除时间 */
	private long mTime;
	
	public ToastCustom(Context context, String msg, long time) {
		mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		mView = LayoutInflater.from(context).inflate(R.layout.toast, null);

		mTextView = (TextView) mView.findViewById(R.id.txt_tip);

		mTextViewMore = (TextView) mView.findViewById(R.id.txt_tip_more);
		
		mLeftView = mView.findViewById(R.id.left);
		mRightView = mView.findViewById(R.id.right);
		
		params = new WindowManager.LayoutParams();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.format = PixelFormat.TRANSLUCENT;
		params.type = 1000;
		params.setTitle("Toast");
		params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

		params.gravity = Gravity.TOP | Gravity.CENTER;
		mTime = time;
		mTextView.setText(msg);
	}

	/**
	 * A view not yet measured (height 0) is measured with no size limits, so the height can be
	 * read before show; the width from params plays no part.
	 */
	public int getSelfHeight() {
		int height = mView.getMeasuredHeight();
		if (height == 0) {
			int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			mView.measure(widthMeasureSpec, heightMeasureSpec);
		}

		return mView.getMeasuredHeight();
	}

	public void setText(String msg) {
		mTextView.setText(msg);
	}
	
	public void setTextViewMore(String msg) {
		mTextViewMore.setText(msg);
		// INVISIBLE rather than GONE keeps the line's space, so the banner height is the same with
		// or without the extra text.
		if(TextUtils.isEmpty(msg)){
			mTextViewMore.setVisibility(View.INVISIBLE);
		}else {
			mTextViewMore.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Built once in the constructor and handed to addView; a setY after show is not applied until
	 * the view is added again.
	 */
	private WindowManager.LayoutParams params;

	public void setY(int y) {
		params.y = y;
	}

	public void show() {
		if (!isAdded) {

			try {
				mWindowManager.addView(mView, params);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A time of 0 or less schedules nothing, so the banner stays until cancel.
			if (mTime > 0) {
				handler.postDelayed(delayRunnable, mTime);
			}
		}
		isAdded = true;
	}

	/**
	 * Bound to the constructing thread's looper, so that thread must have one, and the delayed
	 * removal runs there.
	 */
	private Handler handler = new Handler();
	private Runnable delayRunnable = new Runnable() {
		@Override
		public void run() {
			removeViewAndTimer();
		}
	};
	private final View mLeftView;
	private final View mRightView;

	/**
	 * Hides mLeftView and shows mRightView; nothing in this class reverses it.
	 */
	public void showInLeft() {
		mLeftView.setVisibility(View.GONE);
		mRightView.setVisibility(View.VISIBLE);
	}

	/**
	 * Removing the callback also keeps a pending timeout from removing a view that was cancelled
	 * and then shown again.
	 */
	private void removeViewAndTimer() {
		try {
			mWindowManager.removeView(mView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.removeCallbacks(delayRunnable);
		isAdded = false;
	}

	public void cancel() {

		if (isAdded) {
			removeViewAndTimer();
		}
		isAdded = false;

	}
}
