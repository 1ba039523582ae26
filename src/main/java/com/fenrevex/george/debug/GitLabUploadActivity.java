/*
 * Lets a tester file a bug with a screenshot to GitLab. onCreate reads the screenshot path from
 * the launching intent and previews it. Three rows open bottom menus to pick a developer, a tester
 * and a bug level; the developer and tester are saved through GitLab user storage and read back
 * for display. The level is kept only in a field. The header's right button checks the inputs,
 * then commit runs in the background: it uploads the file with the tester's token, appends the
 * returned markdown to the description and creates the issue. A TokenEvent swaps in a new
 * screenshot path.
 */
package com.fenrevex.george.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.ImageLoader;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.common.event.BaseEvent;
import com.fenrevex.george.common.event.TokenEvent;
import com.fenrevex.george.data.http.ProgressCallBack;
import com.fenrevex.george.data.model.GitLabFileModel;
import com.fenrevex.george.data.model.GitLabServerModel;
import com.fenrevex.george.data.model.type.GitLabUser;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.util.commen.ToastUtil;
import com.fenrevex.george.util.custom.AsyncTaskNew;
import com.fenrevex.george.util.custom.UploaderForGitLab;

import java.io.File;
import java.util.ArrayList;

import wang.yuchao.android.library.view.dialog.custom.MenuDialog;

public class GitLabUploadActivity extends BaseHeaderActivity implements View.OnClickListener{

    private static final String TAG = "GitLabUploadActivity";

    public TextView tv_developer;
    public TextView tv_test;
    public TextView tv_bug;

    private ImageView iv_content;
    private EditText et_title;
    private EditText et_desc;

    /**
     * Selected bug level, one of TAGS; null until chooseBug runs, and onHeaderViewRightClick
     * refuses to submit while it is empty.
     */
    private String tag;

    /**
     * Screenshot path, first set from the "filePath" intent extra in onCreate and later replaced
     * by each TokenEvent.
     */
    private String filePath;

    /**
     * Menu items are built in this order, so the position the dialog reports indexes straight back
     * into this array.
     */
    private static final String TAGS[] = {"P0","P1","P2","P3"};

    /**
     * One menu item per level; a pick closes the dialog, shows the level on tv_bug and stores it
     * in tag, e.g. position 2 gives "P2".
     */
    private void chooseBug(){
        final MenuDialog menuDialog = new MenuDialog(this);
        ArrayList<MenuDialog.Menu> data = new ArrayList<>();
        for (int i = 0;i < TAGS.length;i++){
            MenuDialog.Menu menu = new MenuDialog.Menu();
            menu.text = TAGS[i];
            data.add(menu);
        }
        menuDialog.setMenu(data);
        menuDialog.setTitleText("请选择BUG级别");
        menuDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                menuDialog.cancel();
                tv_bug.setText("级别:" + TAGS[position]);
                tag = TAGS[position];
            }
        });
        menuDialog.setPosition(MenuDialog.Position.BOTTOM);
        menuDialog.show();
    }

    private void chooseDeveloper(){
        final MenuDialog menuDialog = new MenuDialog(this);
        ArrayList<MenuDialog.Menu> data = new ArrayList<>();
        // Held final so the click listener indexes the same list the menu was built from, keeping
        // position and developer aligned.
        final ArrayList<GitLabUser.Developer> developers = GitLabUser.createDevelopers();
        for (int i = 0;i < developers.size();i++){
            MenuDialog.Menu menu = new MenuDialog.Menu();
            menu.text = developers.get(i).name;
            data.add(menu);
        }
        menuDialog.setMenu(data);
        menuDialog.setTitleText("请选择开发人员");
        menuDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                menuDialog.cancel();
                GitLabUser.Developer developer = developers.get(position);
                // The choice is persisted and showDeveloper then reads it back through
                // GitLabUser.getDeveloper, so the label shows what was saved.
                developer.save();
                showDeveloper();
            }
        });
        menuDialog.setPosition(MenuDialog.Position.BOTTOM);
        menuDialog.show();
    }

    private void chooseTester(){
        final MenuDialog menuDialog = new MenuDialog(this);
        ArrayList<MenuDialog.Menu> data = new ArrayList<>();
        final ArrayList<GitLabUser.Tester> testers = GitLabUser.createTesters();
        for (int i = 0;i < testers.size();i++){
            MenuDialog.Menu menu = new MenuDialog.Menu();
            menu.text = testers.get(i).name;
            data.add(menu);
        }
        menuDialog.setMenu(data);
        menuDialog.setTitleText("请选择测试人员");
        menuDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                menuDialog.cancel();
                GitLabUser.Tester tester = testers.get(position);
                // Same save-then-reread pattern as the developer menu, so showTester displays the
                // persisted tester.
                tester.save();
                showTester();
            }
        });
        menuDialog.setPosition(MenuDialog.Position.BOTTOM);
        menuDialog.show();
    }

    /**
     * Runs two network calls off the main thread in a fixed order: upload the file, then create
     * the issue. The second call is made only when the first returns a non-empty response, and the
     * result is "success" only when the created issue reports a non-empty web_url; any other
     * outcome yields null.
     */
    private void commit(final String developerId,final String testToken,
                        final String title,final String desc,final String tag,final String filePath){
        showProgressDialog();
        setProgressDialogText("开始提交");

        new AsyncTaskNew<Void, String, String>(this) {
            @Override
            protected String doInBackground(Void... voids) {
                String response = UploaderForGitLab.uploadToGitLab(filePath, testToken, new ProgressCallBack() {
                    @Override
                    public void onProgress(long totalSize, long transferredSize) {
                        Log.e(TAG, "onProgress: " + totalSize + " >>> " + transferredSize);
                        // Each callback publishes a percentage string; when totalSize equals
                        // transferredSize a second "upload done" message follows it.
                        String progress = "文件上传" + CommonUtils.percent(totalSize, transferredSize);
                        publishProgress(progress);
                        if (totalSize == transferredSize) {
                            publishProgress("上传完成...");
                        }
                    }
                });

                Log.e(TAG, "response: " + response);

                if (!TextUtils.isEmpty(response)) {
                    GitLabFileModel fileModel = NullSerializingJsonUtils.fromJson(response, GitLabFileModel.class);
                    // append the uploaded screenshot's markdown to the issue description
                    String fullDesc = desc + "\n\n" + fileModel.markdown;
                    // The tester's token authenticates this call as well as the upload, while
                    // developerId, title and tag pass through unchanged.
                    String response2 = UploaderForGitLab.postToServer(developerId, testToken, title, fullDesc, tag);
                    Log.e(TAG, "response2: " + response2);
                    if (!TextUtils.isEmpty(response2)) {
                        GitLabServerModel serverModel = NullSerializingJsonUtils.fromJson(response2, GitLabServerModel.class);
                        if (!TextUtils.isEmpty(serverModel.web_url)) {
                            return "success";
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                // The dialog is closed before the outcome is shown; on failure the activity stays
                // open with its inputs intact, on success it finishes.
                cancelProgressDialog();
                super.onPostExecute(result);
                if (TextUtils.isEmpty(result)){
                    ToastUtil.show("提交失败");
                }else {
                    ToastUtil.show("提交成功");
                    finish();
                }
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                // Only the first published value is shown, so the dialog always displays the
                // latest single message.
                setProgressDialogText(values[0]);
            }
        }.execute();
    }

    /**
     * Builds an explicit intent carrying the screenshot path under "filePath", the same key
     * onCreate reads.
     */
    public static Intent getIntentToMe(final Context context, final String filePath){
        final Intent intent = new Intent();
        intent.setClass(context,GitLabUploadActivity.class);
        intent.putExtra("filePath",filePath);
        return intent;
    }

    private void showDeveloper(){
        final GitLabUser.Developer developer = GitLabUser.getDeveloper();
        tv_developer.setText(developer.name);
    }

    private void showTester(){
        final GitLabUser.Tester tester = GitLabUser.getTester();
        tv_test.setText(tester.name);
    }

    /**
     * Dispatches on the id of the three row containers that onCreate registers with this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.item_developer:{
                chooseDeveloper();
                break;
            }
            case R.id.item_test:{
                chooseTester();
                break;
            }
            case R.id.item_bug:{
                chooseBug();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_git_lab_upload);

        setHeaderView("上传至GitLab", true, true);
        setHeaderViewRightText("上传");

        tv_developer = (TextView) findViewById(R.id.tv_developer);
        final LinearLayout item_developer = (LinearLayout) findViewById(R.id.item_developer);

        tv_test = (TextView) findViewById(R.id.tv_test);
        final LinearLayout item_test = (LinearLayout) findViewById(R.id.item_test);

        tv_bug = (TextView) findViewById(R.id.tv_bug);
        final LinearLayout item_bug = (LinearLayout) findViewById(R.id.item_bug);

        iv_content = (ImageView) findViewById(R.id.iv_content);

        et_desc = (EditText) findViewById(R.id.et_desc);
        et_title = (EditText) findViewById(R.id.et_title);

        item_bug.setOnClickListener(this);
        item_developer.setOnClickListener(this);
        item_test.setOnClickListener(this);

        // Shows whatever developer and tester are already stored before any menu is opened.
        showDeveloper();
        showTester();

        filePath = getIntent().getStringExtra("filePath");
        setImageFilePath();

        iv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the preview opens the screenshot screen with the current path.
                startActivity(GitLabScreenshotActivity.getIntentToMe(GitLabUploadActivity.this,filePath));
            }
        });
    }

    /**
     * A TokenEvent's token field is taken as the new screenshot path and the preview reloads;
     * other events are handled only by the superclass.
     */
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof TokenEvent){
            filePath = ((TokenEvent) event).token;
            setImageFilePath();
        }
    }

    /**
     * Checks run in order (developer id, tester token, level, title) and the first failing one
     * shows a toast and returns. Spaces are stripped before the title check, so "  " becomes ""
     * and is rejected; the description may be empty.
     */
    @Override
    protected void onHeaderViewRightClick() {
        final String developerId = GitLabUser.getDeveloper().id;
        if (TextUtils.isEmpty(developerId)){
            ToastUtil.show("请选择开发人员");
            return;
        }

        final String testToken = GitLabUser.getTester().token;
        if (TextUtils.isEmpty(testToken)){
            ToastUtil.show("请选择测试人员");
            return;
        }

        if (TextUtils.isEmpty(tag)){
            ToastUtil.show("请选择 BUG 级别");
            return;
        }

        final String title = et_title.getText().toString();
        if (TextUtils.isEmpty(title.replaceAll(" ",""))){
            ToastUtil.show("标题不能为空");
            return;
        }

        final String desc = et_desc.getText().toString();

        commit(developerId,testToken,title,desc,tag,filePath);
    }

    /**
     * Wraps filePath in a File and loads it rounded into the preview; called from onCreate and on
     * each TokenEvent.
     */
    void setImageFilePath() {
        final File file = new File(filePath);
        ImageLoader.loadFileRounded(this, iv_content, file);
    }

}
