/*
 * Builds one chat row: a conditional timestamp, an avatar on the left or right, sender name, read
 * status, a text bubble with clickable web links, a send progress/failure indicator, and a preview
 * of the first attachment. updateView fills every part from a ChatModel and the message before it,
 * and it must run before any click, because the click handlers read the chatModel it stores.
 * Tapping the failure marker asks the hosting ChatActivity to resend; tapping an attachment opens
 * the image viewer, or opens or downloads the file. Long-pressing the text hands the content to
 * d.a.
 */
package com.fenrevex.george.presenter.chat;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fenrevex.george.R;
import com.fenrevex.george.data.model.AttachmentModel;
import com.fenrevex.george.data.model.ChatModel;
import com.fenrevex.george.presenter.BaseActivity;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.WebViewActivity;
import com.fenrevex.george.presenter.order.ImageViewActivity;
import com.fenrevex.george.util.d;
import com.fenrevex.george.util.e;
import com.fenrevex.george.util.g;
import com.fenrevex.george.util.k;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

@NBSInstrumented
public class ChatItemView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Each of these three markers is scanned separately by checkUrl, so a text can get links from
     * any mix of them.
     */
    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";
    private static final String WWW = "www.";

    public View rootView;
    public ChatModel chatModel;

    public TextView tv_time;

    public ImageView iv_left;
    public ImageView iv_right;

    public TextView tv_name;
    public TextView tv_content;
    public TextView tv_read;
    public LinearLayout ll_read;
    public LinearLayout ll_container;
    public ProgressBar progress;
    public View view_fail;
    private RelativeLayout img_layout;
    private ImageView iv_img;
    private TextView tv_img_title;
    private TextView tv_img_size;
    private LinearLayout file_layout;
    private ImageView iv_file;
    private TextView tv_file_title;
    private TextView tv_file_size;


    /**
     * Resolved once in the constructor so updateView can switch bubble text colors without looking
     * up resources on every bind.
     */
    private int textColorGrey;
    private int textColorWhite;
    private int textColorBlueDark;
    private int textColorBlack;

    public ChatItemView(Context context) {
        this(context, null);
    }

    public ChatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true returns the root passed in, so rootView is this view
        // itself, and the layout's children become its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.list_item_chat, this, true);
        tv_time = (TextView) rootView.findViewById(R.id.tv_time);

        iv_left = (ImageView) rootView.findViewById(R.id.iv_left);
        iv_right = (ImageView) rootView.findViewById(R.id.iv_right);

        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_content = (TextView) rootView.findViewById(R.id.tv_content);
        tv_read = (TextView) rootView.findViewById(R.id.tv_read);
        ll_read = (LinearLayout) rootView.findViewById(R.id.ll_read);
        ll_container = (LinearLayout) rootView.findViewById(R.id.ll_container);
        progress = (ProgressBar) rootView.findViewById(R.id.progress);
        view_fail = rootView.findViewById(R.id.view_fail);
        img_layout = (RelativeLayout) rootView.findViewById(R.id.img_layout);
        iv_img = (ImageView) rootView.findViewById(R.id.iv_img);
        tv_img_title = (TextView) rootView.findViewById(R.id.tv_img_title);
        tv_img_size = (TextView) rootView.findViewById(R.id.tv_img_size);
        file_layout = (LinearLayout) rootView.findViewById(R.id.file_layout);
        iv_file = (ImageView) rootView.findViewById(R.id.iv_file);
        tv_file_title = (TextView) rootView.findViewById(R.id.tv_file_title);
        tv_file_size = (TextView) rootView.findViewById(R.id.tv_file_size);

        // The surrounding class is both the click and the long-click listener, so onClick and
        // onLongClick tell these views apart by id.
        view_fail.setOnClickListener(this);
        tv_content.setOnLongClickListener(this);
        img_layout.setOnClickListener(this);
        file_layout.setOnClickListener(this);

        textColorGrey = getResources().getColor(R.color.grey_dark);
        textColorWhite = getResources().getColor(R.color.white);
        textColorBlueDark = getResources().getColor(R.color.blue_dark);
        textColorBlack = getResources().getColor(R.color.black);
    }

    /**
     * Must be called again each time the row shows a different message. Every section first hides
     * or resets its views, so nothing from an earlier call stays visible. The position argument is
     * not read here.
     */
    public void updateView(int position, ChatModel chatModel, ChatModel chatModelBefore) {
        this.chatModel = chatModel;

        // Hidden by default; it is shown for the first message, or when the gap since the previous
        // message is more than five minutes.
        tv_time.setVisibility(View.GONE);
        if (chatModelBefore == null) {
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(chatModel.time);
        } else {
            Date date = g.a(chatModel.time);
            Date dateBefore = g.a(chatModelBefore.time);
            long diff = date.getTime() - dateBefore.getTime();
            // 5 * 60 * 1000 = 300000 ms. A message 6 minutes after the previous one shows its
            // time, one 4 minutes after does not, and a gap of exactly 5 minutes does not either,
            // because the test is strict.
            if (diff > 5 * 60 * 1000) {
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(chatModel.time);
            }
        }

        // Only senderType "3" counts as the current user's message: its row is right-aligned, its
        // bubbles are blue with white text, and it shows the progress and failure markers.
        boolean isMine = TextUtils.equals(chatModel.senderType, "3");

        ll_container.setGravity(isMine ? Gravity.RIGHT : Gravity.LEFT);
        ll_read.setGravity(isMine ? Gravity.RIGHT : Gravity.LEFT);

        //文件和图片背景颜色设置
        img_layout.setBackgroundResource(isMine ? R.drawable.chat_bg_blue : R.drawable.chat_bg_white);
        file_layout.setBackgroundResource(isMine ? R.drawable.chat_bg_blue : R.drawable.chat_bg_white);


        tv_name.setText(chatModel.name);

        // 显示头像
        {
            ImageView ivAvatar;
            if (isMine) {
                iv_left.setVisibility(View.GONE);
                iv_right.setVisibility(View.VISIBLE);
                ivAvatar = iv_right;
            } else {
                iv_left.setVisibility(View.VISIBLE);
                // The unused avatar slot is GONE for own messages but INVISIBLE for others, so
                // incoming rows keep the right avatar's width reserved.
                iv_right.setVisibility(View.INVISIBLE);
                ivAvatar = iv_left;
            }

            if (TextUtils.isEmpty(chatModel.avatar)) {
                k.a(getContext(), ivAvatar, R.mipmap.logo_ring);
            } else {
                k.a(getContext(), ivAvatar, chatModel.avatar);
            }
        }

        // 显示已读情况
        if (TextUtils.isEmpty(chatModel.readStatusContents)) {
            ll_read.setVisibility(View.GONE);
        } else {
            ll_read.setVisibility(View.VISIBLE);
            tv_read.setText(chatModel.readStatusContents);
        }

        // 显示信息
        tv_content.setVisibility(View.GONE);
        String content = chatModel.content;
        if (!TextUtils.isEmpty(content)) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setBackgroundResource(isMine ? R.drawable.chat_bg_blue : R.drawable.chat_bg_white);
            tv_content.setTextColor(isMine ? textColorWhite : textColorGrey);

            SpannableString spanString = new SpannableString(content);
            // The scan runs only when at least one marker is present. The three checkUrl calls
            // each add spans for their own marker over the same text.
            if (content.contains(HTTP) || content.contains(HTTPS) || content.contains(WWW)) {
                checkUrl(spanString, content, HTTP);
                checkUrl(spanString, content, HTTPS);
                checkUrl(spanString, content, WWW);
            }
            tv_content.setText(spanString);
            // Clickable spans only react to taps when the TextView has a link movement method.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        }

        //显示进度
        if (isMine) {
            // INVISIBLE, unlike GONE, keeps the indicator's space in the layout, so turning it on
            // or off does not move an outgoing bubble.
            progress.setVisibility(chatModel.showProgress ? View.VISIBLE : View.INVISIBLE);
        } else {
            progress.setVisibility(View.GONE);
        }

        //显示失败按钮
        if (isMine) {
            view_fail.setVisibility(chatModel.showFailure ? View.VISIBLE : View.INVISIBLE);
        } else {
            view_fail.setVisibility(View.GONE);
        }

        //图片和文件
        {
            img_layout.setVisibility(View.GONE);
            file_layout.setVisibility(View.GONE);

            ArrayList<AttachmentModel> attachment = chatModel.attachment;
            // With no attachment, or an empty url, the method returns here and both attachment
            // layouts stay hidden.
            if (attachment == null || attachment.size() <= 0)
                return;
            AttachmentModel attachmentModel = attachment.get(0);

            String url = attachmentModel.url;

            if (TextUtils.isEmpty(url))
                return;

            String lowerUrl = url.toLowerCase();
            boolean isImg = false;
            if (lowerUrl.endsWith(".jpg") || lowerUrl.endsWith(".jpeg") ||
                    lowerUrl.endsWith(".png") || lowerUrl.endsWith(".gif") ||
                    lowerUrl.endsWith(".bmp")) {
                isImg = true;
                k.b(getContext(), iv_img, url);
            } else if (lowerUrl.endsWith(".doc")) {
                k.b(getContext(), iv_file, R.mipmap.chat_file_doc);
            } else if (lowerUrl.endsWith(".docx")) {
                k.b(getContext(), iv_file, R.mipmap.chat_file_docx);
            } else if (lowerUrl.endsWith(".ppt")) {
                k.b(getContext(), iv_file, R.mipmap.chat_file_ppt);
            } else if (lowerUrl.endsWith(".pptx")) {
                k.b(getContext(), iv_file, R.mipmap.chat_file_pptx);
            } else if (lowerUrl.endsWith(".xls")) {
                k.b(getContext(), iv_file, R.mipmap.chat_file_xls);
            } else if (lowerUrl.endsWith(".xlsx")) {
                k.b(getContext(), iv_file, R.mipmap.chat_file_xlsx);
            } else if (lowerUrl.endsWith(".pdf")) {
                k.b(getContext(), iv_file, R.mipmap.chat_file_pdf);
            } else if (lowerUrl.endsWith(".zip")) {
                k.b(getContext(), iv_file, R.mipmap.chat_file_zip);
            } else {
                //其他格式文件
                k.b(getContext(), iv_file, R.mipmap.chat_file_unknow);
            }

            // When size is null or not a whole number, the exception is caught and -1 is passed on
            // to e.a.
            long size = -1;
            try {
                size = Long.parseLong(attachmentModel.size);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isImg) {
                img_layout.setVisibility(View.VISIBLE);
                tv_img_title.setText(attachmentModel.name);
                tv_img_size.setText(e.a(size));
            } else {
                file_layout.setVisibility(View.VISIBLE);
                tv_file_title.setText(attachmentModel.name);
                tv_file_size.setText(e.a(size));
            }
            tv_file_title.setTextColor(isMine ? textColorWhite : textColorBlack);
            tv_file_size.setTextColor(isMine ? textColorWhite : textColorBlack);
        }
    }

    private void checkUrl(SpannableString spanString, String content, String flag) {
        int lastStart = 0;
        while (content.contains(flag)) {
            int start = content.indexOf(flag); // 首次出现的位置

            // 向后扩展到第一个非可见 ASCII 字符为止
            int end = start + flag.length();
            for (int i = start + flag.length(); i < content.length(); i++) {
                char c = content.charAt(i);
                if (isValidLetter(c)) {
                    end++;
                } else {
                    break;
                }
            }

            // Final, so the anonymous span captures this match's url and opens it in
            // WebViewActivity with a fixed title.
            final String url = content.substring(start, end);
            spanString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    /*++++++监控代码++++*/
                    NBSActionInstrumentation.onClickEventEnter(widget, this);
                    getContext().startActivity(WebViewActivity.getIntentToMe(getContext(), "链接", url, false));
                    NBSActionInstrumentation.onClickEventExit();
                    /*------监控代码----*/
                }
            }, lastStart + start, lastStart + end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Cutting off the consumed prefix makes the next indexOf find the following
            // occurrence; without it the loop would never end.
            content = content.substring(end);

            // Keeps the total length removed so far, which is the offset from the cut string back
            // to the full text.
            lastStart += end;
        }
    }

    /**
     * Accepts 0x21 to 0x7E, printable ASCII without the space. A space, tab, newline or any
     * non-ASCII character, such as a Chinese character, ends a link.
     */
    private static boolean isValidLetter(char c) {
        return c >= 0x21 && c <= 0x7E;
    }

    @Override
    public void onClick(View view) {
        /*++++++监控代码++++*/
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The resend branch casts the context, so this view must be hosted by a ChatActivity.
        switch (view.getId()) {
            case R.id.view_fail:
                ((ChatActivity) getContext()).resendToServer(chatModel);
                break;
            case R.id.img_layout:
                openWithPic();
                break;
            case R.id.file_layout:
                openWithFile();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        /*------监控代码----*/
    }

    /**
     * Hands the first attachment to ImageViewActivity; like updateView, only index 0 is used.
     */
    private void openWithPic() {
        ArrayList<AttachmentModel> attachment = chatModel.attachment;
        if (attachment == null || attachment.size() <= 0)
            return;
        AttachmentModel attachmentModel = attachment.get(0);

        String lowerUrl = attachmentModel.url.toLowerCase();

        getContext().startActivity(ImageViewActivity.getIntentToMe(getContext(), attachmentModel));
    }

    private void openWithFile() {
        ArrayList<AttachmentModel> attachment = chatModel.attachment;
        if (attachment == null || attachment.size() <= 0)
            return;
        AttachmentModel attachmentModel = attachment.get(0);

        String url = attachmentModel.url;
        if(url.toLowerCase().startsWith("file://")) {
            String filePath = url.replace("file://","");
            ((BaseHeaderActivity) getContext()).openFile(filePath);
            return;
        }

        // Only the last path segment of the name is used. For example, "a/b/report.pdf" becomes
        // "report.pdf". When the name is missing, the last path segment of the url is used.
        String fileName = fileNameOf(attachmentModel.name);
        if (TextUtils.isEmpty(fileName)) {
            fileName = fileNameOf(url);
        }
        // The file name is appended straight after d.b(), so any separator has to come from d.b().
        String filePath = d.b() + fileName;

        if(!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                ((BaseHeaderActivity) getContext()).openFile(filePath);
            } else {
                url = url.replaceAll(" ", "%20");
                ((BaseHeaderActivity) getContext()).downloadFile(url, filePath);
            }
        }
    }

    /**
     * Returns null for null input; otherwise File.getName gives the text after the last separator.
     */
    private static String fileNameOf(String name) {
        if (name == null) {
            return null;
        }
        return new File(name).getName();
    }

    /**
     * Returns true for every view, which consumes the long press, so no normal click follows it.
     * The context must be a BaseActivity.
     */
    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.tv_content:
                d.a((BaseActivity) getContext(), chatModel.content);
                break;
        }
        return true;
    }
}
