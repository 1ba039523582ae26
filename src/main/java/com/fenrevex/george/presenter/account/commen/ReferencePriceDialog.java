/*
 * Bottom-sheet dialog that shows a service's name, order time, quote text and price, all bound
 * once in the constructor. A private path can also load trinity info through AsyncTaskHttp and
 * show the dialog only if the request succeeds with a parsed model and the dialog has not been
 * cancelled in the meantime. cancel sets that flag and stops any running request before
 * dismissing.
 */
package com.fenrevex.george.presenter.account.commen;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenrevex.george.R;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.util.NumberFormatUtils;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.TrinityInfoModel;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.presenter.BaseHeaderActivity;

public class ReferencePriceDialog extends BottomSheetDialog {
    private AsyncTaskHttp asyncTaskHttp;
    private BaseHeaderActivity mBaseHeaderActivity;
    /**
     * Set by cancel so that a request finishing later does not show the dialog.
     */
    private boolean isCancel = false;

    public ReferencePriceDialog(@NonNull Context context, String serviceName,
                                String price, String quote, String confirmTimeStr) {
        super(context);
        setContentView(R.layout.view_referenceprice_dialog);
        // Swaps the background of the sheet's container view, found in the window by the library
        // id, for this app's drawable.
        getWindow().findViewById(com.netease.nim.uikit.R.id.design_bottom_sheet).setBackgroundResource(R.drawable.shape_material_dialog_bg);
        findViewById(R.id.iv_referenceprice_cancel).setOnClickListener(v -> dismiss());

        ((TextView)findViewById(R.id.tv_referenceprice_name)).setText(serviceName + "服务项");
        ((TextView)findViewById(R.id.tv_referenceprice_ordertime)).setText("下单时间:" +
                ((TextUtils.isEmpty(confirmTimeStr) ? "" : confirmTimeStr)));

        ((TextView)findViewById(R.id.tv_referenceprice_query)).setText(serviceName + "报价项");
        ((TextView)findViewById(R.id.tv_referenceprice_content)).setText(quote);
        TextView tv_referenceprice = ((TextView)findViewById(R.id.tv_referenceprice_price));
        // The price is formatted with digit grouping only when present; otherwise the view keeps
        // its layout text.
        if (!TextUtils.isEmpty(price)) {
            tv_referenceprice.setText(NumberFormatUtils.formatWithGrouping(price));
        }
    }

    /**
     * Shows a progress dialog, runs the request and parsing in the background, and hides the
     * progress in all three outcome callbacks.
     */
    private void getTrinityInfo(String accountId, String platformId) {
        mBaseHeaderActivity.showProgressDialog();

        asyncTaskHttp = new AsyncTaskHttp(mBaseHeaderActivity) {

            TrinityInfoModel trinityInfoModel;

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.getTrinityInfoList(accountId, platformId);
            }

            @Override
            protected void onParseJsonInBackground(String jsonResult) {
                trinityInfoModel = NullSerializingJsonUtils.fromJson(jsonResult,
                        TrinityInfoModel.class);
            }

            @Override
            protected void onApiSuccessUI() {
                mBaseHeaderActivity.cancelProgressDialog();
                // A parse that yields null or an earlier cancel both leave the dialog hidden.
                if (!isCancel && trinityInfoModel != null) {
                    showDialog();
                }
            }

            @Override
            protected void onApiFailedUI(int status, String message) {
                super.onApiFailedUI(status, message);
                mBaseHeaderActivity.cancelProgressDialog();
            }

            @Override
            protected void onHttpRequestError(int errorCode, String message) {
                mBaseHeaderActivity.cancelProgressDialog();
            }

        };
        asyncTaskHttp.execute();
    }

    /**
     * Calls the superclass show directly, which is the path the success callback uses to display
     * the dialog.
     */
    private void showDialog() {
        super.show();
    }

    @Override
    public void cancel() {
        // The flag is set before the task is cancelled, so a success callback that is already
        // queued still skips showDialog.
        isCancel = true;
        if (asyncTaskHttp != null) {
            asyncTaskHttp.cancel();
        }
        super.cancel();
    }
}
