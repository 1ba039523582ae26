/*
 * Edit form for one platform's execution proof. initView stores the models, uses
 * ExecuteImageModel.type to decide whether the link input, the screenshot grid or both stay shown,
 * and then pre-fills them. isValid and the getters read back whichever section remains visible, so
 * they depend on initView having run first. The grid's image limit comes from the model's count
 * string, and isValid reuses it for the upload check.
 */
package com.fenrevex.george.presenter.order.ro.commen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.presenter.WebViewActivity;
import com.fenrevex.george.util.commen.ImageGridView;
import com.fenrevex.george.util.commen.ToastUtil;

import java.util.ArrayList;

public class ROExecuteImageView extends LinearLayout {
    public View rootView;
    private ROModel roModel;
    private ROModel.ExecuteImageModel imageModel;

    public TextView tv_platform_name;
    public EditText et_input;
    public TextView tv_img;
    public ImageGridView image_grid_view;
    public LinearLayout ll_image;
    private LinearLayout ll_link;

    /**
     * Stays at 1 when count cannot be parsed, or keeps the value from an earlier initView call.
     */
    private int maxSize = 1;

    public ROExecuteImageView(Context context) {
        this(context, null);
    }

    public ROExecuteImageView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        rootView = LayoutInflater.from(context).inflate(R.layout.view_ro_execute_image, this, true);
        tv_platform_name = rootView.findViewById(R.id.tv_platform_name);
        et_input = rootView.findViewById(R.id.et_input);
        tv_img = rootView.findViewById(R.id.tv_img);
        image_grid_view = rootView.findViewById(R.id.image_grid_view);
        ll_image = rootView.findViewById(R.id.ll_image);
        ll_link = rootView.findViewById(R.id.ll_link);
        
    }

    public void initView(ROModel roModel, ROModel.ExecuteImageModel imageModel) {
        final Context context = getContext();

        this.roModel = roModel;
        this.imageModel = imageModel;

        tv_platform_name.setText(imageModel.name);

        String type = this.imageModel.type;
        // "1" hides the image section and "2" hides the link section. Any other type leaves both
        // sections as the layout shows them.
        if (TextUtils.equals("1", type)) {
            ll_image.setVisibility(GONE);
        } else if (TextUtils.equals("2", type)) {
            ll_link.setVisibility(GONE);
        }

        // The visibility checks below read back the choice made just above, so a hidden section is
        // neither filled nor validated.
        if (ll_link.getVisibility() == View.VISIBLE) {
            final String executionLink = this.imageModel.link;
            if (!TextUtils.isEmpty(executionLink)) {
                // Only a non-empty stored link overwrites the input; otherwise the field is left
                // as it is.
                et_input.setText(executionLink);
            }
        }

        if (ll_image.getVisibility() == View.VISIBLE) {
            final String example_url = imageModel.example_url;
            if (TextUtils.isEmpty(example_url)) {
                tv_img.setVisibility(GONE);
            } else {
                tv_img.setVisibility(VISIBLE);
                tv_img.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the example url from the field at tap time rather than from the
                        // local copy, so a later initView with another model changes the target.
                        context.startActivity(WebViewActivity.getIntentToMe(context, "样例", ROExecuteImageView.this.imageModel.example_url, false));
                    }
                });
            }

            // Example: count "3" gives maxSize 3. A null or non-numeric count throws, the
            // exception is printed, and maxSize stays unchanged.
            try {
                maxSize = Integer.parseInt(this.imageModel.count);
            } catch (Exception e) {
                e.printStackTrace();
            }
            image_grid_view.setViewMode(false);
            image_grid_view.setMaxSize(maxSize);
            image_grid_view.setTag(this.imageModel.name);
            image_grid_view.setImages(this.imageModel.getImageUrls());
        }
    }

    public ROModel.ExecuteImageModel getImageModel(){
        return imageModel;
    }

    /**
     * Checks the link first, then the images, and stops at the first failure with one toast
     * prefixed by the platform name. Needs initView first, because imageModel is null before then.
     */
    public boolean isValid() {
        final String name = imageModel.name;
        String prefix = "【" + name + "】平台：";
        if (ll_link.getVisibility() == View.VISIBLE) {
            String text = getLink();
            if (TextUtils.isEmpty(text)) {
                ToastUtil.show(prefix + "请输入执行链接");
                return false;
            }
        }

        if (ll_image.getVisibility() == View.VISIBLE) {
            ArrayList<String> allImageUri = image_grid_view.getAllImageUri();
            if (allImageUri.isEmpty()) {
                ToastUtil.show(prefix + "请上传执行截图");
                return false;
            }
            // Example: with maxSize 2, three images fail with an at-most-2 message, while zero
            // images fail earlier as missing.
            if (allImageUri.size() > maxSize) {
                ToastUtil.show(prefix + "最多只能上传" + maxSize + "张执行截图");
                return false;
            }
        }

        return true;
    }

    public String getLink() {
        return et_input.getText().toString().trim();
    }

    public ArrayList<String> getImageLocalPath(){
        return image_grid_view.getAllImageUri();
    }

    public void removeUri(String uri){
        image_grid_view.removeImage(uri);
    }
}
