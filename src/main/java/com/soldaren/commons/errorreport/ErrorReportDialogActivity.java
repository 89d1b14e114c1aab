/*
 * Shows a crash dialog built from the intent that CrashHandler sends. onCreate reads the pid and
 * throwable, prints the trace into an in-memory buffer and then kills the given pid. The trace
 * button toggles a scroll view filled from that buffer, while close and cancel only finish the
 * activity.
 */
package com.soldaren.commons.errorreport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.soldaren.AppRes;
import com.soldaren.commons.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * @description: 错误信息显示框
 * 
 */
public class ErrorReportDialogActivity extends Activity implements
		View.OnClickListener {

	public static final int NO_PID = 0;
	public static final String EXTRA_THROWABLE = "throwable";
	public static final String EXTRA_PID = "PID";
	private static final String TAG = ErrorReportDialogActivity.class
			.getSimpleName();

	private HorizontalScrollView scrollView;
	private TextView errorText;
	private ByteArrayOutputStream logBuffer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or Android rejects the window feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Falls back to NO_PID (0) when the extra is missing, and in that case nothing is killed.
		int pid = intent.getIntExtra(EXTRA_PID, NO_PID);

		setContentView(AppRes.layout.error_report_dialog);
		// 点击后关闭
		((Button) findViewById(AppRes.id.error_report_close)).setOnClickListener(this);
		((Button) findViewById(AppRes.id.error_report_cancel)).setOnClickListener(this);

		Button traceBtn = (Button) findViewById(AppRes.id.error_report_trace);
		traceBtn.setOnClickListener(this);
		traceBtn.setVisibility(View.VISIBLE);

		scrollView = (HorizontalScrollView) findViewById(AppRes.id.error_report_scroll);
		errorText = (TextView) findViewById(AppRes.id.error_report_text);

		Throwable throwable = (Throwable) intent
				.getSerializableExtra(EXTRA_THROWABLE);

		// 向Log桶中装入错误信息
		logBuffer = new ByteArrayOutputStream(4096);
		PrintStream printStream = new PrintStream(logBuffer);
		throwable.printStackTrace(printStream);
		printStream.close();

		// 手动杀死崩溃的进程
		if (pid != NO_PID) {
			// The trace is already copied into logBuffer, so the dialog can still show it after
			// the kill.
			Process.killProcess(pid);

		} else {
			LogUtils.logDebugTagged(TAG, "onCreate error pid");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		try {
			// Closing a ByteArrayOutputStream has no effect, so the buffer stays readable if the
			// activity returns.
			logBuffer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == AppRes.id.error_report_close) {
			finish();
		} else if (view.getId() == AppRes.id.error_report_cancel) {
			finish();
		} else if (view.getId() == AppRes.id.error_report_trace) {
			// Each time the view is shown, the text is refilled from the buffer; otherwise the
			// view is hidden.
			if (scrollView.getVisibility() == View.GONE) {
				scrollView.setVisibility(View.VISIBLE);
				errorText.setText(logBuffer.toString());
				errorText.setScrollbarFadingEnabled(true);
			} else {
				scrollView.setVisibility(View.GONE);
			}
		}
	}
}
