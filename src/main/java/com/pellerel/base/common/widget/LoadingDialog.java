/*
 * Modal loading dialog that shows a spinner with a message, then can switch to a success or
 * failure message and close itself after a delay. On dismiss it hands the stored result code and
 * status to an optional callback and clears the status. The views exist only after onCreate, so
 * the setters and show methods that touch them need the dialog to be created first.
 */
package com.pellerel.base.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellerel.base.R;
import com.pellerel.base.util.TextViewUtil;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingDialog extends Dialog implements DialogInterface.OnDismissListener {

    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILURE = 2;

    private ProgressWheel progressWheel;
    private TextView messageView;

    private DismissCallback dismissCallback;

    /**
     * Default text under the spinner; show() writes it back each time, replacing any result text
     * left from the last use.
     */
    private String message = null;
    private int duration = 0;
    /**
     * Passed unchanged to the callback and never reset, so it carries over between dismissals.
     */
    private int resultCode = 0;

    private LinearLayout.LayoutParams layoutParams;

    public LoadingDialog(Activity activity) {
        super(activity, R.style.LoadDialog);
        message = "正在加载...";
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.common_loading_layout, null);

        messageView = (TextView) view.findViewById(R.id.common_loading_msg);
        progressWheel = (ProgressWheel) view.findViewById(R.id.common_loading_probar);

        messageView.setText(message);
        TextViewUtil.applyStyle(messageView);

        setContentView(view, layoutParams);

        // Registers the dialog as its own dismiss listener, so the callback fires only for
        // dismissals after onCreate has run.
        setOnDismissListener(this);

    }

    /**
     * Stores the text so later show() calls keep it; it writes to messageView, so the dialog must
     * already be created.
     */
    public void setMessage(String message) {
        this.message = message;
        this.messageView.setText(this.message);
    }

    public void setMessageRes(int messageRes) {
        setMessage(getContext().getResources().getString(messageRes));
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public void show() {
        super.show();
        this.progressWheel.setVisibility(View.VISIBLE);
        this.messageView.setText(this.message);
    }

    /**
     * showSuccess and showSuccessDelayed take the same steps: record the status, hide the spinner,
     * show the text and start the close timer.
     */
    public void showSuccess(String message, int duration) {
        this.duration = duration;
        this.status = STATUS_SUCCESS;
        this.progressWheel.setVisibility(View.GONE);
        this.messageView.setText(message);
        scheduleDismiss();
    }

    public void showSuccessDelayed(String message, int duration) {
        this.duration = duration;
        this.status = STATUS_SUCCESS;
        this.progressWheel.setVisibility(View.GONE);
        this.messageView.setText(message);
        scheduleDismiss();
    }

    public void showSuccessDefault(String message) {
        this.duration = 2000;
        this.status = STATUS_SUCCESS;
        this.progressWheel.setVisibility(View.GONE);
        this.messageView.setText(message);
        scheduleDismiss();
    }

    /**
     * A failure always closes after a fixed 2000 ms.
     */
    public void showFailure(String message) {
        this.duration = 2000;
        this.status = STATUS_FAILURE;
        this.progressWheel.setVisibility(View.GONE);
        this.messageView.setText(message);
        scheduleDismiss();
    }

    public void showFailureDelayed(String message, int duration) {
        this.duration = duration;
        this.status = STATUS_FAILURE;
        this.progressWheel.setVisibility(View.GONE);
        this.messageView.setText(message);
        scheduleDismiss();
    }

    // Dismisses the dialog once the configured duration (ms) has elapsed.
    public void scheduleDismiss() {
        // Each call starts its own Timer thread; the task calls dismiss on that thread, then
        // cancels the timer to end it. A zero duration closes at once, and a negative one makes
        // schedule throw IllegalArgumentException.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dismiss();
                timer.cancel();
            }
        }, this.duration);
    }

    private int status;

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissCallback != null) {
            dismissCallback.onResult(resultCode, status);
        }

        // Clearing the status makes a later dismiss that never went through a show method report
        // 0.
        status = 0;
    }

    /**
     * Lets the caller choose the status the callback will receive without showing a result
     * message.
     */
    public void setResultType(int status) {
        this.status = status;
    }

    public interface DismissCallback {
        void onResult(int resultCode, int status);
    }

}
