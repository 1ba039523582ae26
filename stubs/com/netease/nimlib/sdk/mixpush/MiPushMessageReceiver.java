// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver, the base of the app's
// Xiaomi push receiver. The real one also hands IM pushes to the IM SDK; the stand-in IM sends none, so this is
// Xiaomi's PushMessageReceiver (the push stand-in in stubs/com/xiaomi) as it is.
package com.netease.nimlib.sdk.mixpush;

import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MiPushMessageReceiver extends PushMessageReceiver {
}
