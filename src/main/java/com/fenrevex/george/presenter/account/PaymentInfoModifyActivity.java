/*
 * Shows a payment-info form of three linked selectors (payment info, invoice type, tax rate) and
 * submits the chosen keys to the server. The caller's edit flag picks both the starting mode and a
 * fixed origin (account or RO acceptance); the header's right button later toggles only the mode.
 * Picking a payment-info or invoice-type option re-runs setVisibleState, which hides the dependent
 * selectors. On commit, the same dependency rules blank out the hidden keys. After a successful
 * request, the origin picks the result code returned to the caller before the screen finishes.
 */
package com.fenrevex.george.presenter.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.PaymentInfoConfirmModel;
import com.fenrevex.george.data.model.UpdateMcnPaymentModel;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.account.commen.PaymentItemView;
import com.fenrevex.george.presenter.account.commen.PaymentThingView;
import com.fenrevex.george.presenter.order.ro.RODetailActivity;
import com.fenrevex.george.util.commen.ToastUtil;

public class PaymentInfoModifyActivity extends BaseHeaderActivity {

    /**
     * Payment-info key under which the invoice-type selector is shown and its key is sent.
     */
    public static final String taxIncluded = "1";

    /**
     * Invoice-type key under which the tax-rate selector is shown and its key is sent.
     */
    public static final String dedicated = "1";

    private PaymentThingView ptv_paymentInfo;

    private PaymentThingView ptv_invoiceType;

    private PaymentThingView ptv_taxRate;

    private TextView tv_paymentinfo_modify_commit;

    private TextView tv_paymentinfo_modify_title;

    /**
     * Starts as the launch flag and is then flipped by the header's right button, so after
     * onCreate it means the current edit mode rather than the origin.
     */
    private boolean isFromEdit;

    private PaymentInfoConfirmModel paymentInfoConfirmModel;

    private UpdateMcnPaymentModel updateMcnPaymentModel;

    /**
     * After onCreate exactly one of this and isFromRoAccept is true, and neither changes again;
     * they keep the origin while isFromEdit toggles.
     */
    private boolean isFromAccount = false;

    private boolean isFromRoAccept = false;

    /**
     * Builds the launch intent; onCreate reads both extras back under the same keys.
     */
    public static Intent getIntentToMe(Context context, boolean isFromEdit,
                                       PaymentInfoConfirmModel paymentInfoConfirmModel) {
        Intent intent = new Intent();
        intent.putExtra("isFromEdit", isFromEdit);
        intent.putExtra("paymentInfoConfirmModel", paymentInfoConfirmModel);
        intent.setClass(context, PaymentInfoModifyActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymentinfo_modify);
        Intent intent = getIntent();
        if (intent != null) {
            isFromEdit = intent.getBooleanExtra("isFromEdit", false);
            paymentInfoConfirmModel = (PaymentInfoConfirmModel) intent.getSerializableExtra("paymentInfoConfirmModel");
        }

        // The origin is derived once from the launch flag: launched in edit mode means the account
        // flow, otherwise the RO-acceptance flow.
        if (isFromEdit) {
            isFromAccount = true;
        } else {
            isFromRoAccept = true;
        }

        setHeaderView("支付信息修改", true, true);
        initView();
    }

    private void initView() {
        tv_paymentinfo_modify_title = (TextView) findViewById(R.id.tv_paymentinfo_modify_title);
        tv_paymentinfo_modify_commit = (TextView) findViewById(R.id.tv_paymentinfo_modify_commit);
        ptv_paymentInfo = (PaymentThingView) findViewById(R.id.ptv_paymentInfo);
        ptv_invoiceType = (PaymentThingView) findViewById(R.id.ptv_invoiceType);
        ptv_taxRate = (PaymentThingView) findViewById(R.id.ptv_taxRate);

        // Only the first two selectors report picks, because only their keys decide which
        // selectors are visible.
        ptv_paymentInfo.setDate(true, "支付信息", paymentInfoConfirmModel.paymentInfo, new PaymentItemView.PaymentItemViewSelectListener() {
            @Override
            public void getSelectPosition(int selsctPosition, String selectData) {
                setVisibleState();
            }
        });
        ptv_invoiceType.setDate(false, "回票类型", paymentInfoConfirmModel.invoiceType, new PaymentItemView.PaymentItemViewSelectListener() {
            @Override
            public void getSelectPosition(int selsctPosition, String selectData) {
                setVisibleState();
            }
        });
        // Tax rate gets no listener because its choice never changes the visibility of another
        // selector.
        ptv_taxRate.setDate(false, "发票税率", paymentInfoConfirmModel.taxRate, null);

        ptv_paymentInfo.setIsEdit(isFromEdit);
        ptv_invoiceType.setIsEdit(isFromEdit);
        ptv_taxRate.setIsEdit(isFromEdit);
        // setState and setTitleText read both isFromEdit and the origin flags, so they run after
        // those are set and the views are found.
        setState();
        setTitleText();
        tv_paymentinfo_modify_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, payment "1", invoice "2" and tax "x" sends ("1", "2", ""); payment
                // "0" sends ("0", "", "") whatever else is picked.
                String ptv_paymentInfo_key = ptv_paymentInfo.getSelectKey();
                String ptv_invoiceType_key = ptv_invoiceType.getSelectKey();
                String ptv_taxRate_key = ptv_taxRate.getSelectKey();
                // invoice type is only sent for taxIncluded payments, tax rate only for dedicated invoices
                if (TextUtils.isEmpty(ptv_paymentInfo_key) || !ptv_paymentInfo_key.equals(taxIncluded)) {
                    ptv_invoiceType_key = "";
                    ptv_taxRate_key = "";
                } else if (TextUtils.isEmpty(ptv_invoiceType_key) || !ptv_invoiceType_key.equals(dedicated)) {
                    ptv_taxRate_key = "";
                }
                requestCommit(ptv_paymentInfo_key, ptv_invoiceType_key, ptv_taxRate_key);
            }
        });
    }

    private void requestCommit(final String ptv_paymentInfo_key, final String ptv_invoiceType_key, final String ptv_taxRate_key) {
        new AsyncTaskHttp(PaymentInfoModifyActivity.this) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                // "1": opened from the account, "2": opened from accepting an RO
                String typeFrom = "";
                // Because onCreate always sets one origin flag, typeFrom ends up as "1" or "2".
                if (isFromAccount) {
                    typeFrom = "1";
                } else if (isFromRoAccept) {
                    typeFrom = "2";
                }
                return ApiRequests.updateMcnPayment(ptv_paymentInfo_key, ptv_invoiceType_key, ptv_taxRate_key, typeFrom);
            }

            @Override
            protected void onParseJsonInBackground(String json) {
                // Parsed in the background and read later by onApiSuccessUI, which may find it
                // null if parsing yields nothing.
                updateMcnPaymentModel = NullSerializingJsonUtils.fromJson(json, UpdateMcnPaymentModel.class);
            }

            @Override
            protected void onApiSuccessUI() {
                // The account flow returns a bare result code. The RO flow also passes the server
                // message as "roAcceptMessage" when one is present.
                if (isFromAccount) {
                    setResult(ChoosePlatformActivity.resultCodePayment);
                } else if (isFromRoAccept) {
                    if (updateMcnPaymentModel != null && !TextUtils.isEmpty(updateMcnPaymentModel.message)) {
                        Intent data = new Intent();
                        data.putExtra("roAcceptMessage", updateMcnPaymentModel.message);
                        setResult(RODetailActivity.resultCodeRoAccept, data);
                    } else {
                        setResult(RODetailActivity.resultCodeRoAccept);
                    }
                }
                ToastUtil.show("提交成功");
                finish();
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                cancelProgressDialog();
            }
        }.execute();
    }

    @Override
    protected void onHeaderViewRightClick() {
        // Flips between edit mode (commit hidden) and confirm mode (commit shown), then refreshes
        // the header, the tip text and the selectors' editability to match.
        if (isFromEdit) {
            isFromEdit = false;
        } else {
            isFromEdit = true;
        }

        setState();
        setTitleText();
        ptv_paymentInfo.setIsEdit(isFromEdit);
        ptv_invoiceType.setIsEdit(isFromEdit);
        ptv_taxRate.setIsEdit(isFromEdit);
    }

    private void setState() {
        // In edit mode the right button reads "done" and the title depends on the origin. In
        // confirm mode it reads "modify" and the commit button appears.
        if (isFromEdit) {
            setHeaderViewRightText("完成");
            tv_paymentinfo_modify_commit.setVisibility(View.GONE);
            if (isFromRoAccept) {
                setHeaderTitleText("支付信息修改");
            } else if (isFromAccount) {
                setHeaderTitleText("支付信息添加");
            }
        } else {
            setHeaderViewRightText("修改");
            tv_paymentinfo_modify_commit.setVisibility(View.VISIBLE);
            setHeaderTitleText("支付信息确认");
        }
    }

    private void setTitleText() {
        // Shows the model's tip for the current origin and hides the tip view when that text is
        // empty. Nothing changes when no model was passed.
        if (paymentInfoConfirmModel != null) {
            String pageTitleString = "";
            if (isFromRoAccept) {
                pageTitleString = paymentInfoConfirmModel.tipAcceptReservation;
            } else if (isFromAccount) {
                pageTitleString = paymentInfoConfirmModel.tipCreatePayment;
            }

            if (!TextUtils.isEmpty(pageTitleString)) {
                tv_paymentinfo_modify_title.setVisibility(View.VISIBLE);
                tv_paymentinfo_modify_title.setText(pageTitleString);
            } else {
                tv_paymentinfo_modify_title.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Applies the same rules as the commit handler: invoice type and tax rate appear only for
     * payment key "1", and tax rate also needs invoice key "1".
     */
    public void setVisibleState() {
        if (TextUtils.isEmpty(ptv_paymentInfo.getSelectKey()) || !ptv_paymentInfo.getSelectKey().equals(taxIncluded)) {
            ptv_invoiceType.setVisibility(View.GONE);
            ptv_taxRate.setVisibility(View.GONE);
        } else {
            ptv_invoiceType.setVisibility(View.VISIBLE);
            ptv_taxRate.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(ptv_invoiceType.getSelectKey()) || !ptv_invoiceType.getSelectKey().equals(dedicated)) {
                ptv_taxRate.setVisibility(View.GONE);
            } else {
                ptv_taxRate.setVisibility(View.VISIBLE);
            }
        }
    }

}
