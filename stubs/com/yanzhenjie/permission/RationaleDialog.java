// Stand-in for AndPermission 1.1.x's RationaleDialog: an AlertDialog explaining the request, whose
// buttons resume or cancel the Rationale.
package com.yanzhenjie.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class RationaleDialog {
    private final AlertDialog.Builder builder;

    RationaleDialog(Context context, final Rationale rationale) {
        // The title, message and button texts are fixed Chinese strings here, where AndPermission
        // takes them from its string resources.
        builder = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("权限申请")
                .setMessage("我们需要以下权限才能正常使用，请授予。")
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rationale.resume();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rationale.cancel();
                    }
                });
    }

    public RationaleDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public RationaleDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public void show() {
        builder.show();
    }
}
