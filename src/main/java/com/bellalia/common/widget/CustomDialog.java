package com.bellalia.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bellalia.common.widget.dialog.DialogViews;

/**
 * A message with one positive button, made by its Builder. The button calls
 * CustomClickEvent.onClick and then dismisses the dialog; backing out of the dialog calls
 * CustomClickEvent.onDismiss. The view is built in code.
 */
public class CustomDialog extends Dialog {

    public interface CustomClickEvent {
        void onClick(CustomDialog dialog);

        void onDismiss(CustomDialog dialog);
    }

    private CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private final CustomClickEvent event;
        private String message;
        private String positive;

        public Builder(Context context, CustomClickEvent event) {
            this.context = context;
            this.event = event;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositive(String positive) {
            this.positive = positive;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            LinearLayout root = DialogViews.newRoot(context);
            DialogViews.addMessage(root, message);

            Button positiveButton = new Button(context);
            positiveButton.setText(TextUtils.isEmpty(positive) ? "确定" : positive);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (event != null) {
                        event.onClick(dialog);
                    }
                    dialog.dismiss();
                }
            });
            DialogViews.addFullWidth(root, positiveButton);

            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(false);
            // The cancel listener, not the dismiss listener, so a caller may still set its own
            // OnDismissListener on the returned dialog.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (event != null) {
                        event.onDismiss(dialog);
                    }
                }
            });
            return dialog;
        }
    }
}
