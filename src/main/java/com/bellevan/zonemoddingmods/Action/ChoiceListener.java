/*
 * Two-button callback that the dialog helpers in DialogUtils call with the user's choice.
 */
package com.bellevan.zonemoddingmods.Action;

public interface ChoiceListener {
    void onPositive();

    void onNegative();
}
