// Stand-in for the dialog library that the app was built with, which no registry here serves:
// a small dialog with a coloured header holding a tinted icon, a title, a message and a coloured
// button that runs its callback and closes the dialog; a second, plain button is optional.
package errordialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ErrorDialog {
    private final Context context;
    private final Dialog dialog;
    private final LinearLayout header;
    private final ImageView icon;
    private final TextView title;
    private final TextView message;
    private final Button button;
    private final LinearLayout buttons;

    public ErrorDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, 24, 0, 24);
        icon = new ImageView(context);
        header.addView(icon);
        root.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        title = new TextView(context);
        title.setTextSize(20);
        title.setTextColor(Color.BLACK);
        title.setPadding(24, 24, 24, 8);
        root.addView(title);
        message = new TextView(context);
        message.setTextColor(0xFF333333);
        message.setGravity(Gravity.CENTER);
        message.setPadding(24, 8, 24, 24);
        root.addView(message);
        buttons = new LinearLayout(context);
        buttons.setPadding(0, 0, 0, 24);
        button = new Button(context);
        buttons.addView(button);
        root.addView(buttons);
        dialog.setContentView(root);
    }

    public ErrorDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public ErrorDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    public ErrorDialog setHeaderColor(int colorRes) {
        header.setBackgroundColor(context.getResources().getColor(colorRes));
        return this;
    }

    public ErrorDialog setIcon(int drawableRes, int tintColorRes) {
        icon.setImageResource(drawableRes);
        icon.setColorFilter(context.getResources().getColor(tintColorRes), PorterDuff.Mode.SRC_IN);
        return this;
    }

    public ErrorDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    public void setButtonBackgroundColor(int colorRes) {
        button.setBackgroundColor(context.getResources().getColor(colorRes));
    }

    public void setButtonTextColor(int colorRes) {
        button.setTextColor(context.getResources().getColor(colorRes));
    }

    public void setButtonClick(ButtonCallback callback) {
        button.setOnClickListener(new CallbackClick(callback));
    }

    public void setSecondButton(String text, ButtonCallback callback) {
        Button second = new Button(context);
        second.setText(text);
        second.setOnClickListener(new CallbackClick(callback));
        buttons.addView(second);
    }

    public void show() {
        dialog.show();
    }

    private class CallbackClick implements View.OnClickListener {
        private final ButtonCallback callback;

        CallbackClick(ButtonCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            callback.onButtonClick();
            dialog.dismiss();
        }
    }
}
