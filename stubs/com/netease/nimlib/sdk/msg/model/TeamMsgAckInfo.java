// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.model.TeamMsgAckInfo (the app uses the type only;
// the stand-in's messages never ask for receipts, so none is ever made).
package com.netease.nimlib.sdk.msg.model;

public class TeamMsgAckInfo {
}
