/*
 * Shows and edits a fan-portrait section: a gender-ratio row, a top-city row and a
 * single-screenshot image grid, all backed by the audiencePortrait of an AccountNewModel. updateUI
 * must run first, because it stores the model that every other public method reads and writes.
 * Tapping the gender row builds a two-wheel picker whose accepted choice is written straight into
 * the model. Tapping the city row starts AccountFansCityActivity, and the city data later comes
 * back through updateAccountFansCity, which refreshes the row text. isValid and getFansCountImg
 * let the host check for and read the uploaded city screenshot.
 */
package com.fenrevex.george.presenter.account.commen;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenrevex.george.R;
import com.fenrevex.george.common.event.AudiencePortraitEvent;
import com.fenrevex.george.common.event.TwoStringEvent;
import com.fenrevex.george.data.model.AccountNewModel;
import com.fenrevex.george.presenter.account.AccountFansCityActivity;
import com.fenrevex.george.util.commen.ImageGridView;
import com.fenrevex.george.util.commen.MenuItemView2;
import com.fenrevex.george.util.commen.ToastUtil;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;

public class AccountUserPortraitNewView extends LinearLayout {

    private Context context;
    private ViewGroup viewGroup;

    private MenuItemView2 miv2_user_portrait_sex;//粉丝性别分布
    private MenuItemView2 miv2_user_portrait_city;//粉丝城市分布
    private ImageGridView igv_fanscity;//粉丝城市分布截图控件

    /**
     * Set only by updateUI and shared with every listener and public method here, so calling them
     * before updateUI fails on a null model.
     */
    private AccountNewModel accountModel;


    /**
     * Rebuilt on each tap of the gender row; the listeners read this field to dismiss the picker
     * or submit it.
     */
    private OptionsPickerView pvNoLinkOptions;
    /**
     * Filled by initView so that index i holds "i%", which makes a wheel index equal to the
     * percentage it shows.
     */
    private ArrayList<String> maleList = new ArrayList<>();
    private ArrayList<String> femaleList = new ArrayList<>();

    public AccountUserPortraitNewView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AccountUserPortraitNewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AccountUserPortraitNewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Builds and shows a picker with independent male and female wheels, preset from the model's
     * current ratios, and writes the choice back only when the two add up to 100 or less.
     */
    private void chooseSexRatio() {
        OptionsPickerBuilder pvNoLinkOptionsBuilder = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Strips the percent sign from the chosen label, so "35%" gives 35.
                int male = Integer.parseInt(maleList.get(options1).split("%")[0]);

                int female = Integer.parseInt(femaleList.get(option2).split("%")[0]);

                // For example 60% male and 50% female add up to 110, so a toast is shown and the
                // picker stays open with nothing saved; 60 and 40 are saved and the row reads
                // "男60% / 女40%".
                if (male + female > 100) {
                    ToastUtil.show("粉丝性别分布之和应<=100%");
                } else {
                    accountModel.audiencePortrait.audienceGenderMaleRatio = male + "";
                    accountModel.audiencePortrait.audienceGenderFemaleRatio = female + "";
                    miv2_user_portrait_sex.setRightText("男" + accountModel.audiencePortrait.audienceGenderMaleRatio + "% / 女" + accountModel.audiencePortrait.audienceGenderFemaleRatio + "%");
                    pvNoLinkOptions.dismiss();
                }
            }
        });
        // Replaces the library's default header with a custom layout whose cancel and finish
        // buttons drive the picker.
        pvNoLinkOptionsBuilder.setLayoutRes(R.layout.pickerview_custom_choosesd, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                LinearLayout ll_picker = (LinearLayout) v.findViewById(R.id.ll_picker);
                ll_picker.setVisibility(View.VISIBLE);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvNoLinkOptions.dismiss();
                    }
                });
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands the current wheel positions to the select listener above, which
                        // runs the range check.
                        pvNoLinkOptions.returnData();
                    }
                });
            }
        });

        pvNoLinkOptionsBuilder.setTitleText("性别");
        pvNoLinkOptionsBuilder.setDividerColor(Color.BLACK);
        pvNoLinkOptionsBuilder.setTextColorCenter(Color.BLACK);
        pvNoLinkOptionsBuilder.setContentTextSize(20);
        pvNoLinkOptionsBuilder.isDialog(false);

        pvNoLinkOptions = pvNoLinkOptionsBuilder.build();
        // Two wheels sharing no links; passing null means there is no third wheel.
        pvNoLinkOptions.setNPicker(maleList, femaleList, null);
        pvNoLinkOptions.setSelectOptions(0, 1);
        // Defaults of 50/50 are used when a ratio is empty; if a parse fails, the values already
        // parsed are kept and the rest stay at 50.
        int male = 50;
        int female = 50;
        try {
            if (!TextUtils.isEmpty(accountModel.audiencePortrait.audienceGenderMaleRatio))
                male = Integer.parseInt(accountModel.audiencePortrait.audienceGenderMaleRatio);
            if (!TextUtils.isEmpty(accountModel.audiencePortrait.audienceGenderFemaleRatio))
                female = Integer.parseInt(accountModel.audiencePortrait.audienceGenderFemaleRatio);
        }catch (Exception e){}

        // Because the wheel index equals the percentage, a stored ratio of "30" selects the "30%"
        // entry.
        pvNoLinkOptions.setSelectOptions(male, female);
        pvNoLinkOptions.show();
    }

    /**
     * Applies grid settings in one place; the tag is later matched by removeImgs to route remove
     * events to this grid.
     */
    private void setImageGridView(ImageGridView igv, boolean viewMode, int maxSize, boolean isCompress, String tag) {
        igv.setViewMode(viewMode);
        igv.setMaxSize(maxSize);//最大图片数量
        igv.setCompress(isCompress);
        igv.setTag(tag);

    }


    /**
     * Returns the first image URI of the city grid, or null when the grid has none; the grid is
     * limited to one image in initView.
     */
    public String getFansCountImg() {
        ArrayList<String> images = igv_fanscity.getAllImageUri();
        if (images == null || images.isEmpty())
            return null;

        return images.get(0);
    }

    public void initView() {
        // Inflates into this layout with attachToRoot true, so the returned group is this view and
        // the lookups below search its children.
        viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_account_userportrait, this, true);
        miv2_user_portrait_sex = (MenuItemView2) viewGroup.findViewById(R.id.miv2_user_portrait_sex);
        miv2_user_portrait_city = (MenuItemView2) viewGroup.findViewById(R.id.miv2_user_portrait_city);
        igv_fanscity = (ImageGridView) viewGroup.findViewById(R.id.igv_user_portrait_city);

        setImageGridView(igv_fanscity, false, 1, true, "igv_fanscity");
        igv_fanscity.setImages(new ArrayList<String>());

        // The loop is inclusive, giving 101 entries from "0%" to "100%" in each list.
        for (int i = 0; i <= 100; i++) {
            maleList.add(i + "%");
            femaleList.add(i + "%");
        }
    }

    /**
     * A screenshot is required only when at least one top-city code is set; with no cities the
     * check passes even without an image.
     */
    public boolean isValid() {
        if (!TextUtils.isEmpty(accountModel.audiencePortrait.audienceCityTop1)
                || !TextUtils.isEmpty(accountModel.audiencePortrait.audienceCityTop2)
                || !TextUtils.isEmpty(accountModel.audiencePortrait.audienceCityTop3)) {
            ArrayList<String> images = igv_fanscity.getAllImageUri();
            if (images == null || images.isEmpty()) {
                ToastUtil.show("请上传粉丝城市分布截图");

                return false;
            }
        }

        return true;
    }

    /**
     * An event whose value matches the grid tag "igv_fanscity" removes the image named by its key;
     * other events and null are ignored.
     */
    public void removeImgs(TwoStringEvent event) {
        if (event != null) {
            if (TextUtils.equals(event.value, "igv_fanscity"))
                igv_fanscity.removeImage(event.key);
        }
    }

    /**
     * Joins the non-empty city names with a full-width comma, drops the leading comma and cuts the
     * result to 10 characters plus "..." for the city row.
     */
    public void setCityText() {
        String cityText = "";
        if (!TextUtils.isEmpty(accountModel.audiencePortrait.audienceCityTop1Name))
            cityText += "，" + accountModel.audiencePortrait.audienceCityTop1Name;

        if (!TextUtils.isEmpty(accountModel.audiencePortrait.audienceCityTop2Name))
            cityText += "，" + accountModel.audiencePortrait.audienceCityTop2Name;

        if (!TextUtils.isEmpty(accountModel.audiencePortrait.audienceCityTop3Name))
            cityText += "，" + accountModel.audiencePortrait.audienceCityTop3Name;

        // For example names "北京" and "上海" build "，北京，上海", which becomes "北京，上海"; with no names the
        // string stays empty and the row is cleared.
        if (!TextUtils.isEmpty(cityText) && cityText.startsWith("，") && cityText.length() > 1) {
            cityText = cityText.substring(1, cityText.length());
            if (!TextUtils.isEmpty(cityText) && cityText.length() > 10)
                cityText = cityText.substring(0, 10) + "...";

            miv2_user_portrait_city.setRightText(cityText);
            miv2_user_portrait_city.alignRight();
        } else {
            miv2_user_portrait_city.setRightText("");
        }
    }

    /**
     * Copies only the three city codes and names from the event, creating the portrait if needed,
     * and leaves the gender ratios and screenshot untouched.
     */
    public void updateAccountFansCity(AudiencePortraitEvent event) {
        if (accountModel.audiencePortrait == null) {
            accountModel.audiencePortrait = new AccountNewModel.AudiencePortrait();
        }

        accountModel.audiencePortrait.audienceCityTop1 = event.portrait.audienceCityTop1;
        accountModel.audiencePortrait.audienceCityTop2 = event.portrait.audienceCityTop2;
        accountModel.audiencePortrait.audienceCityTop3 = event.portrait.audienceCityTop3;
        accountModel.audiencePortrait.audienceCityTop1Name = event.portrait.audienceCityTop1Name;
        accountModel.audiencePortrait.audienceCityTop2Name = event.portrait.audienceCityTop2Name;
        accountModel.audiencePortrait.audienceCityTop3Name = event.portrait.audienceCityTop3Name;

        setCityText();
    }

    /**
     * Binds the model, ensures its portrait exists, wires both row clicks and loads the saved
     * screenshot and gender text into the views.
     */
    public void updateUI(final AccountNewModel accountModel, int padding) {
        this.accountModel = accountModel;


        if (this.accountModel.audiencePortrait == null) {
            this.accountModel.audiencePortrait = new AccountNewModel.AudiencePortrait();
        }

        miv2_user_portrait_sex.setShowArrow(true);
        miv2_user_portrait_sex.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseSexRatio();
            }
        });


        miv2_user_portrait_city.setShowArrow(true);
        setCityText();
        miv2_user_portrait_city.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (accountModel.audiencePortrait != null) {
                    context.startActivity(AccountFansCityActivity.getIntentToMe(context, accountModel.audiencePortrait));
                }
            }
        });

        // The grid is always reset, to an empty list when no screenshot URL is stored.
        ArrayList<String> images = new ArrayList<String>();
        if (accountModel.audiencePortrait != null && !TextUtils.isEmpty(accountModel.audiencePortrait.audienceCityDistributionSceenshotUrl)) {
            images.add(accountModel.audiencePortrait.audienceCityDistributionSceenshotUrl);
        }
        igv_fanscity.setImages(images);

        // The gender text is set only when both ratios are present; otherwise the row keeps
        // whatever text it already had.
        if (accountModel.audiencePortrait != null && !TextUtils.isEmpty(accountModel.audiencePortrait.audienceGenderMaleRatio)
                && !TextUtils.isEmpty(accountModel.audiencePortrait.audienceGenderFemaleRatio)) {
            miv2_user_portrait_sex.setRightText("男" + accountModel.audiencePortrait.audienceGenderMaleRatio + "% / 女" + accountModel.audiencePortrait.audienceGenderFemaleRatio + "%");
        }
    }
}
