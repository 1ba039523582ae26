/*
 * Serializable record pairing one platform with its reason lists for skipped execution and data
 * screenshots; it carries no logic.
 */
package com.fenrevex.george.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ReasonModel implements Serializable {

    public String weibo_type;                        //名家平台ID
    public String weibo_type_name;                        //名家平台类型名称
    public ArrayList<String> execution_result_reason;            //执行截图不执行原因
    public ArrayList<String> data_result_reason;                //数据截图不执行原因
}
