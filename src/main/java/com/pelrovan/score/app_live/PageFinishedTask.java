/*
 * A Runnable that closes the page-loading dialog held by a DetailsWebViewClient if it is still up.
 */
package com.pelrovan.score.app_live;

/**
 * Runs 3 s after the hidden page finished loading: the progress dialog does not stay up once the
 * page is done, whether or not a stream was found in it.
 */
class PageFinishedTask implements Runnable {

    final DetailsWebViewClient client;

    PageFinishedTask(DetailsWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        // The dialog may already be closed by Cancel or by the client, and then nothing is done.
        if (client.dialog.isShowing()) {
            client.dialog.dismiss();
        }
    }
}
