/*
 * Builds a detail panel of labelled rows for one EOModel. Which rows appear depends on the model's
 * platform type and, for some platforms, on its send type and content-author type. setUI clears
 * the container, creates a fresh set of MenuItemView2 rows in the fixed-index array, then calls
 * one addViewFor method chosen by WeiBoType. Each of those methods sets texts, arrows, visibility
 * and click handlers on its rows. It ends by passing an ordered index list to addViewModel, which
 * appends only the rows that are still visible. Click handlers open other activities with data
 * read from the current eoModel field, or copy text to the clipboard.
 */
package com.fenrevex.george.presenter.order.eo.commen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrevex.george.R;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.data.model.EOModel;
import com.fenrevex.george.data.model.type.WeiBoType;
import com.fenrevex.george.presenter.BaseActivity;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.WebViewActivity;
import com.fenrevex.george.presenter.order.ChooseListViewActivity;
import com.fenrevex.george.presenter.order.ImageGridViewActivity;
import com.fenrevex.george.presenter.account.AccountContentActivity;
import com.fenrevex.george.presenter.order.VideoActivity;
import com.fenrevex.george.util.commen.MenuItemView2;
import com.fenrevex.george.util.commen.ToastUtil;

import java.util.ArrayList;

public class EODetailContentView extends LinearLayout {

    // rows are addressed by fixed index; only the visible ones of a platform's list get added
    private MenuItemView2[] menuItemView2s = new MenuItemView2[32];
    /**
     * Holds what inflate returns. Because the layout is inflated with this view as parent and
     * attachToRoot true, that is this view itself, not the layout's top element.
     */
    public View rootView;
    /**
     * The only parent of the rows. setUI empties it and addViewModel fills it, so its child order
     * is the order of the index lists.
     */
    private LinearLayout ll_container;
    /**
     * Model from the last setUI call. The click listeners read this field when they are clicked,
     * not when they are created.
     */
    private EOModel eoModel;

    /**
     * Constructor for creating the view in code. It delegates to the two-argument constructor so
     * inflation happens in one place.
     */
    public EODetailContentView(Context context) {
        this(context, null);
    }

    /**
     * Inflation runs here, so ll_container is ready before any setUI call. A layout without
     * R.id.ll_container would leave it null, and setUI would then fail at removeAllViews.
     */
    public EODetailContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as parent with attachToRoot true adds the layout's content under this
        // LinearLayout straight away.
        rootView = LayoutInflater.from(context).inflate(R.layout.order_eo_detail_content, this, true);
        ll_container = (LinearLayout) rootView.findViewById(R.id.ll_container);
    }

    /**
     * Rebuilds the panel for a non-null model. Calling it again is allowed: the container is
     * cleared and every row is recreated, so visibility, texts and listeners set for an earlier
     * model never carry over to the next one.
     */
    public void setUI(EOModel eoModel) {
        final Context context = getContext();
        this.eoModel = eoModel;
        // Without this, a second call would append a second set of rows below the first.
        ll_container.removeAllViews();
        // Indexes 0 to 26 are filled here whatever the platform, and each addViewFor method works
        // only on its own subset. The boolean passed to createWithArrow is the starting arrow
        // state, which later setShowArrow calls may override.
        menuItemView2s[0] = MenuItemView2.createWithArrow(context, "直发图片", "查看详情", true);
        menuItemView2s[1] = MenuItemView2.create(context, "直发内容", "查看详情");
        menuItemView2s[2] = MenuItemView2.create(context, "分享链接", "todo");
        menuItemView2s[3] = MenuItemView2.create(context, "标题", "todo");
        menuItemView2s[4] = MenuItemView2.create(context, "作者", "todo");
        menuItemView2s[5] = MenuItemView2.createWithArrow(context, "封面", "todo", true);
        menuItemView2s[6] = MenuItemView2.createWithArrow(context, "正文内容", "查看详情", true);
        menuItemView2s[7] = MenuItemView2.createWithArrow(context, "原文链接", "", true);
        // Row 14 is the only row given model data when it is created. addViewForWeiXin later hides
        // it when description is empty.
        menuItemView2s[14] = MenuItemView2.createWithArrow(context, "摘要", eoModel.description, true);
        //******************************************************************转发
        menuItemView2s[8] = MenuItemView2.create(context, "转发链接", "todo");
        menuItemView2s[9] = MenuItemView2.create(context, "转发语", "查看详情");
        menuItemView2s[13] = MenuItemView2.create(context, "转发语类型", "todo");
        //******************************************************************朋友圈
        menuItemView2s[10] = MenuItemView2.create(context, "分享内容来源", "todo");
        menuItemView2s[11] = MenuItemView2.createWithArrow(context, "分享步骤", "查看详情", true);
        menuItemView2s[12] = MenuItemView2.create(context, "分享语", "查看详情");
        //******************************************************************视频
        menuItemView2s[15] = MenuItemView2.createWithArrow(context, "封面标题", "todo", true);
        menuItemView2s[16] = MenuItemView2.createWithArrow(context, "视频描述", "", true);
        menuItemView2s[17] = MenuItemView2.createWithArrow(context, "视频", "", true);
        menuItemView2s[18] = MenuItemView2.createWithArrow(context, "我要上热门", "todo", false);
        menuItemView2s[19] = MenuItemView2.createWithArrow(context, "视频标题", "", true);
        menuItemView2s[20] = MenuItemView2.createWithArrow(context, "描述", "", true);
        menuItemView2s[21] = MenuItemView2.createWithArrow(context, "#话题", "todo", false);
        menuItemView2s[22] = MenuItemView2.createWithArrow(context, "添加挑战", "todo", false);
        menuItemView2s[23] = MenuItemView2.createWithArrow(context, "话题", "todo", false);
        menuItemView2s[24] = MenuItemView2.createWithArrow(context, "分类", "todo", false);
        menuItemView2s[25] = MenuItemView2.createWithArrow(context, "简介", "", true);
        menuItemView2s[26] = MenuItemView2.createWithArrow(context, "脚本", "", true);

        // WeiBoTypeSina and any type without its own case both go to addViewForOther, which then
        // branches again on the send type.
        WeiBoType weiBoType = WeiBoType.getWeiboType(eoModel.weiboType);
        switch (weiBoType) {
            case WeiBoTypeSina:
                addViewForOther();
                break;
            case WeiBoTypeWeiXin:
                addViewForWeiXin();
                break;
            case WeiBoTypePengYouQuan:
                addViewForPengYouQuan();
                break;
            case WeiBoTypeMeiPai:
                addViewForMeiPai();
                break;
            case WeiBoTypeMiaoPai:
                addViewForMiaoPai();
                break;
            case WeiBoTypeKuaiShou:
                addViewForKuaiShou();
                break;
            case WeiBoTypeDouYin:
                addViewForDouYin();
                break;
            case WeiBoTypeHuoShan:
                addViewForHuoShan();
                break;
            default:
                addViewForOther();
                break;
        }
    }

    /**
     * Used for WeiBoTypeSina and for every platform type without its own method. The layout
     * depends on eoModel.type: ZHIFA shows rows 0 and 1, FORWARD and WITHCODE share rows 8, 13 and
     * 9, and SHARE shows row 2 only. A type that matches none of these leaves indexs null, so
     * addViewModel adds nothing and the panel stays empty.
     */
    private void addViewForOther() {
        final Context context = getContext();
        int[] indexs = null;

        // Both fields are numeric strings. Integer.parseInt throws NumberFormatException for null,
        // empty or non-numeric values, which ends the setUI call after the container has already
        // been cleared.
        int type = Integer.parseInt(eoModel.type);
        int contentAuthorType = Integer.parseInt(eoModel.contentAuthorType);

        switch (type) {
            case SendType.ZHIFA:
                indexs = new int[]{0, 1};
                // Without links the image row is hidden instead of getting a listener, so it never
                // reaches the container.
                if (eoModel.hasArrayLink()) {
                    WeiBoType weiBoType = WeiBoType.getWeiboType(eoModel.weiboType);
                    // Only WeiBoTypeSina opens every arrayLink url. Because this method also runs
                    // for unmatched platform types, those go to the else branch and show only
                    // eoModel.link, even when arrayLink has several entries.
                    if (weiBoType == WeiBoType.WeiBoTypeSina) {
                        menuItemView2s[0].setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<String> urls = new ArrayList<>();
                                // Urls are copied in list order, so the grid shows images in the
                                // order the model lists them; for example, three links give a
                                // three-item list.
                                for (int i = 0; i < eoModel.arrayLink.size(); i++) {
                                    urls.add(eoModel.arrayLink.get(i).url);
                                }
                                getContext().startActivity(ImageGridViewActivity.getIntentToMe(getContext(), urls));
                            }
                        });
                    } else {
                        menuItemView2s[0].setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Outside WeiBoTypeSina the grid gets a one-element list holding
                                // eoModel.link.
                                ArrayList<String> urls = new ArrayList<>();
                                urls.add(eoModel.link);
                                getContext().startActivity(ImageGridViewActivity.getIntentToMe(getContext(), urls));
                            }
                        });
                    }
                } else {
                    menuItemView2s[0].setVisibility(View.GONE);
                }

                // Row 1 serves two meanings. APPOINT keeps its label and opens the full content in
                // a web view. FREEDOM relabels it and shows the authoring requirement as plain
                // right text with no listener. NONE, or any other code, hides it.
                switch (contentAuthorType) {
                    case SendContentType.APPOINT://指定内容
                        menuItemView2s[1].setLeftText("直发内容");
                        menuItemView2s[1].setShowArrow(true);
                        menuItemView2s[1].setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Every WeiBoTypeSina-style call to WebViewActivity.getIntentToMe
                                // in this view passes false as the last argument, with the page
                                // content taken straight from the model.
                                context.startActivity(WebViewActivity.getIntentToMe(context, "直发内容", eoModel.contentFull, false));
                            }
                        });
                        break;
                    case SendContentType.FREEDOM://自拟内容
                        menuItemView2s[1].setLeftText("自拟要求");
                        menuItemView2s[1].setRightText(eoModel.requirementForChannelAuthoring);
                        break;
                    case SendContentType.NONE:
                    default:
                        menuItemView2s[1].setVisibility(View.GONE);
                        break;
                }
                break;
            case SendType.FORWARD:
            case SendType.WITHCODE:
                indexs = new int[]{8, 13, 9};
                // Visibility is set from tweetUrl, so an empty link removes the row. The listener
                // below is still attached, but addViewModel skips the hidden row.
                menuItemView2s[8].setVisibility(TextUtils.isEmpty(eoModel.tweetUrl) ? View.GONE : View.VISIBLE);
                menuItemView2s[8].setRightText(eoModel.tweetUrl);
                menuItemView2s[8].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The context is cast to BaseActivity for the clipboard helper, so this
                        // view must sit in such an activity or the click throws
                        // ClassCastException. The link is copied first and then opened.
                        CommonUtils.copyToClipboard((BaseActivity) getContext(), eoModel.tweetUrl);
                        context.startActivity(WebViewActivity.getIntentToMe(context, "转发链接", eoModel.tweetUrl, false));
                    }
                });

                // Row 13 shows the kind of forward text and row 9 gives the text itself. APPOINT
                // with content sets row 13's label and makes row 9 open the list. APPOINT without
                // content hides both. FREEDOM shows the requirement text. NONE and other codes
                // have no branch here, so rows 13 and 9 keep the texts they were created with and
                // stay visible.
                switch (contentAuthorType) {
                    case SendContentType.APPOINT:
                        if (eoModel.hasArrayContent()) {
                            menuItemView2s[13].setRightText("指定");
                            menuItemView2s[9].setShowArrow(true);
                            menuItemView2s[9].setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // arrayContent is handed to the choose-list screen as it is,
                                    // with its own title.
                                    context.startActivity(ChooseListViewActivity.getIntentToMe(context, eoModel.arrayContent, "转发语详情"));
                                }
                            });
                        } else {
                            menuItemView2s[13].setVisibility(View.GONE);
                            menuItemView2s[9].setVisibility(View.GONE);
                        }
                        break;
                    case SendContentType.FREEDOM:
                        menuItemView2s[13].setRightText("自拟");
                        menuItemView2s[9].setRightText(eoModel.requirementForChannelAuthoring);
                        break;
                }
                break;
            case SendType.SHARE:
                // The share row has no listener. It only shows tweetUrl as its right text, and no
                // emptiness check hides it.
                indexs = new int[]{2};
                menuItemView2s[2].setRightText(eoModel.tweetUrl);
                break;
        }
        addViewModel(indexs);
    }


    /**
     * Shows the article-style rows 3 to 7 plus row 14. Rows 3, 4, 7 and 14 hide themselves when
     * their source field is empty; rows 5 and 6 are always visible. For example, an empty author
     * and an empty description leave rows 3, 5, 6 and 7, in that order.
     */
    private void addViewForWeiXin() {
        final Context context = getContext();
        menuItemView2s[3].setRightText(eoModel.title);
        menuItemView2s[3].setVisibility(TextUtils.isEmpty(eoModel.title) ? View.GONE : View.VISIBLE);
        menuItemView2s[4].setRightText(eoModel.author);
        menuItemView2s[4].setVisibility(TextUtils.isEmpty(eoModel.author) ? View.GONE : View.VISIBLE);
        // Row 5's text comes from the boolean returned by showPicContent, while its click always
        // opens eoModel.link as a one-image grid.
        menuItemView2s[5].setRightText(eoModel.showPicContent() ? "封面图片需要在正文中显示" : "封面图片不需要在正文中显示");
        menuItemView2s[5].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> urls = new ArrayList<>();
                urls.add(eoModel.link);
                context.startActivity(ImageGridViewActivity.getIntentToMe(context, urls));
            }
        });
        menuItemView2s[6].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(WebViewActivity.getIntentToMe(context, "正文内容", eoModel.contentFull, false));
            }
        });
        menuItemView2s[7].setVisibility(TextUtils.isEmpty(eoModel.tweetUrl) ? View.GONE : View.VISIBLE);
        menuItemView2s[7].setRightText(eoModel.tweetUrl);
        menuItemView2s[7].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(WebViewActivity.getIntentToMe(context, "原文链接", eoModel.tweetUrl, false));
            }
        });
        menuItemView2s[14].setVisibility(TextUtils.isEmpty(eoModel.description) ? View.GONE : View.VISIBLE);
        menuItemView2s[14].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This cast differs from the one in addViewForOther: here the host must be a
                // BaseHeaderActivity.
                CommonUtils.copyToClipboard((BaseHeaderActivity) getContext(), eoModel.description);
            }
        });
        addViewModel(new int[]{3, 4, 5, 6, 7, 14});
    }

    /**
     * Handles ZHIFA and SHARE only. FORWARD, WITHCODE and unknown type codes leave indexs null, so
     * nothing is shown.
     */
    private void addViewForPengYouQuan() {
        final Context context = getContext();
        int[] indexs = null;

        int type = Integer.parseInt(eoModel.type);
        int contentAuthorType = Integer.parseInt(eoModel.contentAuthorType);

        switch (type) {
            case SendType.ZHIFA:
                indexs = new int[]{0, 1};
                // Unlike addViewForOther, the listener is attached either way, and it always
                // iterates over arrayLink, never over the single link field.
                menuItemView2s[0].setVisibility(eoModel.hasArrayLink() ? View.VISIBLE : View.GONE);
                menuItemView2s[0].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toast appears on every tap before the grid opens, not only when
                        // there are several images.
                        ToastUtil.show("多图请严格按照指定顺序发布图片，否则扣全款！");
                        ArrayList<String> urls = new ArrayList<>();
                        for (int i = 0; i < eoModel.arrayLink.size(); i++) {
                            urls.add(eoModel.arrayLink.get(i).url);
                        }
                        getContext().startActivity(ImageGridViewActivity.getIntentToMe(getContext(), urls));
                    }
                });

                switch (contentAuthorType) {
                    case SendContentType.APPOINT://指定内容
                        menuItemView2s[1].setLeftText("直发内容");
                        menuItemView2s[1].setShowArrow(true);
                        menuItemView2s[1].setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // In the APPOINT case, arrayContent is listed in a choose-list
                                // screen, whereas addViewForOther opens contentFull in a web view.
                                context.startActivity(ChooseListViewActivity.getIntentToMe(context, eoModel.arrayContent, "直发内容"));
                            }
                        });
                        break;
                    case SendContentType.FREEDOM://自拟内容
                        menuItemView2s[1].setLeftText("自拟要求");
                        menuItemView2s[1].setRightText(eoModel.requirementForChannelAuthoring);
                        break;
                    case SendContentType.NONE:
                    default:
                        menuItemView2s[1].setVisibility(View.GONE);
                        break;
                }
                break;
            case SendType.SHARE:
                // The share layout shows row 11 and then row 12, each subject to its own
                // visibility.
                indexs = new int[]{11, 12};
                // Row 11 appears only when shareContent is non-empty. That content is passed to
                // the web view as it is.
                menuItemView2s[11].setVisibility(TextUtils.isEmpty(eoModel.shareContent) ? View.GONE : View.VISIBLE);
                menuItemView2s[11].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(WebViewActivity.getIntentToMe(context, "分享步骤", eoModel.shareContent, false));
                    }
                });
                // The same three-way split as for row 1 above, applied to row 12 with its own
                // labels.
                switch (contentAuthorType) {
                    case SendContentType.APPOINT:
                        menuItemView2s[12].setLeftText("分享语");
                        menuItemView2s[12].setShowArrow(true);
                        menuItemView2s[12].setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                context.startActivity(ChooseListViewActivity.getIntentToMe(context, eoModel.arrayContent, "分享语"));
                            }
                        });
                        break;
                    case SendContentType.FREEDOM:
                        menuItemView2s[12].setLeftText("分享语（博主自拟）");
                        menuItemView2s[12].setRightText(eoModel.requirementForChannelAuthoring);
                        break;
                    case SendContentType.NONE:
                    default:
                        menuItemView2s[12].setVisibility(View.GONE);
                        break;
                }
                break;
        }
        addViewModel(indexs);
    }

    /**
     * Video layout. For script-type models the video row 17 is swapped for the script row 26 and
     * cover row 5 is dropped, giving 24, 26, 3, 25 instead of 5, 24, 17, 3, 25. Every branch here
     * sets a text or an arrow but none hides a row, so all listed rows appear.
     */
    private void addViewForMeiPai() {
        final Context context = getContext();
        // Both branches turn the arrow off; only the text depends on titleDescription.
        if (!TextUtils.isEmpty(eoModel.titleDescription)) {
            menuItemView2s[5].setRightText(eoModel.titleDescription);
            menuItemView2s[5].setShowArrow(false);
        } else {
            menuItemView2s[5].setRightText("");
            menuItemView2s[5].setShowArrow(false);
        }
        // Both category parts are required. For example, hot_category A and hot_category_two B
        // show as A-B, while a missing second part leaves the row blank instead of showing only A.
        if (!TextUtils.isEmpty(eoModel.hot_category) && !TextUtils.isEmpty(eoModel.hot_category_two)) {
            menuItemView2s[24].setRightText(eoModel.hot_category + "-" + eoModel.hot_category_two);
        } else {
            menuItemView2s[24].setRightText("");
        }

        // Only the row that will be listed gets a listener. Whichever of 26 and 17 is not listed
        // gets none, and it is never added.
        if (eoModel.isScriptType()) {
            menuItemView2s[26].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(AccountContentActivity.getIntentToMe(context, "脚本", eoModel.videoScript));
                }
            });
        } else {
            menuItemView2s[17].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the video together with its first-frame path; both values come
                    // straight from the model.
                    context.startActivity(VideoActivity.getIntentToMe(context, eoModel.video_path, eoModel.first_frame_path));
                }
            });
        }
        // The row's text is cleared either way. A non-empty title_content can only be seen by
        // tapping, which is why the arrow is turned on here.
        if (!TextUtils.isEmpty(eoModel.title_content)) {
            menuItemView2s[3].setRightText("");
            menuItemView2s[3].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(AccountContentActivity.getIntentToMe(context, "标题", eoModel.title_content));
                }
            });
            menuItemView2s[3].setShowArrow(true);
        } else {
            menuItemView2s[3].setRightText("");
            menuItemView2s[3].setShowArrow(false);
        }
        // With a note, the arrow keeps its starting state (true) and the note opens on tap.
        // Without a note, the arrow is turned off and no listener is set.
        if (!TextUtils.isEmpty(eoModel.note)) {
            menuItemView2s[25].setRightText("");
            menuItemView2s[25].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(AccountContentActivity.getIntentToMe(context, "简介", eoModel.note));
                }
            });
        } else {
            menuItemView2s[25].setRightText("");
            menuItemView2s[25].setShowArrow(false);
        }

        if (eoModel.isScriptType()) {
            addViewModel(new int[]{24, 26, 3, 25});
        } else {
            addViewModel(new int[]{5, 24, 17, 3, 25});
        }
    }

    /**
     * Uses the same script-or-video swap as addViewForMeiPai, with row 19 first and topic row 21
     * last. For example, a non-script model lists 19, 5, 17, 20, 21.
     */
    private void addViewForMiaoPai() {
        final Context context = getContext();
        if (!TextUtils.isEmpty(eoModel.title_content)) {
            menuItemView2s[19].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(AccountContentActivity.getIntentToMe(context, "视频标题", eoModel.title_content));
                }
            });
        } else {
            menuItemView2s[19].setShowArrow(false);
        }
        // Cover images use the three-argument grid intent with a title, unlike the two-argument
        // calls elsewhere.
        if (!TextUtils.isEmpty(eoModel.link)) {
            menuItemView2s[5].setRightText("");
            menuItemView2s[5].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> images = new ArrayList<>();
                    images.add(eoModel.link);
                    context.startActivity(ImageGridViewActivity.getIntentToMe(context, images, "封面"));
                }
            });
        } else {
            menuItemView2s[5].setRightText("");
            menuItemView2s[5].setShowArrow(false);
        }
        if (eoModel.isScriptType()) {
            menuItemView2s[26].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(AccountContentActivity.getIntentToMe(context, "脚本", eoModel.videoScript));
                }
            });
        } else {
            menuItemView2s[17].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(VideoActivity.getIntentToMe(context, eoModel.video_path, eoModel.first_frame_path));
                }
            });
        }
        if (!TextUtils.isEmpty(eoModel.note)) {
            menuItemView2s[20].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(AccountContentActivity.getIntentToMe(context, "描述", eoModel.note));
                }
            });
        } else {
            menuItemView2s[20].setShowArrow(false);
        }
        // Row 21 was created without an arrow. It shows the topic text or stays blank.
        if (!TextUtils.isEmpty(eoModel.topic)) {
            menuItemView2s[21].setRightText(eoModel.topic);
        } else {
            menuItemView2s[21].setRightText("");
        }

        if (eoModel.isScriptType()) {
            addViewModel(new int[]{19, 26, 20, 21});
        } else {
            addViewModel(new int[]{19, 5, 17, 20, 21});
        }
    }

    /**
     * Row 19's click opens note, while its right text shows video_title. Both the text and the
     * listener require a non-empty note, so a video_title without a note is not shown.
     */
    private void addViewForKuaiShou() {
        final Context context = getContext();
        if (!TextUtils.isEmpty(eoModel.note)) {
            if (!TextUtils.isEmpty(eoModel.video_title)) {
                // The smaller text size is applied only on this path, where the title fills the
                // right side of the row.
                menuItemView2s[19].setRightTextSize(11);
                menuItemView2s[19].setRightText(eoModel.video_title);
            } else {
                menuItemView2s[19].setRightText("");
            }
            menuItemView2s[19].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(AccountContentActivity.getIntentToMe(context, "视频标题", eoModel.note));
                }
            });
        } else {
            menuItemView2s[19].setRightText("");
            menuItemView2s[19].setShowArrow(false);
        }
        if (eoModel.isScriptType()) {
            menuItemView2s[26].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(AccountContentActivity.getIntentToMe(context, "脚本", eoModel.videoScript));
                }
            });
        } else {
            menuItemView2s[17].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(VideoActivity.getIntentToMe(context, eoModel.video_path, eoModel.first_frame_path));
                }
            });
        }
        // Row 15 follows row 19's pattern: titleDescription is shown only when title_content,
        // which the tap opens, is non-empty.
        if (!TextUtils.isEmpty(eoModel.title_content)) {
            if (!TextUtils.isEmpty(eoModel.titleDescription)) {
                menuItemView2s[15].setRightText(eoModel.titleDescription);
            } else {
                menuItemView2s[15].setRightText("");
            }
            menuItemView2s[15].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(AccountContentActivity.getIntentToMe(context, "封面标题", eoModel.title_content));
                }
            });
        } else {
            menuItemView2s[15].setRightText("");
            menuItemView2s[15].setShowArrow(false);
        }

        if (eoModel.isScriptType()) {
            addViewModel(new int[]{19, 26, 15});
        } else {
            addViewModel(new int[]{19, 17, 15});
        }
    }

    /**
     * The smallest video layout, with just two rows: 19, then either 26 or 17.
     */
    private void addViewForDouYin() {
        final Context context = getContext();
        if (!TextUtils.isEmpty(eoModel.title_content)) {
            menuItemView2s[19].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(AccountContentActivity.getIntentToMe(context, "视频标题", eoModel.title_content));
                }
            });
        } else {
            menuItemView2s[19].setShowArrow(false);
        }

        if (eoModel.isScriptType()) {
            menuItemView2s[26].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(AccountContentActivity.getIntentToMe(context, "脚本", eoModel.videoScript));
                }
            });
        } else {
            menuItemView2s[17].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(VideoActivity.getIntentToMe(context, eoModel.video_path, eoModel.first_frame_path));
                }
            });
        }
        if (eoModel.isScriptType()) {
            addViewModel(new int[]{19, 26});
        } else {
            addViewModel(new int[]{19, 17});
        }
    }

    /**
     * Order is cover title, video title, media row, then topic row 23. Unlike addViewForKuaiShou,
     * the video title keeps the default text size. When note is empty, only the arrow is turned
     * off, so the row keeps the empty text it was created with.
     */
    private void addViewForHuoShan() {
        final Context context = getContext();
        if (!TextUtils.isEmpty(eoModel.title_content)) {
            if (!TextUtils.isEmpty(eoModel.titleDescription)) {
                menuItemView2s[15].setRightText(eoModel.titleDescription);
            } else {
                menuItemView2s[15].setRightText("");
            }
            menuItemView2s[15].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(AccountContentActivity.getIntentToMe(context, "封面标题", eoModel.title_content));
                }
            });
        } else {
            menuItemView2s[15].setRightText("");
            menuItemView2s[15].setShowArrow(false);
        }
        if (!TextUtils.isEmpty(eoModel.note)) {
            if (!TextUtils.isEmpty(eoModel.video_title)) {
                menuItemView2s[19].setRightText(eoModel.video_title);
            } else {
                menuItemView2s[19].setRightText("");
            }
            menuItemView2s[19].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(AccountContentActivity.getIntentToMe(context, "视频标题", eoModel.note));
                }
            });
        } else {
            menuItemView2s[19].setShowArrow(false);
        }

        if (eoModel.isScriptType()) {
            menuItemView2s[26].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(AccountContentActivity.getIntentToMe(context, "脚本", eoModel.videoScript));
                }
            });
        } else {
            menuItemView2s[17].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(VideoActivity.getIntentToMe(context, eoModel.video_path, eoModel.first_frame_path));
                }
            });
        }
        if (!TextUtils.isEmpty(eoModel.topic)) {
            menuItemView2s[23].setRightText(eoModel.topic);
        } else {
            menuItemView2s[23].setRightText("");
        }

        if (eoModel.isScriptType()) {
            addViewModel(new int[]{15, 19, 26, 23});
        } else {
            addViewModel(new int[]{15, 19, 17, 23});
        }
    }


    /**
     * Appends rows in the given order and skips any whose visibility is not VISIBLE, so a GONE row
     * is never attached; a null array means nothing is added. Every index must point to a slot
     * filled by setUI, or the visibility check throws NullPointerException.
     */
    private void addViewModel(int[] indexs) {
        if (indexs != null) {
            for (int i = 0; i < indexs.length; i++) {
                // Checking visibility here, instead of adding the row and hiding it, keeps hidden
                // rows out of the container entirely.
                if (menuItemView2s[indexs[i]].getVisibility() == View.VISIBLE) {
                    ll_container.addView(menuItemView2s[indexs[i]]);
                }
            }
        }
    }


    /**
     * Codes compared against Integer.parseInt(eoModel.type). Values outside 1 to 4 match no case.
     */
    private static class SendType {
        public static final int ZHIFA = 1;
        public static final int FORWARD = 2;
        public static final int WITHCODE = 3;
        public static final int SHARE = 4;
    }

    /**
     * Codes compared against the parsed contentAuthorType. Wherever NONE appears in a switch, it
     * is handled together with default.
     */
    private static class SendContentType {
        public static final int APPOINT = 1;
        public static final int FREEDOM = 2;
        public static final int NONE = 3;
    }
}
