/*
 * A compound LinearLayout that inflates the base-info part of an account form: a platform row, an
 * introduction row, three length-capped text inputs and single-image grids for the portrait and QR
 * code. updateUI binds an AccountNewModel into these widgets and keeps it, and isValid later
 * copies the typed values back into that same model's base object while checking the required
 * fields. So updateUI must run before isValid or updateAccountEditTextTagContent, since both read
 * accountModel. updateUICatch, removeImgs and updateAccountEditTextTagContent then patch the bound
 * view from events or cached data, routed by the tag strings this class defines.
 */
package com.fenrevex.george.presenter.account.commen;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenrevex.george.R;
import com.fenrevex.george.util.ImageLoader;
import com.fenrevex.george.common.event.StringPairEvent;
import com.fenrevex.george.common.event.TwoStringEvent;
import com.fenrevex.george.data.model.AccountNewModel;
import com.fenrevex.george.presenter.account.AccountEditTextActivity;
import com.fenrevex.george.presenter.account.AccountNewActivity;
import com.fenrevex.george.util.commen.ImageGridView;
import com.fenrevex.george.util.commen.MenuItemEditTextView;
import com.fenrevex.george.util.commen.MenuItemView2;
import com.fenrevex.george.util.commen.ToastUtil;

import java.util.ArrayList;

public class AccountBaseInfoNewView extends LinearLayout {
    /**
     * Kept for inflating the layout, loading resources and images, and starting the introduction
     * editor.
     */
    private Context context;
    private ViewGroup viewGroup;
    private MenuItemEditTextView item_accountname, item_id, item_url;
    private MenuItemView2 miv2_platform;
    private MenuItemView2 miv2_short_introduce;
    private ImageGridView igv_portrait;
    private TextView tv_avatar;
    private ImageGridView igv_qrCode;
    private LinearLayout item_qrCode;
    /**
     * Set only by updateUI; isValid and updateAccountEditTextTagContent write into its base
     * object, so they depend on it being bound first.
     */
    private AccountNewModel accountModel;


    /**
     * Each constructor calls initView, so the child views exist whichever constructor the
     * framework or code uses.
     */
    public AccountBaseInfoNewView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AccountBaseInfoNewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AccountBaseInfoNewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * The tag set here is the same string removeImgs compares against, which is how a removal
     * event finds the right grid.
     */
    private void setImageGridView(ImageGridView imageGridView, boolean isViewMode, int maxSize, boolean checkImageFormat, String tag) {
        imageGridView.setViewMode(isViewMode);
        imageGridView.setMaxSize(maxSize);
        imageGridView.setCheckImageFormat(checkImageFormat);
        imageGridView.setTag(tag);
    }

    /**
     * 获取头像
     */
    public String getPortrait() {
        // Returns the first URI in the grid, or null when the grid reports no images.
        ArrayList<String> allImageUri = igv_portrait.getAllImageUri();
        if (allImageUri == null || allImageUri.isEmpty()) {
            return null;
        }
        return allImageUri.get(0);
    }

    /**
     * 获取二维码
     */
    public String getQrCode() {
        ArrayList<String> allImageUri = igv_qrCode.getAllImageUri();
        if (allImageUri == null || allImageUri.isEmpty()) {
            return null;
        }
        return allImageUri.get(0);
    }

    public void initView() {
        // Because attachToRoot is true, inflate returns the root it was given, so viewGroup is
        // this layout itself.
        viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.accountnew_baseinfoview, this, true);

        miv2_platform = viewGroup.findViewById(R.id.miv2_platform);
        miv2_short_introduce = viewGroup.findViewById(R.id.miv2_short_introduce);

        item_accountname = viewGroup.findViewById(R.id.item_accountname);
        item_accountname.getEtInput().setBackground(getResources().getDrawable(R.drawable.border_color_eee));
        // The filter gets two callbacks: condition reports when input is too long, and applyStr
        // returns the cut text or null if nothing needs cutting. For example, an 85-character name
        // makes condition true and applyStr return its first 80 characters.
        EditTextFilter editTextFilterAccountname = new EditTextFilter(item_accountname.getEtInput(), "账号名称最多可输入80个字符");
        editTextFilterAccountname.setOnEditTextInput(new EditTextFilter.OnEditTextInput() {
            @Override
            public String applyStr(String str) {
                if (str.length() > 80) {
                    return str.substring(0, 80);
                }
                return null;
            }

            @Override
            public boolean condition(String str) {
                return str.length() > 80;
            }
        });

        item_id = viewGroup.findViewById(R.id.item_id);
        item_id.getEtInput().setBackground(getResources().getDrawable(R.drawable.border_color_eee));
        // Same scheme as the name field, with a 100-character cap on the ID.
        EditTextFilter editTextFilterId = new EditTextFilter(item_id.getEtInput(), "账号ID最多可输入100个字符");
        editTextFilterId.setOnEditTextInput(new EditTextFilter.OnEditTextInput() {
            @Override
            public String applyStr(String str) {
                if (str.length() > 100) {
                    return str.substring(0, 100);
                }
                return null;
            }

            @Override
            public boolean condition(String str) {
                return str.length() > 100;
            }
        });

        item_url = viewGroup.findViewById(R.id.item_url);
        item_url.getEtInput().setBackground(getResources().getDrawable(R.drawable.border_color_eee));
        // Same scheme again, with a 1024-character cap on the homepage URL.
        EditTextFilter editTextFilterUrl = new EditTextFilter(item_url.getEtInput(), "最多可输入1024个字符");
        editTextFilterUrl.setOnEditTextInput(new EditTextFilter.OnEditTextInput() {
            @Override
            public String applyStr(String str) {
                if (str.length() > 1024) {
                    return str.substring(0, 1024);
                }
                return null;
            }

            @Override
            public boolean condition(String str) {
                return str.length() > 1024;
            }
        });

        //头像初始化
        igv_portrait = viewGroup.findViewById(R.id.igv_portrait);
        tv_avatar = viewGroup.findViewById(R.id.tv_avatar);

        igv_qrCode = viewGroup.findViewById(R.id.igv_qrCode);

        // Both grids start editable, hold a maximum size of 1 and check image format. Their tags
        // are the values removeImgs matches.
        setImageGridView(igv_portrait, false, 1, true, "igv_portrait");
        setImageGridView(igv_qrCode, false, 1, true, "igv_qrCode");

        // Each grid gets an empty list, so it has a backing list before updateUI supplies real
        // images.
        igv_portrait.setImages(new ArrayList<String>());
        igv_qrCode.setImages(new ArrayList<String>());

        item_qrCode = viewGroup.findViewById(R.id.item_qrCode);
    }

    /**
     * Copies name, ID and URL into accountModel.base as it checks them. A failure therefore still
     * leaves the fields read before it updated. Checks run in form order, and only the first
     * failing one shows a toast.
     */
    public boolean isValid() {
        AccountNewModel.BaseInfo baseInfo = accountModel.base;
        baseInfo.snsName = item_accountname.getTextString();
        if (TextUtils.isEmpty(baseInfo.snsName)) {
            ToastUtil.show("账号名称不可为空");
            return false;
        }
        baseInfo.snsId = item_id.getTextString();
        // ID and URL are required unless isWeixinShipinhao is true; updateUI hides the URL row in
        // that same case.
        if(!accountModel.isWeixinShipinhao()) {
            if (TextUtils.isEmpty(baseInfo.snsId)) {
                ToastUtil.show("账号ID不可为空");
                return false;
            }
        }

        //三方短视频中 无主页链接
        baseInfo.url = item_url.getTextString();
        if(!accountModel.isWeixinShipinhao()){
            if (TextUtils.isEmpty(baseInfo.url)) {
                ToastUtil.show("主页链接不能为空");
                return false;
            }
        }

        // A portrait is required for every account type.
        ArrayList<String> allImageUri = igv_portrait.getAllImageUri();
        if (allImageUri == null || allImageUri.isEmpty()) {
            ToastUtil.show("头像不能为空");
            return false;
        }

        // A QR code is required only when isWeixinOrPengyouquan holds, the same case in which
        // updateUI shows the QR row.
        if(accountModel.isWeixinOrPengyouquan()){
            ArrayList<String> imgList = igv_qrCode.getAllImageUri();
            if (imgList == null || imgList.isEmpty()) {
                ToastUtil.show("二维码不可为空");
                return false;
            }
        }

        // Reached only when every check passes. Blank From fields are set to "1", and any existing
        // value such as "2" is kept.
        if (TextUtils.isEmpty(baseInfo.snsIdFrom)){
            baseInfo.snsIdFrom = "1";
        }
        if (TextUtils.isEmpty(baseInfo.snsNameFrom)){
            baseInfo.snsNameFrom = "1";
        }
        if (TextUtils.isEmpty(baseInfo.urlFrom)){
            baseInfo.urlFrom = "1";
        }
        if (TextUtils.isEmpty(baseInfo.avatarUrlFrom)){
            baseInfo.avatarUrlFrom = "1";
        }
        if (TextUtils.isEmpty(baseInfo.qrCodeUrlFrom)){
            baseInfo.qrCodeUrlFrom = "1";
        }
        return true;
    }

    /**
     * event.value names the grid by its tag and event.key is the image to remove; any other tag is
     * ignored.
     */
    public void removeImgs(TwoStringEvent event) {
        if (event == null) {
            return;
        }
        if (TextUtils.equals(event.value, "igv_qrCode")) {
            igv_qrCode.removeImage(event.key);
        } else if (TextUtils.equals(event.value, "igv_portrait")) {
            igv_portrait.removeImage(event.key);
        }
    }

    /**
     * event.key picks the action and event.value carries the text. Tags other than the two
     * constants do nothing.
     */
    public void updateAccountEditTextTagContent(StringPairEvent event) {
        String tag = event.key;
        String content = event.value;
        switch (tag) {
            case TAG_AccountIntroduction:
                // Stores the content and shows the success toast even when it is empty. The row
                // then shows the empty, left-aligned state.
                accountModel.base.introduction = content;
                ToastUtil.show("添加成功");
                if (!TextUtils.isEmpty(accountModel.base.introduction)) {
                    miv2_short_introduce.setRightText("已添加");
                    miv2_short_introduce.alignRight();
                } else {
                    miv2_short_introduce.setRightText("");
                    miv2_short_introduce.alignLeft();
                }
                break;
            case TAG_AccountIntroduction_fromcatch:
                // Only refreshes the row from whatever introduction the model already holds;
                // event.value is not used here.
                if (!TextUtils.isEmpty(accountModel.base.introduction)) {
                    miv2_short_introduce.setRightText("已添加");
                    miv2_short_introduce.alignRight();
                } else {
                    miv2_short_introduce.setRightText("");
                    miv2_short_introduce.alignLeft();
                }
                break;
        }
    }

    /**
     * Stores the model before the null check, so a model with no base is still kept but no widget
     * is updated.
     */
    public void updateUI(final AccountNewModel accountModel, int mode) {
        this.accountModel = accountModel;

        if(accountModel.base == null){
            return;
        }

        // Opens the text editor with the current introduction and the tag TAG_AccountIntroduction,
        // the same tag updateAccountEditTextTagContent handles. Base is read at click time, so
        // later changes to the model are picked up.
        miv2_short_introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountNewModel.BaseInfo baseInfo = accountModel.base;
                if (baseInfo != null) {
                    // Null or empty values become "" so the editor always receives non-null
                    // strings.
                    String placeholder = !TextUtils.isEmpty(baseInfo.introductionDescription) ? accountModel.base.introductionDescription : "";
                    String param = !TextUtils.isEmpty(accountModel.base.introduction) ? accountModel.base.introduction : "";
                    context.startActivity(AccountEditTextActivity.getIntentToMe(context, "账号简介", placeholder, param, true, 1000, TAG_AccountIntroduction));
                }
            }
        });

        //平台
        miv2_platform.setRightText(accountModel.base.platformName);
        // The icon view is shown only when an icon URL exists. Otherwise its visibility is left as
        // the layout set it.
        if (!TextUtils.isEmpty(accountModel.base.platformIcon)) {
            ImageView imageView = miv2_platform.getImageView();
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadUrlRounded(context, imageView, accountModel.base.platformIcon);
        }

        //账号简介
        if (accountModel.base != null && !TextUtils.isEmpty(accountModel.base.introduction)) {
            miv2_short_introduce.setRightText("已添加");
            miv2_short_introduce.alignRight();
        } else {
            miv2_short_introduce.setRightText("");
            miv2_short_introduce.alignLeft();
        }

        //是微信 或 朋友圈
        if(accountModel.isWeixinOrPengyouquan()){
            item_qrCode.setVisibility(View.VISIBLE);
        }else{
            item_qrCode.setVisibility(View.GONE);
        }

        //账号名称
        item_accountname.setEditText(accountModel.base.snsName);

        //账号id
        item_id.setEditText(accountModel.base.snsId);

        // In modify mode the ID input is disabled and greyed. Nothing here re-enables it for other
        // modes.
        if (mode == AccountNewActivity.MODE_MODIFY) {
            // 修改模式下 不能重新填写账号ID
            item_id.setEditTextEnable(false);
            item_id.setEditTextColor(Color.parseColor("#808080"));
        }

        item_url.setEditText(accountModel.base.url);
        // 头像
        ArrayList<String> imgList = new ArrayList<>();
        // An empty avatar URL yields an empty list, which clears the grid rather than leaving an
        // old image.
        if(!TextUtils.isEmpty(accountModel.base.avatarUrl)){
            imgList.add(accountModel.base.avatarUrl);
        }
        igv_portrait.setImages(imgList);
        //二维码
        if(accountModel.isWeixinOrPengyouquan()){
            ArrayList<String> imgListqr = new ArrayList<>();
            if(!TextUtils.isEmpty(accountModel.base.qrCodeUrl)){
                imgListqr.add(accountModel.base.qrCodeUrl);
            }
            igv_qrCode.setImages(imgListqr);
        }
        // Any From value equal to "2" disables its text input or puts its grid into view mode;
        // other values leave the widget as it was.
        if (!TextUtils.isEmpty(accountModel.base.snsNameFrom) && accountModel.base.snsNameFrom.equals("2")) {
            item_accountname.setEditTextEnable(false);
        }
        if (!TextUtils.isEmpty(accountModel.base.snsIdFrom) && accountModel.base.snsIdFrom.equals("2")) {
            item_id.setEditTextEnable(false);
        }
        if (!TextUtils.isEmpty(accountModel.base.urlFrom) && accountModel.base.urlFrom.equals("2")) {
            item_url.setEditTextEnable(false);
        }
        if (!TextUtils.isEmpty(accountModel.base.avatarUrlFrom) && accountModel.base.avatarUrlFrom.equals("2")) {
            igv_portrait.setViewMode(true);
        }
        if (accountModel.isWeixinOrPengyouquan() && !TextUtils.isEmpty(accountModel.base.qrCodeUrlFrom) && accountModel.base.qrCodeUrlFrom.equals("2")) {
            igv_qrCode.setViewMode(true);
        }
        // Shipinhao accounts get an ID label without the asterisk and no URL row, in line with
        // isValid not requiring them.
        if(accountModel.isWeixinShipinhao()){
            item_id.setLeftText("账号ID");
            item_url.setVisibility(View.GONE);
        }else{
            item_id.setLeftText("*账号ID");
            item_url.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Event keys for updateAccountEditTextTagContent. The first is also passed to the introduction
     * editor.
     */
    public static final String TAG_AccountIntroduction = "account_introduction";
    public static final String TAG_AccountIntroduction_fromcatch = "account_introduction_fromcatch";

    /**
     * Uses the model passed in without storing it. A field is overwritten and locked only when its
     * From value is "2" and it has a non-empty value, so otherwise the user's current input stays.
     */
    public void updateUICatch(AccountNewModel accountModel) {

        if (!TextUtils.isEmpty(accountModel.base.snsNameFrom) && accountModel.base.snsNameFrom.equals("2")) {
            if(!TextUtils.isEmpty(accountModel.base.snsName)) {
                item_accountname.setEditText(accountModel.base.snsName);
                item_accountname.setEditTextEnable(false);
            }
        }
        if (!TextUtils.isEmpty(accountModel.base.snsIdFrom) && accountModel.base.snsIdFrom.equals("2")) {
            if(!TextUtils.isEmpty(accountModel.base.snsId)) {
                item_id.setEditText(accountModel.base.snsId);
                item_id.setEditTextEnable(false);
            }
        }
        if (!TextUtils.isEmpty(accountModel.base.urlFrom) && accountModel.base.urlFrom.equals("2")) {
            if(!TextUtils.isEmpty(accountModel.base.url)) {
                item_url.setEditText(accountModel.base.url);
                item_url.setEditTextEnable(false);
            }
        }
        if (!TextUtils.isEmpty(accountModel.base.avatarUrlFrom) && accountModel.base.avatarUrlFrom.equals("2")) {
            if(!TextUtils.isEmpty(accountModel.base.avatarUrl)) {
                ArrayList<String> imgList = new ArrayList<>();
                imgList.add(accountModel.base.avatarUrl);
                igv_portrait.setImages(imgList);
                igv_portrait.setViewMode(true);
            }
        }
        // As in updateUI, the QR code is applied only for isWeixinOrPengyouquan types.
        if (accountModel.isWeixinOrPengyouquan() && !TextUtils.isEmpty(accountModel.base.qrCodeUrlFrom) && accountModel.base.qrCodeUrlFrom.equals("2")) {
            if(!TextUtils.isEmpty(accountModel.base.qrCodeUrl)) {
                ArrayList<String> imgListqr = new ArrayList<>();
                imgListqr.add(accountModel.base.qrCodeUrl);
                igv_qrCode.setImages(imgListqr);
                igv_qrCode.setViewMode(true);
            }
        }
    }
}
