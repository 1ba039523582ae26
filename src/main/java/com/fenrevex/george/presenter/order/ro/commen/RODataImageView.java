/*
 * Upload row for one data-screenshot entry of an order. initView fills in the entry name and an
 * optional example link, caps an editable ImageGridView at the entry's count, and nests a
 * RODetailRecordView for the record fields. isValid requires between one and maxSize images and
 * then defers to the record view, showing a toast that names the entry when an image check fails.
 * isValid and getImageModel depend on initView having run first, because only initView sets
 * imageModel and recordView.
 */
package com.fenrevex.george.presenter.order.ro.commen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.presenter.WebViewActivity;
import com.fenrevex.george.util.commen.ImageGridView;
import com.fenrevex.george.util.commen.ToastUtil;

import java.util.ArrayList;

public class RODataImageView extends LinearLayout {

    public View rootView;
    private ROModel roModel;
    private ROModel.DataImageModel imageModel;

    public TextView tv_platform_name;
    public ImageGridView image_grid_view;
    public LinearLayout ll_container_record;
    public TextView tv_img;

    private RODetailRecordView recordView;

    /**
     * Upload limit. It keeps its previous value, which is 1 before the first initView, when count
     * does not parse.
     */
    private int maxSize = 1;

    public RODataImageView(Context context) {
        this(context, null);
    }

    public RODataImageView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        rootView = LayoutInflater.from(context).inflate(R.layout.item_data_image, this, true);
        tv_platform_name = (TextView) rootView.findViewById(R.id.tv_platform_name);
        image_grid_view = (ImageGridView) rootView.findViewById(R.id.image_grid_view);
        ll_container_record = (LinearLayout) rootView.findViewById(R.id.ll_container_record);
        tv_img = (TextView) rootView.findViewById(R.id.tv_img);
    }

    public ArrayList<String> getImageLocalPath() {
        return image_grid_view.getAllImageUri();
    }

    public void initView(ROModel roModel, ROModel.DataImageModel imageModel) {
        final Context context = getContext();
        this.roModel = roModel;
        this.imageModel = imageModel;
        tv_platform_name.setText(this.imageModel.name);
        if (TextUtils.isEmpty(imageModel.example_url)) {
            tv_img.setVisibility(GONE);
        } else {
            tv_img.setVisibility(VISIBLE);
            tv_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(WebViewActivity.getIntentToMe(context, "样例",
                            RODataImageView.this.imageModel.example_url, false));
                }
            });
        }
        try {
            // A count of "3" gives a limit of 3, while null or "abc" throws and is caught, so
            // maxSize stays unchanged.
            maxSize = Integer.parseInt(imageModel.count);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        image_grid_view.setViewMode(false);
        image_grid_view.setMaxSize(maxSize);
        image_grid_view.setTag(imageModel.name);
        image_grid_view.setImages(imageModel.getImageUrls());

        // Each initView call creates a new record view and appends it, so a second call adds
        // another one beside the first.
        recordView = new RODetailRecordView(context);
        recordView.setUI(roModel, imageModel, true);
        ll_container_record.addView(recordView);
    }

    public ROModel.DataImageModel getImageModel() {
        return imageModel;
    }

    public boolean isValid() {
        String prefixString = "【" + imageModel.name + "】平台：";
        ArrayList<String> allImageUri = image_grid_view.getAllImageUri();
        // The empty check comes first, so a grid with no images reports "upload screenshots"
        // rather than a count error.
        if (allImageUri.isEmpty()) {
            ToastUtil.show(prefixString + "请上传数据截图");
            return false;
        } else if (allImageUri.size() > maxSize) {
            ToastUtil.show(prefixString + "最多只能上传" + maxSize + "张执行截图");
            return false;
        }
        // Image checks pass before the record view is consulted, so its own messages only show
        // once the images are acceptable.
        if (!recordView.isValid()) {
            return false;
        }
        return true;
    }

    /**
     * Delegates to the grid; the record view is not touched.
     */
    public void removeUri(String uri) {
        image_grid_view.removeImage(uri);
    }
}
