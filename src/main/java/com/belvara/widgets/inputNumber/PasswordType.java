package com.belvara.widgets.inputNumber;

/**
 * What a GridPasswordView accepts.
 */
public enum PasswordType {
    NUMBER, TEXT
}
