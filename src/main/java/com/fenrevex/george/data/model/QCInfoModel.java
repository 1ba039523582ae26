/*
 * Holds the quality-check and appeal data for one order as strings and string lists. Both display
 * checks read only qcStatus: showAppeal is true for "doing" or "final", and showResult for
 * "confirm" or "final", so a "final" status shows both.
 */
package com.fenrevex.george.data.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class QCInfoModel implements Serializable {

	public String qcStatusMsg = "";
    public String qcEndTimeMsg = "";
	public String qcStatus = "";
	public String qcStartTime = "";
	public String qcEndTime = "";
    public String appealReason = "";
    public String appealModifyLink = "";
    public ArrayList<String> appealModifyImgs;
    public AppealHopeModel appealHopePrice;
    public ArrayList<String> qcReason;
    public ArrayList<String> appealImgs;
    public String qcFinalPriceText = "";
    public String qcFinalPriceNumb = "";
    public String qcFinalMsg = "";
	
    /**
     * 是否显示处理异议
     *
     * @return
     */
    public boolean showAppeal() {
        return TextUtils.equals("doing", qcStatus) ||
                TextUtils.equals("final", qcStatus);
    }

    /**
     * 是否显示处理结果
     * @return
     */
    public boolean showResult() {
        return TextUtils.equals("confirm", qcStatus) ||
                TextUtils.equals("final", qcStatus);
    }


    /**
     * Non-static inner class, so each instance holds a reference to an enclosing QCInfoModel and
     * serializes it along with itself.
     */
    public class AppealHopeModel implements Serializable {

        public String id = "";
        public String text = "";
    }
}
