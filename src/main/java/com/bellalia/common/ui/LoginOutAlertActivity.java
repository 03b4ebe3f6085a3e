/*
 * Shows a single modal alert whose text comes from the "msg" extra, and closes itself when the
 * alert is dismissed or confirmed. openUi starts it only while no instance is recorded in the
 * static field, which onCreate sets and finish clears, so calls made while an alert is up are
 * dropped. Confirming first hands the activity to the application's logout callback, if one is
 * registered.
 */
package com.bellalia.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.widget.CustomDialog;

public class LoginOutAlertActivity extends BellaLiaBaseActivity {
	private static LoginOutAlertActivity instance;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		msg = getIntent().getStringExtra("msg");
		// A missing extra finishes at once without showing any dialog.
		if(msg==null){
			finish();
		}else
			showDialog();
	}

	@Override
	public void finish() {
		super.finish();
		// Clearing here lets the next openUi call start a fresh alert.
		instance = null;
	}

	private String msg;
	private void showDialog() {
		CustomDialog.CustomClickEvent event = new CustomDialog.CustomClickEvent() {
			@Override
			public void onDismiss(CustomDialog dialog) {
				LoginOutAlertActivity.this.finish();
			}

			@Override
			public void onClick(CustomDialog dialog) {
				if (BellaLiaApplication.getCallBackInstance() != null)
					BellaLiaApplication.getCallBackInstance().LoginOutApp(LoginOutAlertActivity.this);
				LoginOutAlertActivity.this.finish();
			}
		};
		final Dialog d = new CustomDialog.Builder(this,event).setMessage(msg).setPositive(
				"确定").create();
		// Covers dismissal by any route, such as the back key, so the activity does not stay open
		// without its dialog.
		d.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (d != null && d.isShowing())
					d.dismiss();
				finish();
			}
		});
		d.show();
	}
	
	public static void openUi(Context context,String msg){
		if(instance==null){
			Intent intent = new Intent(context,LoginOutAlertActivity.class);
			intent.putExtra("msg", msg);
			// Required when context is not an Activity, for example the application context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
