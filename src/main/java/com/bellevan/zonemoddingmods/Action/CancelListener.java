/*
 * Callback that showCancelDialog runs after its Cancel button is tapped.
 */
package com.bellevan.zonemoddingmods.Action;

public interface CancelListener {
    void onCancel();
}
