package com.weldarex.e_card.view;

/**
 * Told by PasswordView when all six digits are in.
 */
public interface OnPasswordInputFinish {
    void inputFinish();
}
