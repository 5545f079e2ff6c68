/*
 * Click handler that only dismisses the dialog it was built with and leaves the details screen as
 * it is.
 */
package com.pelrovan.score.app_live;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements android.view.View.OnClickListener {

    final DetailsCat cat;
    final Dialog dialog;

    DialogDismissListener(DetailsCat cat, Dialog dialog) {
        this.cat = cat;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
