package com.braterex.service.activity;

import android.os.Bundle;

import com.braterex.service.R;
import com.soldaren.AbstractActivity;
import com.soldaren.view.dialog.AlertDialog;

/**
 * An activity that sets no layout; its only behaviour is to show a non-cancellable dialog when the
 * session token lapses, with OK running LogoutClickListener.
 */
public class EditPageActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void tokenShixiao(String str) {
		new AlertDialog.AlertDialogBuilder(this).setMessage(str).setTitle("提示")
			.setCancelable(false).setPositiveButton(getString(R.string.ok), new LogoutClickListener(this)).show();
		
	}

}
