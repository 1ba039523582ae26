/*
 * A base activity that the app's screens build on. It gathers storage and phone permissions on
 * creation, reacts to app-wide EventBus events, and can download files and install APKs. It
 * manages a single progress dialog plus the maintenance and upgrade alerts, and clears the user
 * session on logout or expiry. Each instance registers with EventBus and ActivityStack in onCreate
 * and leaves both in onDestroy. The isResume flag, set in onResume and cleared in onStop, decides
 * whether alerts are shown at once or only built.
 */
package com.fenrevex.george.presenter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.umeng.analytics.MobclickAgent;
import com.fenrevex.george.R;
import com.fenrevex.george.util.ActivityStack;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.DensityUtil;
import com.fenrevex.george.util.DeviceInfo;
import com.fenrevex.george.util.FileOpener;
import com.fenrevex.george.util.Logger2;
import com.fenrevex.george.common.event.BaseEvent;
import com.fenrevex.george.common.event.EOModelEvent;
import com.fenrevex.george.common.event.IncomeInfoEvent;
import com.fenrevex.george.common.event.MessageEvent;
import com.fenrevex.george.common.event.NoDataEvent;
import com.fenrevex.george.common.event.NoOpEvent;
import com.fenrevex.george.common.event.ROModelEvent;
import com.fenrevex.george.common.event.UpgradeModelEvent;
import com.fenrevex.george.data.http.FileDownloader;
import com.fenrevex.george.data.model.EOModel;
import com.fenrevex.george.data.model.MyIncomeBaseInfoModel;
import com.fenrevex.george.data.model.PaymentModel;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.data.model.StatisticModel;
import com.fenrevex.george.data.model.UpgradeModel;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.im.Preferences;
import com.fenrevex.george.db.SearchHistoryDao;
import com.fenrevex.george.util.commen.ToastUtil;
import com.fenrevex.george.util.commen.statusbar.StatusBarUtil2;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.yanzhenjie.permission.Request;
import com.yanzhenjie.permission.SettingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wang.yuchao.android.library.view.dialog.custom.NormalDialog;
import wang.yuchao.android.library.view.dialog.custom.ProgressDialog;
import wang.yuchao.android.library.view.dialog.custom.ToastDialog;

/**
 * Subclasses fill in the empty refresh hooks and onMenuPressed to receive event data and menu key
 * presses.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Holds at most one progress dialog, because each show method cancels the old one before
     * replacing it.
     */
    private ProgressDialog progressDialog;
    private Dialog maintenanceAlert;
    private Dialog upgradeAlert;
    private FileDownLoadLisener fileDownLoadLisener;
    /**
     * Static, so it is filled once by the first onCreate and then shared by every later instance.
     */
    private static String[] permissions;
    /**
     * Sent with the runtime permission request and with the settings dialog, so replies from both
     * land in checkPermissionResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 123;
    private boolean isResume = false;

    /**
     * If every listed permission is already granted, this goes straight to the final check.
     * Otherwise it asks the user.
     */
    private void applyPermissions() {
        if (AndPermission.hasPermission(this, Arrays.asList(permissions))) {
            checkPermissionResult(PERMISSION_REQUEST_CODE);
        } else {
            requestPermissionsFromUser();
        }
    }

    private void requestPermissionsFromUser() {
        Request permissionRequest = AndPermission.with(this);

        permissionRequest.requestCode(PERMISSION_REQUEST_CODE);
        permissionRequest.permission(permissions);

        // The rationale dialog only appears for this class's own request code.
        permissionRequest.rationale(new RationaleListener() {
            @Override
            public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                Log.e("dev", "showRequestPermissionRationale");
                if (requestCode == PERMISSION_REQUEST_CODE) {
                    AndPermission.rationaleDialog(BaseActivity.this, rationale).show();
                }
            }
        });
        // Success and failure both go to checkPermissionResult, which checks the whole list again
        // rather than trusting the callback's partial list.
        permissionRequest.callback(new PermissionListener() {
            @Override
            public void onFailed(int requestCode, @NonNull List<String> permissions) {
                Log.e("dev", "onFailed");
                checkPermissionResult(requestCode);
            }

            @Override
            public void onSucceed(int requestCode, @NonNull List<String> permissions) {
                Log.e("dev", "onSucceed");
                checkPermissionResult(requestCode);
            }
        });
        permissionRequest.start();
    }

    /**
     * If any permission is still missing, this opens the system settings prompt with the same
     * request code. onActivityResult then calls back here, so the prompt keeps coming back until
     * all are granted.
     */
    private void checkPermissionResult(int requestCode) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (AndPermission.hasPermission(this, permissions)) {
                Log.e("dev", "success");
            } else {
                SettingDialog settingDialog = AndPermission.defaultSettingDialog(this, PERMISSION_REQUEST_CODE);
                settingDialog.setTitle("申请手机权限");
                settingDialog.setMessage("为了您可以更好的操作应用，需要您手动设置一些权限。\n1.手机存储权限\n2.手机电话权限\n3.手机信息相关权限(手机号码、IMEI、IMSI)");
                settingDialog.show();
            }
        }
    }

    /**
     * Targets API 24 and above need a content URI from FileProvider with read access granted. A
     * raw file URI is only used below that level.
     */
    private void installAPK(Context context, File file) {
        Intent intent = new Intent();
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            // 7.0以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // 参数二 AndroidManifest.xml 中的 Authorities
            Uri pkUri = FileProvider.getUriForFile(context, "com.fenrevex.george.fileProvider", file);
            intent.setDataAndType(pkUri, "application/vnd.android.package-archive");
        } else {
            // setFlags replaces the flags, so each branch sets exactly one flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
    }

    private ProgressDialog createProgressDialog() {
        ProgressDialog result = new ProgressDialog(this);
        result.setCanBeCanceled(true);
        result.setCanceledOnTouchOutside(false);
        return result;
    }

    private ProgressDialog createProgressDialogCanNotBeCanceled() {
        ProgressDialog result = new ProgressDialog(this);
        result.setCanBeCanceled(false);
        result.setCanceledOnTouchOutside(false);
        return result;
    }

    /**
     * The alert is the screen width less 94dp, 47dp for each side. For example, if dpToPx gives
     * 282 on a 1080px-wide screen, the alert is 798px wide. A zero or negative result falls back
     * to MATCH_PARENT.
     */
    private int getRealAlertWidth() {
        int screenWidth = DeviceInfo.getScreenSize().x;
        int diffWidth = DensityUtil.dpToPx(this, 47 * 2.0f);
        int result = screenWidth - diffWidth;

        if (result <= 0) {
            result = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return result;
    }

    /**
     * An alert that the user cannot cancel, from a layout whose texts and buttons show once set.
     */
    private Dialog createAlert(int layoutId) {
        Dialog dialog = new Dialog(this, R.style.FullScreenDialog);
        dialog.setContentView(layoutId);
        dialog.setCancelable(false);
        // getWindow is called after setContentView, and the width comes from getRealAlertWidth
        // while the height wraps the content.
        dialog.getWindow().setLayout(getRealAlertWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Returns the view so callers can attach a click listener in the same line. The id must exist
     * in the dialog's layout, or the cast result is null and setText fails.
     */
    private TextView setAlertText(Dialog dialog, int viewId, String text) {
        TextView textView = (TextView) dialog.findViewById(viewId);
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
        return textView;
    }

    /**
     * A new alert is built only when none is on screen. If one is already showing, it is kept and
     * the new content is dropped.
     */
    private synchronized void showMaintenanceDialog(String content) {
        if (maintenanceAlert == null || !maintenanceAlert.isShowing()) {
            StringBuffer contentString = new StringBuffer();
            contentString.append("- " + content);

            maintenanceAlert = createAlert(R.layout.dialog_alert);
            setAlertText(maintenanceAlert, R.id.title, "维护公告");
            setAlertText(maintenanceAlert, R.id.tvContent, contentString.toString());
            // Exit closes the alert and then finishes every activity in the ActivityStack.
            setAlertText(maintenanceAlert, R.id.tvButtonRight, "退出").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    maintenanceAlert.dismiss();
                    quitApp();
                }
            });
        }
        // While the screen is stopped, the alert is built but not shown. A later event that finds
        // it not showing builds a fresh one.
        if (isResume()) {
            maintenanceAlert.show();
        }
    }

    /**
     * Like showMaintenanceDialog, this rebuilds only when no upgrade alert is showing and shows it
     * only while resumed. releaseNotes must be non-null.
     */
    private synchronized void showUpgradeDialog(UpgradeModel upgradeModel) {
        if (upgradeAlert == null || !upgradeAlert.isShowing()) {
            StringBuffer contentString = new StringBuffer();
            int itemCount = upgradeModel.releaseNotes.size();
            // Each note gets a dash, and newlines go only between notes. ["a","b"] becomes "- a\n-
            // b", and an empty list gives an empty body.
            for (int i = 0; i < itemCount; i++) {
                contentString.append("- ");
                contentString.append(upgradeModel.releaseNotes.get(i));
                if (i < itemCount - 1) {
                    contentString.append("\n");
                }
            }

            if (TextUtils.isEmpty(upgradeModel.title)) {
                upgradeModel.title = "";
            }

            // Only the exact string "1" selects the forced layout, whose single button has no
            // dismiss action.
            if (!TextUtils.isEmpty(upgradeModel.isForcedUpdate) && "1".equals(upgradeModel.isForcedUpdate)) {
                upgradeAlert = createAlert(R.layout.dialog_alert_only_left);
                setAlertText(upgradeAlert, R.id.tvTitle, upgradeModel.title);
                setAlertText(upgradeAlert, R.id.tvOnlyLeftContent, contentString.toString());
                setAlertText(upgradeAlert, R.id.tvOnlyLeftButton, "立即更新").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The alert stays up while the download runs, so a forced update cannot be
                        // skipped from here.
                        downloadFile(upgradeModel.apkFileHttpURL, CommonUtils.getRootDir() + "George.apk", true);
                    }
                });
            } else {
                upgradeAlert = createAlert(R.layout.dialog_alert);
                setAlertText(upgradeAlert, R.id.title, upgradeModel.title);
                setAlertText(upgradeAlert, R.id.tvContent, contentString.toString());
                // One listener serves both buttons and tells them apart by view id. The right
                // button closes the alert and starts the download, and the left one only closes
                // it.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.tvButtonRight) {
                            upgradeAlert.dismiss();
                            downloadFile(upgradeModel.apkFileHttpURL, CommonUtils.getRootDir() + "George.apk", true);
                        } else if (view.getId() == R.id.tvButtonLeft) {
                            upgradeAlert.dismiss();
                        }
                    }
                };
                setAlertText(upgradeAlert, R.id.tvButtonLeft, "我再想想").setOnClickListener(onClickListener);
                setAlertText(upgradeAlert, R.id.tvButtonRight, "立即更新").setOnClickListener(onClickListener);
            }
        }
        if (isResume()) {
            upgradeAlert.show();
        }
    }

    public void cancelProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * Everything is wiped except the previous username, which is written back into a fresh
     * UserModel and saved. The payment, statistics and income models and the search history are
     * cleared as well.
     */
    protected void clearUserInfo() {
        String lastUsername = UserModel.get().username;
        UserModel.clear();
        UserModel userModel = UserModel.get();
        userModel.username = lastUsername;
        userModel.save();

        PaymentModel.clear();
        StatisticModel.clear();
        MyIncomeBaseInfoModel.clear();

        new SearchHistoryDao(BaseActivity.this).clearAll();

        // Unlike the other two clearing methods, this one notifies subscribers that the data is
        // gone and then finishes this activity.
        EventBus.getDefault().post(new NoDataEvent());

        MiPushClient.clearNotification(this);
        IMLogout();
        finish();
    }

    /**
     * Same clearing as clearUserInfo, but it posts no NoDataEvent and leaves this activity open.
     */
    protected void clearUserInfoForMcn() {
        String lastUsername = UserModel.get().username;
        UserModel.clear();
        UserModel userModel = UserModel.get();
        userModel.username = lastUsername;
        userModel.save();

        PaymentModel.clear();
        StatisticModel.clear();
        MyIncomeBaseInfoModel.clear();

        new SearchHistoryDao(BaseActivity.this).clearAll();

        MiPushClient.clearNotification(this);
        IMLogout();
    }

    /**
     * Downloads of this kind are treated as ordinary files, which are opened on success rather
     * than installed.
     */
    public void downloadFile(String url, String localFilePath) {
        downloadFile(url, localFilePath, false);
    }

    /**
     * The callbacks drive a single progress dialog. The start callback replaces it, progress
     * updates its text, and the finish callback cancels it.
     */
    private void downloadFile(String url, final String filePath, final boolean isApk) {
        new FileDownloader(this) {
            @Override
            public void onStartUI() {
                showProgressDialog();
                setProgressDialogText("正在下载中...");
                // Cancelling the progress dialog stops this downloader's requests. The listener is
                // set after showProgressDialog so that a dialog exists to hold it.
                setProgressDialogCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelAllRequest();
                    }
                });
            }

            @Override
            public void onFinishUI() {
                super.onFinishUI();
                cancelProgressDialog();
            }

            @Override
            public void onSuccessUI() {
                if (isApk) {
                    installAPK(BaseActivity.this, new File(filePath));
                } else {
                    // The listener is told before openFile runs. A null listener is skipped.
                    if (BaseActivity.this.fileDownLoadLisener != null) {
                        fileDownLoadLisener.downloadSuccess();
                    }
                    openFile(filePath);
                }
            }

            @Override
            public void onFailureUI(String errorCode) {
                final NormalDialog errorDialog = new NormalDialog(BaseActivity.this);
                errorDialog.setContentText("下载失败！错误码：" + errorCode);
                errorDialog.setButtonRight("重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorDialog.cancel();
                        // Retry calls this method again with the same url, path and mode, so it
                        // starts a new downloader and a new progress dialog.
                        downloadFile(url, filePath, isApk);
                    }
                });
                errorDialog.setButtonLeft("去官网下载", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorDialog.cancel();
                        //利用Intent打开Web
                        Uri uri = Uri.parse("https://app.vendor.example/");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });
                errorDialog.setCanBeCanceled(true);
                errorDialog.setCanceledOnTouchOutside(false);
                errorDialog.show();
            }

            @Override
            public void onProgressUI(String downloadSize) {
                // %6s pads the size on the left to six characters, so "1.2MB" shows as " 1.2MB".
                // Longer text is not cut.
                setProgressDialogText(String.format("已下载%6s", downloadSize));
            }
        }.download(url, new File(filePath));
    }

    /**
     * The view must be attached to a window to have a token.
     */
    public void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void initListView(ListView listView) {
        CommonUtils.styleListView(this, listView);
    }

    /**
     * True from onResume until onStop, so it stays true while the screen is paused but still
     * visible.
     */
    public boolean isResume() {
        return isResume;
    }

    /**
     * Same clearing as clearUserInfoForMcn, followed by a start of MainActivity with its logout
     * intent.
     */
    protected void logoutToLogin() {
        String lastUsername = UserModel.get().username;
        UserModel.clear();
        UserModel userModel = UserModel.get();
        userModel.username = lastUsername;
        userModel.save();

        PaymentModel.clear();
        StatisticModel.clear();
        MyIncomeBaseInfoModel.clear();

        new SearchHistoryDao(BaseActivity.this).clearAll();

        MiPushClient.clearNotification(this);
        IMLogout();
        startActivity(MainActivity.getIntentToMeToLogout(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from the permission settings screen triggers a fresh check of the full list.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                checkPermissionResult(PERMISSION_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        Logger2.info("onAttachFragment");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger2.info("onAttachedToWindow");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger2.info("onConfigurationChanged");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies before any view is inflated.
        setTheme(R.style.APPTheme);
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // STORAGE is expanded, then the phone-state and call permissions are added. The result is
        // stored in the shared static array.
        if (permissions == null || permissions.length == 0) {
            List<String> permissionList = new ArrayList<>();
            permissionList.addAll(Arrays.asList(Permission.STORAGE));
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
            permissionList.add(Manifest.permission.CALL_PHONE);
            permissions = permissionList.toArray(new String[permissionList.size()]);
        }

        // The activity is pushed onto ActivityStack so that quitApp can finish it along with the
        // rest.
        ActivityStack.getInstance().push(this);
        applyPermissions();
        Logger2.info("onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Logger2.info("onDestroy");

        // Dialogs still showing are dismissed here so they do not outlive their activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (maintenanceAlert != null && maintenanceAlert.isShowing()) {
            maintenanceAlert.dismiss();
        }

        if (upgradeAlert != null && upgradeAlert.isShowing()) {
            upgradeAlert.dismiss();
        }
        ActivityStack.getInstance().remove(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger2.info("onDetachedFromWindow");
    }

    /**
     * Runs on the main thread. The type checks are separate ifs, not else-ifs, so each matching
     * branch runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        if (event instanceof IncomeInfoEvent) {
            IncomeInfoEvent mv = (IncomeInfoEvent) event;
            // The income, order and e-order hooks are called only when the payload is non-null.
            // Their default bodies do nothing.
            if (mv.incomeInfo != null) {
                refreshMyIncomeBaseInfo(mv.incomeInfo);
            }
        }
        if (event instanceof UpgradeModelEvent) {
            UpgradeModelEvent mv = (UpgradeModelEvent) event;
            showUpgradeDialog(mv.upgrade);
        }
        if (event instanceof MessageEvent) {
            MessageEvent mv = (MessageEvent) event;
            showMaintenanceDialog(mv.message);
        }
        // Once this screen is closing, a later expiry answer must not clear and reopen login again.
        if (event instanceof NoOpEvent && !isFinishing()) {
            ToastUtil.show("登录已经过期，请重新登录");
            clearUserInfo();
        }
        if (event instanceof ROModelEvent) {
            ROModelEvent roModelEvent = (ROModelEvent) event;
            if (roModelEvent.roModel != null) {
                refreshROrder(roModelEvent.roModel);
            }
        }
        if (event instanceof EOModelEvent) {
            EOModelEvent roModelEvent = (EOModelEvent) event;
            if (roModelEvent.eoModel != null) {
                refreshEOrder(roModelEvent.eoModel);
            }
        }
    }

    /**
     * Logs out of the IM service and overwrites the stored account and token with empty strings.
     */
    public void IMLogout() {
        NIMClient.getService(AuthService.class).logout();
        Preferences.saveUserAccount("");
        Preferences.saveUserToken("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu and back keys are both consumed here, returning true. Every other key goes to
        // the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                onMenuPressed();
                return true;
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    protected void onMenuPressed() {
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger2.info("onLowMemory");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger2.info("onNewIntent");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger2.info("onPause");
        // The analytics session is paired here with the onResume call.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger2.info("onRestart");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger2.info("onRestoreInstanceState null -> " + (savedInstanceState == null));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set after super.onResume, so alert events that arrive afterwards are shown at once.
        isResume = true;
        Logger2.info("onResume");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger2.info("onSaveInstanceState null -> " + (outState == null));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger2.info("onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared only on stop, not on pause.
        isResume = false;
        Logger2.info("onStop");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger2.info("onTrimMemory");
    }

    /**
     * The file is opened only from the cancel listener, so it opens when this toast dialog is
     * cancelled, not when it is shown.
     */
    public void openFile(final String filePath) {
        ToastDialog toastDialog = new ToastDialog(this);
        toastDialog.setTitleText("正在打开...");
        toastDialog.setContentText("文件保存路径：" + filePath);
        toastDialog.setCanBeCanceled(true);
        toastDialog.setCanBeCanceledTouchOutSide(true);
        // The toast's display duration, passed as 3000.
        toastDialog.setDuration(3000);
        toastDialog.setOnCanceledListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                FileOpener.open(new File(filePath), BaseActivity.this);
            }
        });
        toastDialog.show();
    }

    protected void quitApp() {
        ActivityStack.getInstance().finishAll();
    }

    @Override
    public void recreate() {
        super.recreate();
        Logger2.info("recreate");
    }

    /**
     * The default hooks are empty, and subclasses override them to receive data from onEvent.
     */
    protected void refreshMyIncomeBaseInfo(MyIncomeBaseInfoModel incomeBaseInfo) {
    }

    protected void refreshROrder(ROModel roModel) {
    }

    protected void refreshEOrder(EOModel eoModel) {
    }

    public void setFileDownLoadLisener(FileDownLoadLisener listener) {
        this.fileDownLoadLisener = listener;
    }

    /**
     * Does nothing until a progress dialog exists, so call it after one of the show methods.
     */
    public void setProgressDialogCancelListener(DialogInterface.OnCancelListener cancelListener) {
        if (progressDialog != null) {
            progressDialog.setOnCanceledListener(cancelListener);
        }
    }

    /**
     * Also a no-op without a current progress dialog.
     */
    public void setProgressDialogText(String msg) {
        if (progressDialog != null) {
            progressDialog.setProgressText(msg);
        }
    }

    /**
     * 设置app系统栏颜色
     */
    protected void setStatusBar() {
        StatusBarUtil2.setStatusBarColor(
                this, getResources().getColor(wang.yuchao.android.library.view.dialog.R.color.blue), 0); // 0 不带透明度
    }

    public void showInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, for example through
        // hideInput.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public void showProgressDialog() {
        // Any earlier progress dialog is cancelled first, so the field never loses track of one
        // that is still showing.
        cancelProgressDialog();
        progressDialog = createProgressDialog();
        progressDialog.setProgressText("正在加载中...");
        progressDialog.show();
    }

    /**
     * Same as showProgressDialog, except the user cannot cancel the dialog, so no cancel listener
     * will fire.
     */
    public void showProgressDialogCanNotBeCanceled() {
        cancelProgressDialog();
        progressDialog = createProgressDialogCanNotBeCanceled();
        progressDialog.setProgressText("正在加载中...");
        progressDialog.show();
    }

    /**
     * downloadSuccess is called only for non-APK downloads, just before the file is opened.
     */
    public interface FileDownLoadLisener {
        void downloadSuccess();
    }
}
