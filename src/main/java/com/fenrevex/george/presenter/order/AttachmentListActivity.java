/*
 * Shows each attachment passed in the launching intent as one tappable row, labelled with the file
 * name taken from the last segment of its URL. Tapping a row builds a local path from the
 * attachment directory and that name, then opens the file if it is already on disk and downloads
 * it to that path otherwise. getIntentToMe and onCreate share the "attachmentModels" extra key, so
 * the two have to stay in step.
 */
package com.fenrevex.george.presenter.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.AttachmentModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.commen.MenuItemView;

import java.io.File;
import java.util.ArrayList;

public class AttachmentListActivity extends BaseHeaderActivity {

    /**
     * Builds one row for an attachment; the click handler captures the model and the derived name,
     * so each row acts on its own file.
     */
    private MenuItemView createItemView(final AttachmentModel attachmentModel) {
        String url = attachmentModel.url;
        String fileName = attachmentModel.name;
        try {
            // Takes the text after the last slash, so "docs/report 1.pdf" becomes "report 1.pdf";
            // if this throws (for example on a null url), the model's own name is kept.
            fileName = url.substring(url.lastIndexOf("/") + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A final copy is needed because the anonymous click listener below reads the name.
        final String finalFileName = fileName;
        MenuItemView menuItemView = new MenuItemView(this);
        menuItemView.setLeftResource(-1);
        menuItemView.setTitleText(fileName);
        menuItemView.setRightTextNormal("");

        menuItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local file name keeps any spaces from the URL, so a file already downloaded
                // is found under the same name.
                String fileFullPath = CommonUtils.getAttachmentDir()
                        + finalFileName;
                if (!TextUtils.isEmpty(fileFullPath)) {
                    if (new File(fileFullPath).exists()) {
                        openFile(fileFullPath);
                    } else {
                        // Only the download URL has its spaces escaped, so "report 1.pdf" is
                        // requested as "report%201.pdf" while it is saved under the unescaped
                        // local path.
                        String downUrl = attachmentModel.url.replaceAll(" ", "%20");
                        downloadFile(downUrl, fileFullPath);
                    }
                }
            }
        });
        return menuItemView;
    }

    public static Intent getIntentToMe(Context context, ArrayList<AttachmentModel> attachmentModels) {
        Intent intent = new Intent(context, AttachmentListActivity.class);
        // An ArrayList goes in through the Serializable overload of putExtra, so the
        // AttachmentModel elements must be serializable.
        intent.putExtra("attachmentModels", attachmentModels);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment_list);
        setHeaderView("附件", true,false);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_attachment);
        // A missing extra gives null, which leaves the list empty instead of adding rows.
        ArrayList<AttachmentModel> allAttachmentModels = (ArrayList<AttachmentModel>) getIntent().getSerializableExtra("attachmentModels");
        if (allAttachmentModels != null) {
            for (int i = 0; i < allAttachmentModels.size(); i++) {
                AttachmentModel attachmentModel = allAttachmentModels.get(i);
                linearLayout.addView(createItemView(attachmentModel));
            }
        }
    }

}
