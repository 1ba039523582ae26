/*
 * Receives Xiaomi push callbacks through the NetEase IM mixpush receiver base class and turns a
 * tapped notification into screen navigation. Arrival and pass-through callbacks only record the
 * latest content and one of topic, alias or user account in instance fields. Command callbacks
 * record registration id, alias, topic and accepted time window when the result code is 0. A
 * successful "register" in onCommandResult also asks MiPushClient to set the device id as alias. A
 * notification click hands its content to startToMainActivity, which reads a JSON object's "t"
 * type and "v" value, starts the main screen and then a detail screen.
 */
package com.fenrevex.george.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.DeviceInfo;
import com.fenrevex.george.presenter.MainActivity;
import com.fenrevex.george.presenter.account.AccountNewActivity;
import com.fenrevex.george.presenter.message.MessageCenterActivity;
import com.fenrevex.george.presenter.message.MessageDetailActivity;
import com.fenrevex.george.presenter.order.eo.EODetailActivity;
import com.fenrevex.george.presenter.order.ro.RODetailActivity;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MiPushReceiver extends MiPushMessageReceiver {

    // 消息内容
    private String mMessage;
    // 消息主题
    private String mTopic;
    // 消息别名
    private String mAlias;
    // 用户帐号
    private String mUserAccount;
    // 开始时间
    private String mStartTime;
    // 结束时间
    private String mEndTime;
    // 注册返回码
    private long mResultCode = -1;
    // 执行状态
    private String mReason;
    // regId
    private String mRegId;
    // command
    private String mCommand;


    /**
     * Stores the content, then only the first non-empty of topic, alias and user account, in that
     * order; the two fields not chosen keep whatever they held before.
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }


    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // A null message does nothing; otherwise only its content string is used for navigation.
        if (message != null) {
            String content = message.getContent();
            startToMainActivity(context, content);
        }
    }

    /**
     * Static, so it needs no receiver instance; null or empty content does nothing. Example:
     * {"t":2,"v":"E7"} starts MainActivity and then EODetailActivity with "E7".
     */
    public static void startToMainActivity(Context context, String content) {
        if (!TextUtils.isEmpty(content)) {
            Log.e("tester","MiPush >>> "+content);
            try {
                JSONObject jsonObject=new JSONObject(content);
                // optInt gives 0 when "t" is absent or not a number, which falls to the default
                // branch; optString gives "" when "v" is absent.
                int jsonType=jsonObject.optInt("t");
                String jsonValue=jsonObject.optString("v");
                switch (jsonType){
                    case 2://EO详情
                        // Each branch starts the main screen first and the detail screen second.
                        context.startActivity(MainActivity.getIntentToMe(context));
                        context.startActivity(EODetailActivity.getIntentToMe(context,jsonValue));
                        break;
                    case 3://RO详情
                        // The RO detail opens only when CommonUtils.isJson rejects the value;
                        // otherwise this type opens nothing at all.
                        if(!CommonUtils.isJson(jsonValue)){
                            context.startActivity(MainActivity.getIntentToMe(context));
                            context.startActivity(RODetailActivity.getIntentToMe(context,jsonValue));
                        }
                        break;
                    case 5://账户详情
                        context.startActivity(MainActivity.getIntentToMe(context));
                        context.startActivity(AccountNewActivity.getIntentToMe(context,jsonValue));
                        break;
                    case 7://消息详情
                        // Here the value is itself JSON; if it fails to parse or lacks
                        // "messageType" or "extraValue", a JSONException is thrown before either
                        // screen starts.
                        JSONObject subJson=new JSONObject(jsonValue);
                        String messageType=subJson.getString("messageType");
                        String extraValue=subJson.getString("extraValue");
                        context.startActivity(MainActivity.getIntentToMe(context));
                        context.startActivity(MessageDetailActivity.getIntentToMe(context,messageType,extraValue));
                        break;
                    default:
                        context.startActivity(MainActivity.getIntentToMe(context));
                        // A receiver's context is not an activity, so the intent needs NEW_TASK.
                        context.startActivity(MessageCenterActivity.getIntentToMe(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                }
            } catch (JSONException e) {
                // Parse failures are only printed; no screen is opened for that content.
                e.printStackTrace();
            }

        }
    }


    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }


    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // Missing arguments give null for cmdArg1 and cmdArg2 instead of an index error.
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // A result code of 0 means the command succeeded; any other code leaves every field
            // unchanged.
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
                // After registering, the device id from DeviceInfo is set as the push alias.
                MiPushClient.setAlias(context, DeviceInfo.getDeviceId(), null);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // accept-time carries two arguments, the start and end of the accepted window.
            if (message.getResultCode() == 0) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }

    }


    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
            }
        }
    }
}
