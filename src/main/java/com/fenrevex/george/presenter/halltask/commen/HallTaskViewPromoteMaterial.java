/*
 * Shows the promotion material section for a task order: the promotion link, a copy action and a
 * dedicated QR code. setUI shows the section only when the order has a non-empty promotionLink,
 * and binds three click handlers around that one link. The QR row calls createQRCode, which runs
 * bitmap work and saving on a background AsyncTaskNew and then opens the saved file in
 * ImageViewActivity. The hosting context must be a BaseHeaderActivity, because both setUI and
 * createQRCode cast getContext() to it.
 */
package com.fenrevex.george.presenter.halltask.commen;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.fenrevex.george.R;
import com.fenrevex.george.data.model.AttachmentModel;
import com.fenrevex.george.data.model.HallTaskModel;
import com.fenrevex.george.data.model.HallTaskOrderModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.WebViewActivity;
import com.fenrevex.george.presenter.order.ImageViewActivity;
import com.fenrevex.george.util.c;
import com.fenrevex.george.util.commen.MenuItemView2;
import com.fenrevex.george.util.custom.AsyncTaskNew;
import com.fenrevex.george.util.e;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 推广素材：推广链接、专属二维码
 */
public class HallTaskViewPromoteMaterial extends LinearLayout {

    public View rootView;
    public TextView tv_copy;
    public LinearLayout ll_link;
    public TextView tv_link;
    public MenuItemView2 miv2_qr_code;

    public HallTaskViewPromoteMaterial(Context context) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.hall_task_detail_promote_material, this, true);
        tv_copy = (TextView) rootView.findViewById(R.id.tv_copy);
        tv_link = (TextView) rootView.findViewById(R.id.tv_link);
        ll_link = (LinearLayout) rootView.findViewById(R.id.ll_link);
        miv2_qr_code = (MenuItemView2) rootView.findViewById(R.id.miv2_qr_code);
    }

    public void setUI(HallTaskModel hallTaskModel, HallTaskOrderModel orderModel) {

        // The cast runs before the null check, so a BaseHeaderActivity context is needed even when
        // the section ends up hidden.
        final BaseHeaderActivity activity = (BaseHeaderActivity) getContext();
        // A null order or an empty link hides the whole section, and in that case no listeners are
        // bound by this call.
        if (orderModel != null && !TextUtils.isEmpty(orderModel.promotionLink)) {
            setVisibility(VISIBLE);
            // Held as a final local so that all three listeners below capture the link from this
            // call.
            final String link = orderModel.promotionLink;

            tv_copy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    e.a(activity, link);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            tv_link.setText(link);
            // Tapping the link text opens it in the in-app WebViewActivity instead of copying it.
            tv_link.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    activity.startActivity(WebViewActivity.getIntentToMe(activity, link));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Each tap starts a new background task, so repeated taps produce separate files.
            miv2_qr_code.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    createQRCode(link);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * 生成专属二维码
     */
    private void createQRCode(final String promotionLink) {
        final BaseHeaderActivity activity = (BaseHeaderActivity) getContext();
        new AsyncTaskNew<Void, Void, String>(activity) {

            @Override
            protected void onPreExecute() {
                // The progress dialog is shown on the UI thread before the background work and is
                // cancelled in onPostExecute, so it covers the whole generation.
                super.onPreExecute();
                if (activity != null) {
                    activity.showProgressDialog();
                    activity.setProgressDialogText("正在生成...");
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                // The logo bitmap and the bitmap built from the link are both passed to c.a to
                // produce the bitmap that is saved.
                Bitmap logo = c.a(HallTaskViewPromoteMaterial.this.getContext(), R.mipmap.logo);
                Bitmap original = c.a(promotionLink, 600, 600);
                Bitmap qrBitmap = c.a(original, logo);

                // The name is e.b() followed by the current local time to the second and ".png".
                // Two taps within the same second therefore produce the same name.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                String fileName = e.b() + formatter.format(new Date()) + ".png";

                // The file is saved before the bitmaps are passed to c.a below, because qrBitmap
                // must still be usable when it is written.
                c.a(qrBitmap, fileName);

                //需要释放资源logo original qrBitmap
                c.a(original);
                c.a(logo);
                c.a(qrBitmap);
                c.a(e.b());
                return fileName;
            }

            @Override
            protected void onPostExecute(String fileName) {
                super.onPostExecute(fileName);
                // activity is the cast view context captured when the task was created; the checks
                // keep the dialog and navigation calls off a null reference.
                if (activity != null) {
                    activity.cancelProgressDialog();
                    AttachmentModel attachmentModel = new AttachmentModel();
                    attachmentModel.url = "file://" + fileName;
                    activity.startActivity(ImageViewActivity.getIntentToMe(activity, attachmentModel, "专属二维码"));
                }
            }
        }.execute();
    }
}
