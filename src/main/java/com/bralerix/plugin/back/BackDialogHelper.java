/*
 * Shows one guide dialog with confirm, decline and close buttons, and forwards button clicks and
 * the show event to the OnDialogListener given at construction. showDialog dismisses any earlier
 * dialog, builds a fresh one through getBuilder, wires up dismiss and cancel handling, then shows
 * it. Canceling logs an event through Tracker.
 */
package com.bralerix.plugin.back;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.valleto.event.Tracker;
import com.common.util.UiUtils;
import com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R;
import com.bralerix.plugin.manager.App;

/**
 * Manage dialog
 */
public class BackDialogHelper {

    /**
     * Always the dialog built by the latest showDialog, so dismiss acts on the newest one.
     */
    private Dialog mDialog;

    private OnDialogListener mOnDialogListener;

    private View mBackBackground;
    private View mBackTop;

    public interface OnDialogListener {

        void onPositiveBtnClicked();

        void onNegativeBtnClicked();

        void onCloseBtnClicked();

        void onShow();

    }

    public BackDialogHelper(OnDialogListener onDialogListener) {
        this.mOnDialogListener = onDialogListener;
    }

    /**
     * Dispatches on view id; the listener is null-checked in each case because the constructor
     * accepts null, and unknown ids are ignored.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_ok: {
                    if (mOnDialogListener != null)
                        mOnDialogListener.onPositiveBtnClicked();
                }
                break;
                case R.id.btn_not: {
                    if (mOnDialogListener != null)
                        mOnDialogListener.onNegativeBtnClicked();
                }
                break;
                case R.id.ic_delete: {
                    if (mOnDialogListener != null) {
                        mOnDialogListener.onCloseBtnClicked();
                    }
                }
                break;
            }
        }
    };

    /**
     * Builds a new dialog on every call and overwrites mDialog. The layout must contain all three
     * button ids, or setOnClickListener throws. The background images load through UiUtils.
     */
    private Dialog getBuilder(Context context) {
        mDialog = new Dialog(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_guide_to_keyboard, null);
        mDialog.setContentView(view);
        mBackBackground = view.findViewById(R.id.back_background);
        mBackTop = view.findViewById(R.id.back_top);
        UiUtils.setBackgroundByGlide(context, R.drawable.back_background, mBackBackground);
        UiUtils.setBackgroundByGlide(context, R.drawable.back_top, mBackTop);
        View confirmBtn = view.findViewById(R.id.btn_ok);
        TextView cancelBtn = (TextView) view.findViewById(R.id.btn_not);
        View closeBtn = view.findViewById(R.id.ic_delete);
        if (mOnClickListener != null) {
            confirmBtn.setOnClickListener(mOnClickListener);
            cancelBtn.setOnClickListener(mOnClickListener);
            closeBtn.setOnClickListener(mOnClickListener);
        }
        return mDialog;
    }

    /**
     * Returns true after showing the dialog. Touching outside cancels it, which logs the event
     * and, since a cancel also dismisses, then calls dismissListener. onShow runs right after
     * show().
     */
    public boolean showDialog(Context context, DialogInterface.OnDismissListener dismissListener) {
        if (mDialog != null)
            mDialog.dismiss();
        mDialog = getBuilder(context);
        mDialog.setCanceledOnTouchOutside(true);
        if (dismissListener != null)
            mDialog.setOnDismissListener(dismissListener);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Tracker.onEvent(App.getContext(), "back_dialog_cancel");
            }
        });
        mDialog.show();
        if (mOnDialogListener != null) {
            mOnDialogListener.onShow();
        }
        return true;
    }

    /**
     * Does nothing if showDialog has never been called.
     */
    public void dismiss() {
        if (mDialog != null)
            mDialog.dismiss();
    }
}
