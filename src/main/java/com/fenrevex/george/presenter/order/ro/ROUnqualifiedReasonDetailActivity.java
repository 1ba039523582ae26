/*
 * Displays one ReasonModel as an HTML page in a WebView. startUnqualifiedReasonDetailActivity
 * packs the model as a serializable extra under "reasonModel", the same key onCreate reads it back
 * from. initView then sets up the custom header and back button, and calls refresh. refresh
 * renders the model's two reason lists between the fixed head and tail strings.
 */
package com.fenrevex.george.presenter.order.ro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.ReasonModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;

import java.util.ArrayList;

public class ROUnqualifiedReasonDetailActivity extends BaseHeaderActivity {
    /**
     * Fixed document head. refresh joins this head, the generated list markup and htmlWrapEnd into
     * one page string.
     */
    final String htmlWrapHead = "<!DOCTYPE html>\n" +
            "<html>\n" +
            "    <head>\n" +
            "        <title></title>\n" +
            "        <meta charset=\"utf-8\" />\n" +
            "        <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n" +
            "        <meta name=\"created\" content=\"2018-05-09T09:01:11+0800\"/>\n" +
            "        <meta name=\"modified\" content=\"2018-05-09T09:02:44+0800\"/>\n" +
            "        <meta name=\"tags\" content=\"\"/>\n" +
            "        <meta name=\"last device\" content=\"Sam的MacBook Pro\"/>\n" +
            "    </head>";

    final String htmlWrapEnd = "    </body>\n" +
            "</html>";
    ReasonModel reasonModel = null;

    /**
     * Adds a heading and an unordered list for each non-empty list, execution results first and
     * data screenshots second. A null or empty list adds nothing, so two empty lists give an empty
     * string. Example: execution reasons ["A", "B"] and no data reasons give the first heading
     * followed by <ul><li>A</li><li>B</li></ul>.
     */
    private String getHtmlFormatString(ArrayList<String> executionResultReasons, ArrayList<String> dataResultReasons){
        StringBuffer buf = new StringBuffer();
        if (executionResultReasons != null && executionResultReasons.size() > 0){
            buf.append("<h4>执行结果不合格</h4>");
            buf.append("<ul>");
            for (String reason : executionResultReasons
                    ) {
                buf.append("<li>");
                buf.append(reason);
                buf.append("</li>");
            }
            buf.append("</ul>");
        }

        if (dataResultReasons != null && dataResultReasons.size() > 0){
            buf.append("<h4>数据截图不合格</h4>");
            buf.append("<ul>");
            for (String reason : dataResultReasons
                    ) {
                buf.append("<li>");
                buf.append(reason);
                buf.append("</li>");
            }
            buf.append("</ul>");
        }

        return buf.toString();
    }

    WebView content;
    TextView navTitle, navCenter, navRight;
    ImageView backButton;

    public static void startUnqualifiedReasonDetailActivity(Context context, ReasonModel reasonModel){
        Intent intent = new Intent(context, ROUnqualifiedReasonDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("reasonModel", reasonModel);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }


    /**
     * Hides the title and right-hand header views, puts this screen's name in the centre view, and
     * makes the back icon finish the activity.
     */
    void initView(){
        navTitle = (TextView) findViewById(R.id.action_bar_title_textview);
        navCenter = (TextView) findViewById(R.id.action_navigation_textview);
        navRight = (TextView) findViewById(R.id.action_upload_account_button);
        backButton = (ImageView) findViewById(R.id.action_back_button);

        navRight.setVisibility(View.GONE);
        navTitle.setVisibility(View.GONE);
        navCenter.setText("不合格原因详情");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        content = (WebView) findViewById(R.id.webView);
        // An empty page is loaded first, so the WebView still has content when refresh returns
        // early for a null model.
        content.loadData("","text/html","utf-8");

        refresh();

    }

    void refresh(){
        if(reasonModel == null) return;

        // The whole page is passed inline as UTF-8 HTML, with an empty base URL and an empty
        // history URL.
        content.loadDataWithBaseURL("",htmlWrapHead + getHtmlFormatString(reasonModel.execution_result_reason, reasonModel.data_result_reason) + htmlWrapEnd, "text/html","utf-8","");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_reason_detail);
        // This must run before initView, because initView ends by calling refresh, which reads
        // reasonModel.
        reasonModel = (ReasonModel) this.getIntent().getExtras().get("reasonModel");

        initView();


    }

}
