/*
 * Lets the user fill in the two parts of an appeal item that arrives through the intent. The first
 * part is an execution result with a link and screenshots; the second is a data-screenshot part
 * with screenshots and one input per record item. onCreate reads the model, initView binds the
 * views, and setUI shows only the sections whose flags are "1" and fills them from stored values.
 * save() writes the user's input back into the same model object when back or the header's left
 * button is pressed, then returns it to ROAppealActivity as the result. Image removals arrive as a
 * TwoStringEvent and go to the grid whose tag matches.
 */
package com.fenrevex.george.presenter.order.ro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.common.event.BaseEvent;
import com.fenrevex.george.common.event.TwoStringEvent;
import com.fenrevex.george.data.model.AppealModel;
import com.fenrevex.george.data.model.RecordDataItemModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.WebViewActivity;
import com.fenrevex.george.util.commen.ImageGridView;
import com.fenrevex.george.util.commen.MenuItemEditTextView;
import com.fenrevex.george.util.commen.ToastUtil;

import java.util.ArrayList;

/**
 * 申述执行结果数据截图
 */
public class ROAppealPlatformActivity extends BaseHeaderActivity {
    /**
     * Deserialized from the intent in onCreate. setUI reads it, and save writes the input back
     * into it before it is returned as the result.
     */
    private AppealModel.AppealContentModel contentModel;
    private LinearLayout ll_link_exec;
    private LinearLayout ll_image_exec;
    private LinearLayout ll_image_data;
    private LinearLayout ll_input_data;
    private LinearLayout ll_input_container_data;
    private EditText et_input_exec;
    private TextView tv_img_exec;
    private TextView tv_img_data;
    private ImageGridView image_grid_view_exec;
    private ImageGridView image_grid_view_data;
    /**
     * Set as the tags of the two image grids in setUI. onEvent compares the category of an
     * incoming event against them to pick the grid that loses an image.
     */
    private String imgExecTag = ROAppealPlatformActivity.class.getSimpleName() + "_exec_img";
    private String imgDataTag = ROAppealPlatformActivity.class.getSimpleName() + "_data_img";


    /**
     * The model travels as a Serializable extra under "contentModel", the same key onCreate reads
     * back.
     */
    public static Intent getIntentToMe(Context from, AppealModel.AppealContentModel model) {
        Intent intent = new Intent();
        intent.setClass(from, ROAppealPlatformActivity.class);
        intent.putExtra("contentModel", model);
        return intent;
    }

    private void initView() {
        ll_link_exec =  findViewById(R.id.ll_link_exec);
        ll_image_exec =  findViewById(R.id.ll_image_exec);
        ll_image_data =  findViewById(R.id.ll_image_data);
        ll_input_data =  findViewById(R.id.ll_input_data);
        ll_input_container_data =  findViewById(R.id.ll_input_container_data);
        et_input_exec =  findViewById(R.id.et_input_exec);
        tv_img_exec =  findViewById(R.id.tv_img_exec);
        tv_img_data =  findViewById(R.id.tv_img_data);
        image_grid_view_exec =  findViewById(R.id.image_grid_view_exec);
        image_grid_view_data =  findViewById(R.id.image_grid_view_data);
    }

    /**
     * Copies the screen state into contentModel and sends it back. Each image list is replaced by
     * a new list holding the grid's current URIs, so removed images do not remain. The activity
     * then finishes with result code ROAppealActivity.result_code_AppealPlatform, even when the
     * model is null.
     */
    private void save() {
        if(contentModel != null) {
            AppealModel.AppealContentExecModel exec_result_model = contentModel.execution_result;
            if (exec_result_model != null) {
                // The link is trimmed and written even when the link row was never shown. In that
                // case the field was never filled, so it stores an empty string.
                exec_result_model.link = et_input_exec.getText().toString().trim();
                exec_result_model.mUrls = new ArrayList<>();
                exec_result_model.mUrls.addAll(image_grid_view_exec.getAllImageUri());
            }
        }
        if(contentModel != null){
            AppealModel.AppealContentDataModel data_screenshot_model = contentModel.data_screenshot;
            if(data_screenshot_model != null){
                data_screenshot_model.mUrls = new ArrayList<>();
                data_screenshot_model.mUrls.addAll(image_grid_view_data.getAllImageUri());
                if(TextUtils.equals("1", data_screenshot_model.required) && contentModel.data_screenshot.record_items != null){
                    // Child i of the container is the view setUI built for record_items.get(i);
                    // setUI builds them only for a required section.
                    for (int i = 0; i < contentModel.data_screenshot.record_items.size(); i++) {
                        MenuItemEditTextView miev = (MenuItemEditTextView) ll_input_container_data.getChildAt(i);
                        contentModel.data_screenshot.record_items.get(i).value = miev.getTextString();
                    }
                }
            }
        }
        setResult(ROAppealActivity.result_code_AppealPlatform, ROAppealActivity.getResultIntentToMe(this, contentModel));
        finish();
    }

    /**
     * Back does not simply close the screen: it saves and returns the edited model, the same as
     * the header's left button.
     */
    @Override
    public void onBackPressed() {
        save();
    }

    /**
     * A row is made visible only when its flag equals "1". TextUtils.equals treats a null flag as
     * unequal, so a missing flag never shows its row.
     */
    private void setUI(final AppealModel.AppealContentModel contentModel){
        if(contentModel != null) {
            AppealModel.AppealContentExecModel exec_result_model = contentModel.execution_result;
            if (exec_result_model != null) {
                if (TextUtils.equals("1", exec_result_model.link_required)) ll_link_exec.setVisibility(View.VISIBLE);
                if (TextUtils.equals("1", exec_result_model.img_required)) ll_image_exec.setVisibility(View.VISIBLE);
                // A stored link is restored only into a link row that is shown, and only if the
                // link is non-empty.
                if (TextUtils.equals("1", exec_result_model.link_required)
                        && !TextUtils.isEmpty(exec_result_model.link)){
                    et_input_exec.setText(exec_result_model.link);
                }
                if (TextUtils.equals("1", exec_result_model.img_required)){
                    int maxImg = 0;
                    // A missing or non-numeric limit leaves maxImg at 0. For example, img_limit
                    // "3" gives 3 slots, but "" or "abc" gives 0 and takes the else branch below.
                    try { maxImg = Integer.parseInt(exec_result_model.img_limit); } catch (Exception ex){}
                    // When an example URL exists, the label opens it in WebViewActivity; otherwise
                    // the label is hidden.
                    if (!TextUtils.isEmpty(exec_result_model.example_url)) {
                        tv_img_exec.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(WebViewActivity.getIntentToMe(ROAppealPlatformActivity.this, "样例", contentModel.execution_result.example_url, false));
                            }
                        });
                    } else {
                        tv_img_exec.setVisibility(View.GONE);
                    }
                    // The grid gets its edit mode, limit, tag and stored images only when the
                    // limit is positive. Otherwise a parameter-error toast shows and the grid
                    // stays unconfigured, although its section is already visible.
                    if (maxImg > 0){
                        image_grid_view_exec.setViewMode(false);
                        image_grid_view_exec.setMaxSize(maxImg);
                        image_grid_view_exec.setTag(imgExecTag);
                        image_grid_view_exec.setImages(contentModel.execution_result.mUrls);
                    } else {
                        ToastUtil.show("参数错误");
                    }
                }
            }
        }
        if(contentModel != null) {
            AppealModel.AppealContentDataModel data_screenshot_model = contentModel.data_screenshot;
            if (data_screenshot_model != null) {
                if (TextUtils.equals("1", data_screenshot_model.required)) {
                    int maxUri = 0;
                    // Parsed the same way as img_limit. With 0 the screenshot grid stays hidden,
                    // but the record inputs below are still built.
                    try { maxUri = Integer.parseInt(contentModel.data_screenshot.limit); } catch (Exception ex){}
                    if (maxUri > 0){
                        ll_image_data.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(contentModel.data_screenshot.example_url)) {
                            tv_img_data.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(WebViewActivity.getIntentToMe(ROAppealPlatformActivity.this, "样例", contentModel.data_screenshot.example_url, false));
                                }
                            });
                        } else {
                            tv_img_data.setVisibility(View.GONE);
                        }

                        image_grid_view_data.setViewMode(false);
                        image_grid_view_data.setMaxSize(maxUri);
                        image_grid_view_data.setTag(imgDataTag);
                        image_grid_view_data.setImages(contentModel.data_screenshot.mUrls);
                    }
                    // 数据信息
                    ArrayList<RecordDataItemModel> record_items = contentModel.data_screenshot.record_items;
                    // One input row is added per record item, in list order; save() maps rows back
                    // to items by that position.
                    if(record_items!= null && record_items.size() > 0) {
                        ll_input_data.setVisibility(View.VISIBLE);
                        for (int i = 0; i < contentModel.data_screenshot.record_items.size(); i++) {
                            RecordDataItemModel item = contentModel.data_screenshot.record_items.get(i);
                            MenuItemEditTextView miev = MenuItemEditTextView.create(this, item.name, "", true);
                            // valid "1" gives a decimal input and "0" an integer input of at most
                            // 9 characters, since nine digits always fit in a Java int. Any other
                            // value keeps the default input type.
                            if (TextUtils.equals("1", item.valid)) {
                                miev.setInputTypeNumberDecimal(true);
                                miev.addDecimalWatcher();
                            }
                            if (TextUtils.equals("0", item.valid)) {
                                miev.setInputTypeNumber(true);
                                miev.setInputMaxLength(9);
                                miev.addIntegerWatcher();
                            }
                            if (!TextUtils.isEmpty(item.placeholder)) {
                                miev.setEditTextHint(item.placeholder);
                            }
                            // Earlier values are prefilled, so reopening the screen shows the
                            // previous input.
                            if(!TextUtils.isEmpty(item.value)){
                                miev.setEditText(item.value);
                            }
                            ll_input_container_data.addView(miev);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ro_appeal_platform);
        setHeaderView("已更正内容", true, false);
        // Must be read before setUI, which receives it as its argument.
        contentModel = (AppealModel.AppealContentModel) getIntent().getSerializableExtra("contentModel");
        initView();
        setUI(contentModel);
    }

    @Override
    protected void onHeaderViewLeftClick() {
        save();
    }

    /**
     * A TwoStringEvent carries the image URI in key and the grid tag in value. An empty tag, or
     * one that matches neither grid, is ignored.
     */
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if(event instanceof TwoStringEvent){
            TwoStringEvent tse = (TwoStringEvent) event;
            String category = tse.value;
            String uri = tse.key;
            if(!TextUtils.isEmpty(category)){
                if (TextUtils.equals(category, (String) image_grid_view_exec.getTag())) {
                    image_grid_view_exec.removeImage(uri);
                } else if(TextUtils.equals(category, (String) image_grid_view_data.getTag())){
                    image_grid_view_data.removeImage(uri);
                }
            }
        }
    }
}
