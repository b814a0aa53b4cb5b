/*
 * Base dialog that is not closed by touching outside it. It marks itself destroyed on dismiss and
 * still passes the dismiss on to any listener a subclass or caller sets.
 */
package com.Aries.sdk.game.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

public class AriesBaseDialog extends Dialog {

	/**
	 * 是否已经被销毁了
	 */
	protected boolean isDestroy;
    
	// 上下文
	protected Activity mContext;
	
	
    public AriesBaseDialog(Activity context) {
        super(context);
        mContext = context;
        initBaseDialog();

    }

    public AriesBaseDialog(Activity context, int theme) {
        super(context, theme);
        mContext = context;
        initBaseDialog();
    }

    private DialogInterface.OnDismissListener outerDismissListener;
    private DialogInterface.OnDismissListener innerDismissListener;
    private Dialog loadingDialog;
    
    private void initBaseDialog() {
        // 设置点击空白处，不消失
        this.setCanceledOnTouchOutside(false);

        // Registered in the constructor so that every dialog built on this class sets isDestroy,
        // even when no outer listener is ever set.
        createInnerDismissListener();
    }

	
    /**
     * 外部设置的监听只被保存，由内部监听在dismiss时转发
     */
	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        outerDismissListener = listener;
    }

    private void createInnerDismissListener() {
        innerDismissListener = new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                isDestroy = true;

                if (outerDismissListener != null) {
                    outerDismissListener.onDismiss(dialog);
                }
            }
        };

        // Must go through super: the overridden setter only stores the outer listener, so calling
        // it here would register nothing.
        super.setOnDismissListener(innerDismissListener);

    }
	

    /**
     * 隐藏提示框
     */
	public void hideLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Cleared even when the dialog is not showing, so a later call does nothing.
		loadingDialog = null;
	}


}
