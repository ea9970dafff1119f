/*
 * Manages one loading dialog through a static field. showDialog cancels any existing dialog, then
 * builds a new one with a spinning image and the message. It returns that dialog without showing
 * it, so the caller calls show(). cancelDialog cancels it and clears the field.
 */
package com.peldelin.shopping.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldelin.shopping.R;

public class NoticeDialog {

	/**
	 * Public and static, so at most one dialog is tracked at a time, and it holds the context it
	 * was built with until it is cancelled.
	 */
	public static Dialog mDialog;

	public static Dialog showDialog(Context context,String msg) {
		if(mDialog!=null){
			mDialog.cancel();
			mDialog=null;
		}
		View v=LayoutInflater.from(context).inflate(R.layout.progressdialog_layout, null);
		LinearLayout layout=(LinearLayout) v.findViewById(R.id.progressdialog_layout);
		ImageView imageView=(ImageView) v.findViewById(R.id.progress_Iv);
		TextView textView=(TextView) v.findViewById(R.id.progress_tv);
		Animation anim=AnimationUtils.loadAnimation(context, R.anim.progress_dialog);
		imageView.startAnimation(anim);
		textView.setText(msg);
		mDialog = new Dialog(context, R.style.dialog_loadingStyle);
		mDialog.setCancelable(true);
		mDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return mDialog;
	}

	public static void cancelDialog(Context context) {
		if (mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}
	}

}
