/*
 * Turns a list of AccountPlatformModel into grid cells with icon and name; a tap on a cell starts
 * requestisExistPaymentInfo with that platform's id. The request runs through AsyncTaskHttp: a
 * blocking dialog shows first on BaseActivity hosts, the JSON is parsed in the background into the
 * paymentInfoConfirmModel field, onApiSuccessUI reads that field to pick the next screen, and the
 * dialog closes in onPostExecute. The field is shared between the background parse and the UI
 * callback of the same request.
 */
package com.fenrevex.george.presenter.account.commen;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.AccountPlatformModel;
import com.fenrevex.george.data.model.PaymentInfoConfirmModel;
import com.fenrevex.george.presenter.BaseActivity;
import com.fenrevex.george.presenter.account.AccountNewActivity;
import com.fenrevex.george.presenter.account.ChoosePlatformActivity;
import com.fenrevex.george.presenter.account.PaymentInfoModifyActivity;
import com.fenrevex.george.util.ImageLoader;
import com.fenrevex.george.util.NullSerializingJsonUtils;

import java.util.List;

/**
 * Grid of the platforms an account can be added on. Choosing one first checks the payment info:
 * when the server asks for it, the payment screen opens (result 2198), otherwise the add-account
 * screen for that platform (result 1198). Both results go back to the hosting activity.
 */
public class ChoosePlatFormAdapter extends BaseAdapter {

    /**
     * Called with the chosen platform id once the payment check succeeds, before either screen
     * opens.
     */
    public interface OnSelectPlatFormListener {
        void getWeiBoType(String platformId);
    }

    private final Activity activity;
    private final List<AccountPlatformModel> platforms;
    private final OnSelectPlatFormListener listener;
    /**
     * Holds the parsed response of the latest check; written in the background parse and read in
     * onApiSuccessUI.
     */
    private PaymentInfoConfirmModel paymentInfoConfirmModel;

    public ChoosePlatFormAdapter(Activity activity, List<AccountPlatformModel> platforms, OnSelectPlatFormListener listener) {
        this.activity = activity;
        this.platforms = platforms;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid instead of failing.
        return platforms == null ? 0 : platforms.size();
    }

    @Override
    public AccountPlatformModel getItem(int position) {
        return platforms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused; its click listener is replaced on every bind, so a reused
        // cell reports the platform now at its position.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_choose_platform, parent, false);
        }
        final AccountPlatformModel platform = getItem(position);
        ImageLoader.loadUrlRounded(activity, (ImageView) convertView.findViewById(R.id.iv_icon), platform.platformIcon);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(platform.platformName);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the adapter's activity, so the screens opened later return their results
                // to it.
                requestisExistPaymentInfo(activity, platform.id);
            }
        });
        return convertView;
    }

    /**
     * tipSource "1" is the add-account check; the order accept check sends "2".
     */
    public void requestisExistPaymentInfo(final Activity context, final String platformId) {
        new AsyncTaskHttp(context) {

            @Override
            protected HttpResponse onRequestInBackground() {
                // The platform id is not part of the request; the check sends only the source
                // code.
                return ApiRequests.checkPaymentInfo("1");
            }

            @Override
            protected void onParseJsonInBackground(String rawJson) {
                // Runs off the main thread; the model is read later on the UI thread in
                // onApiSuccessUI.
                paymentInfoConfirmModel = NullSerializingJsonUtils.fromJson(rawJson, PaymentInfoConfirmModel.class);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Only BaseActivity hosts get the dialog; other activities run the request without
                // one.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showProgressDialogCanNotBeCanceled();
                }
            }

            @Override
            protected void onApiSuccessUI() {
                // A null parse result opens nothing and leaves the listener uncalled.
                if (paymentInfoConfirmModel != null) {
                    if (listener != null) {
                        listener.getWeiBoType(platformId);
                    }
                    // When the server asks for payment info, the payment editor opens with
                    // requestCodePayment; otherwise the add-account screen opens for this platform
                    // with requestCode.
                    if (paymentInfoConfirmModel.shouldShowPopout()) {
                        context.startActivityForResult(PaymentInfoModifyActivity.getIntentToMe(context, true, paymentInfoConfirmModel), ChoosePlatformActivity.requestCodePayment);
                    } else {
                        context.startActivityForResult(AccountNewActivity.getIntentToMe(context, null, platformId, true), ChoosePlatformActivity.requestCode);
                    }
                }
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs once the request has finished, so the dialog also closes when no screen was
                // opened.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).cancelProgressDialog();
                }
            }
        }.execute();
    }
}
