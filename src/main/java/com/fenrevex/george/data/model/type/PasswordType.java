package com.fenrevex.george.data.model.type;

/**
 * What ModifyPasswordActivity does with the entered password.
 */
public enum PasswordType {
    RESET, VERIFY, MODIFY
}
