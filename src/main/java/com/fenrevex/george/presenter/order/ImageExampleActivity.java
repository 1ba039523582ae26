/*
 * Shows a list of titled legend images from the shared CommonModel, using arrLegendForWeiQ or
 * arrLegendForExeResultSina depending on the type put in the Intent. onCreate fills the list at
 * once from the cached CommonModel.get() and then calls AccountSync.loadCommonInfo(). When a
 * CommonModelEvent arrives, onEvent refills the list from the new model. Each row is a MyView
 * built by MyAdapter, which inflates item_image_example and loads its image rounded.
 */
package com.fenrevex.george.presenter.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.util.ImageLoader;
import com.fenrevex.george.common.event.AccountSync;
import com.fenrevex.george.common.event.BaseEvent;
import com.fenrevex.george.common.event.CommonModelEvent;
import com.fenrevex.george.data.model.CommonModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;

import wang.yuchao.android.library.view.pullview.adapter.BaseListViewAdapter;
import wang.yuchao.android.library.view.pullview.adapter.BaseViewHolder;

/*
* 需要参数：
* 显示样式（微博／执行结果）
* */
public class ImageExampleActivity extends BaseHeaderActivity {

    //type：执行结果／微博
    private static final int TYPE_WEI = 1;
    private static final int TYPE_EXE_RESULT = 2;

    private ListView listView;
    private MyAdapter adapter;
    private int type;

    /**
     * Private, so callers can choose the type only through the two named factory methods below.
     */
    private static Intent getIntentToMe(Context context, int type) {
        Intent intent = new Intent();
        intent.setClass(context, ImageExampleActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    public static Intent getIntentToMeFromROAcceptWei(Context context) {
        return getIntentToMe(context, TYPE_WEI);
    }

    public static Intent getIntentToMeFromExeResult(Context context) {
        return getIntentToMe(context, TYPE_EXE_RESULT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_example);
        setHeaderView("图例", true, false);
        listView = (ListView) findViewById(R.id.listView);
        this.initListView(listView);
        adapter = new MyAdapter(this);
        listView.setAdapter(adapter);
        // A missing extra gives 0, which matches neither type, so initView then leaves the list
        // empty.
        type = getIntent().getIntExtra("type", 0);
        // The adapter must exist before this call, because initView writes into it.
        initView(CommonModel.get());
        AccountSync.loadCommonInfo();
    }

    @Override
    public void onEvent(BaseEvent baseEvent) {
        super.onEvent(baseEvent);
        if (baseEvent instanceof CommonModelEvent) {
            initView(((CommonModelEvent) baseEvent).commonModel);
        }
    }

    private void initView(CommonModel commonModel) {
        // A null model leaves the current rows as they are.
        if (commonModel == null) return;
        switch (type) {
            case TYPE_WEI:
                adapter.updateAll(commonModel.arrLegendForWeiQ);
                break;
            case TYPE_EXE_RESULT:
                adapter.updateAll(commonModel.arrLegendForExeResultSina);
                break;
        }
    }

    private class MyAdapter extends BaseListViewAdapter<CommonModel.LegendModel, BaseViewHolder> {

        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        protected View initView(ViewGroup viewGroup, int position, CommonModel.LegendModel legendModel) {
            return new MyView(context);
        }

        @Override
        protected BaseViewHolder initViewHolder(View convertView, int postion, CommonModel.LegendModel legendModel) {
            return new BaseViewHolder(convertView, postion, legendModel);
        }

        @Override
        protected View showItemView(View view, int i, BaseViewHolder baseViewHolder, CommonModel.LegendModel legendModel) {
            ((MyView) view).updateView(legendModel);
            return view;
        }
    }

    private class MyView extends LinearLayout {

        private View rootView;
        private TextView tv_title;
        private ImageView iv_content;

        public MyView(Context context) {
            this(context, null);
        }

        public MyView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // With attachToRoot true, inflate returns this view itself, so rootView is this MyView
            // holding the inflated layout.
            rootView = LayoutInflater.from(context).inflate(R.layout.item_image_example, this, true);
            tv_title = (TextView) rootView.findViewById(R.id.tv_title);
            iv_content = (ImageView) rootView.findViewById(R.id.iv_content);
        }

        public void updateView(CommonModel.LegendModel legendModel) {
            tv_title.setText(legendModel.title);
            // Loads the image using the enclosing activity as the context.
            ImageLoader.loadUrlRounded(ImageExampleActivity.this, iv_content, legendModel.url);
        }
    }
}
