/*
 * Fetches the read-receipt details of a team message and returns them as LiveData. getMsgAckInfo
 * returns the LiveData at once, and the IM SDK's callback fills it later through postValue, which
 * works from any thread.
 */
package com.fenrevex.george.im;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.TeamMsgAckInfo;

public class AckModelRepository {
    /**
     * Each call starts a new request and returns a new LiveData, so results are not shared between
     * calls.
     */
    public LiveData<TeamMsgAckInfo> getMsgAckInfo(IMMessage msg) {
        MutableLiveData<TeamMsgAckInfo> teamMsgAckInfoLiveData = new MutableLiveData<>();
        NIMSDK.getTeamService()
                .fetchTeamMessageReceiptDetail(msg)
                .setCallback(new RequestCallback<TeamMsgAckInfo>() {
                    @Override
                    public void onSuccess(TeamMsgAckInfo param) {
                        teamMsgAckInfoLiveData.postValue(param);
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
        return teamMsgAckInfoLiveData;
    }
}
