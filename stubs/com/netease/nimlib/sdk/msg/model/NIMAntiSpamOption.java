// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption (the app uses the type only).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class NIMAntiSpamOption implements Serializable {
}
