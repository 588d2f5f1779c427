/*
 * Shows a crash screen and lets the user email a report about it. CrashHandler calls
 * showException, which packs the exception's simple class name and full stack trace into the
 * intent extras "EXCEPTION" and "STACKTRACE". onCreate reads those same keys back into fields.
 * When the report button is clicked, onClick builds a mail subject and body from those fields plus
 * device and app details, hands them to any app that handles ACTION_SEND, and then closes the
 * screen.
 */
package com.tallerex.digitalclockwidget.exception;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.tallerex.digitalclockwidget.R;
import com.tallerex.digitalclockwidget.utils.LocaleUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionActivity extends Activity implements View.OnClickListener {

	private String exceptionName;
	private String stackTrace;

	/**
	 * Returns the installed versionName, or an empty string if the lookup throws, so a failed
	 * lookup never stops the report from being built.
	 */
	private static String getAppVersion(Context context){
		String result = "";
		try {
			result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e){
		}
		return result;
	}

	/**
	 * Renders the stack trace to a string first, because a Throwable is not put into the intent as
	 * is; the two extra keys written here must match those read in onCreate.
	 */
	public static void showException(Context context, Throwable t) {

		StringWriter stackTrace = new StringWriter();
		t.printStackTrace(new PrintWriter(stackTrace));

		Intent intent = new Intent(context, ExceptionActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is needed because the caller's context is not necessarily an
		// Activity, as when the crash handler calls this.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("EXCEPTION", t.getClass().getSimpleName());
		intent.putExtra("STACKTRACE", stackTrace.toString());

		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Only the report button is handled; any other view passed in does nothing and leaves the
		// screen open.
		if (v.getId() == R.id.btn_report) {

			String supportMail = getString(R.string.feedback_email);
			// Title trong phần mail hiện lên hộp thư của người nhận
			String mailTitle = String.format("[%s %s] Report - %s", getString(R.string.app_name), getAppVersion(this), exceptionName);
			// Nội dung của mail
			String mailBody = String.format( "INFORMATION:\n"
											+ "%s\n" // Phần 1 thông tin của máy
											+ "%s\n\n" // Phần 2 thông tin về ứng dụng
											+ "\n"
											+ "EXCEPTION DETAILS:\n"
											+ "%s" // Phần 3 chứa Stacktrace mà crashHandler phát hiện
											, new Object[]{
													"Manufactor: " + Build.MANUFACTURER+"\n"	
													+"Model: " + Build.MODEL +"\n"
													+"Android version: " + Build.VERSION.RELEASE +"\n"
													+"Langcode: " + LocaleUtils.getSavedLanguage(getApplicationContext()) +"\n"
													,
													"Application: " + getString(R.string.app_name) + " " + getAppVersion(this) + "\n"
													+ "Package: " + getPackageName()
													,
													stackTrace
							});

			try {
				// Khởi tạo Intent gửi Mail
				Intent intent = new Intent(Intent.ACTION_SEND);
				// The MIME type only affects which apps offer to handle the send; the recipient,
				// subject and body are carried in the standard EXTRA_EMAIL, EXTRA_SUBJECT and
				// EXTRA_TEXT extras.
				intent.setType("plain/text");
				intent.putExtra(Intent.EXTRA_EMAIL, new String[]{supportMail});
				intent.putExtra(Intent.EXTRA_SUBJECT, mailTitle);
				// Putting the message body into the intent
				intent.putExtra(Intent.EXTRA_TEXT, mailBody);
				
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// Bắt đầu gửi Intent đến các ứng dụng có thể gửi mail
				startActivity(intent);
			} catch (Throwable t) {
				t.printStackTrace();
			}
			// Runs whether or not the mail app started, so the crash screen closes after a click
			// in either case.
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exception);
		// Either field is null if the activity was started without the matching extra, and
		// String.format then prints it as "null" in the report.
		exceptionName = getIntent().getStringExtra("EXCEPTION");
		stackTrace = getIntent().getStringExtra("STACKTRACE");
		
		View rpBtn = findViewById(R.id.btn_report);
		rpBtn.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
