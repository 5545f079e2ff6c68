/*
 * Error-dialog button handler that closes the owning TestActivity when pressed.
 */
package com.pelrovan.score.app_live;

class FinishCallback implements errordialog.ButtonCallback {

    final TestActivity activity;

    FinishCallback(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick() {
        activity.finish();
    }
}
