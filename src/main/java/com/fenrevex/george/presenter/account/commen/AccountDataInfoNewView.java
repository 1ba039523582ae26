/*
 * Shows and validates an account's follower data. It has an editable follower count, a one-image
 * screenshot grid shown only when isWeixinOrPengyouquan is true, and a statistics row that opens a
 * detail screen when any statistic is non-zero. updateUI binds the model and fills the widgets;
 * isValid later reads the widgets back into the same model and reports the first missing field
 * with a toast. updateUICatch refreshes the count from crawled data after binding. removeImgs
 * applies image-removal events addressed to this grid's tag. initView runs in each constructor, so
 * the widgets exist before any other call.
 */
package com.fenrevex.george.presenter.account.commen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.fenrevex.george.R;
import com.fenrevex.george.common.event.TwoStringEvent;
import com.fenrevex.george.data.model.AccountNewModel;
import com.fenrevex.george.presenter.account.AccountNewActivity;
import com.fenrevex.george.presenter.account.AccountStatisticsActivity;
import com.fenrevex.george.util.commen.ImageGridView;
import com.fenrevex.george.util.commen.MenuItemEditTextView;
import com.fenrevex.george.util.commen.MenuItemView2;
import com.fenrevex.george.util.commen.ToastUtil;

import java.util.ArrayList;

public class AccountDataInfoNewView extends LinearLayout {

    private Context context;

    private ViewGroup viewGroup;

    private AccountNewModel accountModel;

    private MenuItemEditTextView item_fanscount;
    private MenuItemView2 miv2_data_statistics;
    private LinearLayout item_fansdata;
    private ImageGridView igv_fansdata;

    /**
     * Applies the grid settings and sets the tag that removeImgs later compares against the event
     * value.
     */
    private void setImageGridView(ImageGridView igv, boolean isFixMode, int fixModeCount, boolean isCheckImageFormat, String tag) {
        igv.setViewMode(isFixMode);
        igv.setMaxSize(fixModeCount);
        igv.setCheckImageFormat(isCheckImageFormat);
        igv.setTag(tag);
    }

    /**
     * Returns the grid's first image URI, or null when it has none; the grid is limited to one
     * image.
     */
    public String getFansCountImg() {
        ArrayList<String> list = igv_fansdata.getAllImageUri();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        } else {
            return null;
        }
    }

    public void initView() {
        viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.new_item_account_datainfo, this, true);
        item_fanscount = (MenuItemEditTextView) viewGroup.findViewById(R.id.item_fanscount_new);
        item_fanscount.getEtInput().setBackground(getResources().getDrawable(R.drawable.item_edit_background));
        // Limits the follower count to 10 characters of numeric input.
        item_fanscount.setInputMaxLength(10);
        item_fanscount.setInputTypeNumber(true);
        miv2_data_statistics = (MenuItemView2) viewGroup.findViewById(R.id.miv2_data_statistics);
        igv_fansdata = (ImageGridView) viewGroup.findViewById(R.id.igv_fansdata);
        setImageGridView(igv_fansdata, false, 1, true, "igv_fansdata");
        igv_fansdata.setImages(new ArrayList<String>());
        item_fansdata = (LinearLayout) viewGroup.findViewById(R.id.item_fansdata);
    }


    /**
     * Requires updateUI to have bound a model. The typed count is stored before it is checked, so
     * a failing call still leaves the text in the model.
     */
    public boolean isValid() {
        if (accountModel.dataInfo == null)
            accountModel.dataInfo = new AccountNewModel.DataInfo();
        accountModel.dataInfo.followerCount = item_fanscount.getTextString();
        if (TextUtils.isEmpty(accountModel.dataInfo.followerCount)) {
            ToastUtil.show("粉丝数不能为空");
            return false;
        }

        if (accountModel.isWeixinOrPengyouquan()) {
            ArrayList<String> list = igv_fansdata.getAllImageUri();
            if (list == null || list.isEmpty()) {
                ToastUtil.show("粉丝截图不能为空");
                return false;
            }
        }

        // Fills in the source only when none is set, so a "2" loaded with the model survives
        // validation.
        if (TextUtils.isEmpty(accountModel.dataInfo.followerCountFrom)) {
            accountModel.dataInfo.followerCountFrom = "1";//默认，代表用户自行输入粉丝数，没有爬虫数据
        }

        return true;
    }


    /**
     * The event key is the image URI and the value is the target grid's tag; events for other tags
     * are ignored.
     */
    public void removeImgs(TwoStringEvent stringPair) {
        if (stringPair == null)
            return;
        if (TextUtils.equals(stringPair.value, "igv_fansdata")) {
            igv_fansdata.removeImage(stringPair.key);
        }
    }

    public void updateUI(final AccountNewModel accountModel, int accountMode) {
        this.accountModel = accountModel;

        if (accountModel.isWeixinOrPengyouquan()) {
            item_fansdata.setVisibility(View.VISIBLE);
        } else {
            item_fansdata.setVisibility(View.GONE);
        }

        // With no dataInfo, the widgets keep whatever they showed before; only the screenshot
        // row's visibility is updated.
        if (accountModel.dataInfo != null) {
            item_fanscount.setEditText(accountModel.dataInfo.followerCount);

            if (accountModel.isWeixinOrPengyouquan()) {//微信号或者朋友圈的时候要输入粉丝截图
                ArrayList<String> images = new ArrayList<String>();
                // An empty screenshot URL yields an empty list, which clears the grid.
                if (!TextUtils.isEmpty(accountModel.dataInfo.followerCountScreenshotUrl))
                    images.add(accountModel.dataInfo.followerCountScreenshotUrl);
                igv_fansdata.setImages(images);
            }

            // 是否有数据统计
            boolean isHaveData = false;
            if (accountModel.dataInfo.dataStatistics != null) {
                for (int i = 0; i < accountModel.dataInfo.dataStatistics.size(); i++) {
                    // A statistic counts as data when its value is non-empty and not the literal
                    // "0". For example, values "0" and "" leave the row inert, while "0" and "12"
                    // make it open the statistics screen.
                    if (!TextUtils.isEmpty(accountModel.dataInfo.dataStatistics.get(i).value) && !accountModel.dataInfo.dataStatistics.get(i).value.equals("0")) {
                        isHaveData = true;
                    }
                }
            }
            if (isHaveData) {
                miv2_data_statistics.setShowArrow(true);
                miv2_data_statistics.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(AccountStatisticsActivity.getIntentToMe(context, accountModel.dataInfo.dataStatistics));
                    }
                });
            } else {
                miv2_data_statistics.setRightText("--");
                miv2_data_statistics.setShowArrow(false);
                // The empty listener replaces any earlier one, so a row bound before stops opening
                // the statistics screen.
                miv2_data_statistics.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }


            // Once disabled here, the input is not re-enabled by a later updateUI call.
            if (!TextUtils.isEmpty(accountModel.dataInfo.followerCountFrom) && accountModel.dataInfo.followerCountFrom.equals("2")) {//这个意思代表是爬虫数据
                item_fanscount.setEditTextEnable(false);
            }
        }
        // In other modes the statistics row keeps its layout visibility.
        if (accountMode == AccountNewActivity.MODE_MODIFY) {
            miv2_data_statistics.setVisibility(View.VISIBLE);
        }
    }

    public AccountDataInfoNewView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AccountDataInfoNewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AccountDataInfoNewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Expects dataInfo to be non-null. It locks the count only when the source is "2" and a count
     * is present; otherwise the input is left untouched.
     */
    public void updateUICatch(AccountNewModel accountModel) {
        if (!TextUtils.isEmpty(accountModel.dataInfo.followerCountFrom) && accountModel.dataInfo.followerCountFrom.equals("2")) {//这个意思代表是爬虫数据
            if (!TextUtils.isEmpty(accountModel.dataInfo.followerCount)) {//爬虫数据不能改，只能显示。爬虫数据是否有，看它是否存在
                item_fanscount.setEditText(accountModel.dataInfo.followerCount);
                item_fanscount.setEditTextEnable(false);
            }
        }
    }

}
