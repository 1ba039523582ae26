package com.fenrevex.george.presenter.order.ro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.presenter.BaseHeaderActivity;

public class RORemarkActivity extends BaseHeaderActivity {

    private String title;
    private String content;

    public static void startRemarkActivity(Context context, String title, String content)  {

        Intent intent = new Intent(context, RORemarkActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    TextView navTitle;
    TextView navCenter;
    TextView navRight;
    ImageView backButton;
    TextView remarkContent;
    void initView() {
        navTitle = (TextView)findViewById(R.id.nav_body_title);
        navCenter = (TextView)findViewById(R.id.nav_body_center);
        navRight = (TextView)findViewById(R.id.nav_body_right);
        backButton = (ImageView)findViewById(R.id.nav_body_left_image);
        navRight.setVisibility(View.GONE);
        navTitle.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RORemarkActivity.this.finish();
            }
        });
        navCenter.setText(title);
        remarkContent = (TextView)findViewById(R.id.tv_content);
        remarkContent.setText(content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_ro_remark);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        initView();
    }
}
