package com.lorreza.congratulations_en;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;

/**
 * Hosts AddEditeMySms in the mode the extras give: add, or edit of the own greeting my_id.
 */
public class AddEditActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_edit);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		// Added once; after recreation the fragment manager restores it.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, AddEditeMySms.newInstance(
							getIntent().getBooleanExtra(AddEditeMySms.EXTRA_ADD, true),
							getIntent().getLongExtra(AddEditeMySms.EXTRA_MY_ID, 0)))
					.commit();
		}
	}
}
