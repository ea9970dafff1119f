/*
 * Builds full-window, bottom-aligned dialogs. generalShow inflates a shared confirm/cancel layout
 * and gets a configured but unshown Dialog from show. It wires each button to run the caller's
 * listener, when non-null, before dismissing. It then shows the dialog and returns it. show can
 * also be used alone with any view; the caller must then call show() on the returned dialog.
 */
package com.peldelin.shopping.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.peldelin.shopping.R;

public class DiaLogUtil {
	/**
	 * 创建一个Dialog
	 */
	public static Dialog generalShow(Context context,final View.OnClickListener confirmListener,final View.OnClickListener cancelListener,String confirm,String cancel,String content,boolean isBack,boolean notCancel){
		View view=LayoutInflater.from(context).inflate(R.layout.common_dialog_layou, null);
		TextView confirmTV=(TextView) view.findViewById(R.id.genera_dialog_layout_confirm_button);
		TextView cancelTV=(TextView) view.findViewById(R.id.genera_dialog_layout_cancel_button);
		TextView contentTV=(TextView) view.findViewById(R.id.genera_dialog_layout_content_text);
		// The dialog is final so the button handlers below can capture it; isBack is passed on as
		// show's isBackCannel.
		final Dialog dialog=show(context, view, isBack);
		// When notCancel is true, only the confirm button is visible, and the cancel text and
		// cancelListener are ignored.
		if(notCancel){
			cancelTV.setVisibility(View.GONE);
		}else{
			cancelTV.setVisibility(View.VISIBLE);
			cancelTV.setText(cancel);
			cancelTV.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(cancelListener!=null){
						cancelListener.onClick(v);
					}
					if(dialog!=null){
						dialog.dismiss();
					}
				}
			});
		}
		confirmTV.setText(confirm);
		contentTV.setText(content);
		confirmTV.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(confirmListener!=null){
					confirmListener.onClick(v);
				}
				if(dialog!=null){
					dialog.dismiss();
				}
			}
		});
		dialog.show();
		return dialog;
	}
	public static Dialog show(Context context,View view,boolean isBackCannel){
		Dialog dialog=new Dialog(context, R.style.dialogStyle);
		dialog.setContentView(view);
		WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
		lp.width=WindowManager.LayoutParams.MATCH_PARENT;
		lp.height=WindowManager.LayoutParams.MATCH_PARENT;
		Window window=dialog.getWindow();
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		// 非Activity上下文时使用系统窗口类型显示
		if(!(context instanceof Activity)){
			window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
			window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		// Blocking back takes both steps: setCancelable(false) stops the default back-to-cancel,
		// and the key listener returns true for every back key event, down and up, so it is
		// consumed; other keys return false and pass through.
		if(isBackCannel){
			dialog.setCancelable(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialogInterface, int keyCode,KeyEvent event) {
					if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
						return true;
					}
					return false;
				}
			});
		}
		return dialog;
	}
}
