/*
 * A non-cancelable dialog themed with TransparentProgressDialog that shows the loading_dialog
 * layout, with its AVLoadingIndicatorView set to the ball grid pulse animation; callers show and
 * dismiss it like any Dialog.
 */
package com.VALLETIA.citizenfeedback.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.VALLETIA.citizenfeedback.viewControllers.R;
import com.wang.avi.AVLoadingIndicatorView;

public class TransparentProgressDialog extends Dialog {
    private ImageView iv;
    Context mCtx;
    Handler h =new Handler();


    public TransparentProgressDialog(Context context) {
        super(context, R.style.TransparentProgressDialog);
        setTitle(null);
        setCancelable(false);
        setOnCancelListener(null);
        mCtx=context;
        setContentView(R.layout.loading_dialog);
        AVLoadingIndicatorView avi = (AVLoadingIndicatorView) findViewById(R.id.avloadingIndicatorView);
        // The indicator is chosen by class name as a string, so the name must match one the
        // library provides.
        avi.setIndicator("BallGridPulseIndicator");

    }


    @Override
    public void show() {
        super.show();
    }

}
