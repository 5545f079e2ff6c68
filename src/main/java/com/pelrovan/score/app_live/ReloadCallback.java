/*
 * Error-dialog button handler that asks the owning TestActivity to reload when pressed.
 */
package com.pelrovan.score.app_live;

class ReloadCallback implements errordialog.ButtonCallback {

    final TestActivity activity;

    ReloadCallback(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick() {

        activity.reload();
    }
}
