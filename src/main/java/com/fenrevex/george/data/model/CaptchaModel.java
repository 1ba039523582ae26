/*
 * Serializable holder for one verification code string, identityCode.
 */
package com.fenrevex.george.data.model;

import java.io.Serializable;

/**
 * 验证码
 */

public class CaptchaModel implements Serializable {

    public String identityCode; // 验证码

}
