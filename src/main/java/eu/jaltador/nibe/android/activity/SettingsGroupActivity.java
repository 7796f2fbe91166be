package eu.jaltador.nibe.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.widget.TextView;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.database.DatabaseStore;
import eu.jaltador.nibe.android.dialog.DialogFactory;
import eu.jaltador.nibe.android.dialog.EditDialog;
import eu.jaltador.nibe.android.model.ControllerGroup;
import eu.jaltador.nibe.android.model.Entity;

/**
 * Settings of a group: rename it, edit its members or delete it.
 */
public class SettingsGroupActivity extends Activity {

	/**
	 * Opened from the store in onCreate; used by the worker-thread tasks, which receive this
	 * activity.
	 */
	DatabaseStore database;
	long groupId;
	ControllerGroup group;

	private TextView headerView;
	private TextView nameView;
	private TextView membersView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_group_activity_layout);
		headerView = (TextView) findViewById(R.id.text_group_settings_header);
		nameView = (TextView) findViewById(R.id.text_group_settings_name);
		membersView = (TextView) findViewById(R.id.text_group_settings_members);
		findViewById(R.id.layout_group_settings_name).setOnClickListener(new GroupRenameClickListener(this));
		findViewById(R.id.layout_group_settings_members).setOnClickListener(new GroupOpenClickListener(this));
		findViewById(R.id.button_group_settings_delete).setOnClickListener(new GroupDeleteClickListener(this));
		database = new DatabaseStore(this);
		// Falls back to Entity.NO_ID when the intent carries no group id; that value goes to the
		// load task as is.
		groupId = getIntent().getLongExtra("eu.jaltador.nibe.android.EXTRA_GROUP_ID", Entity.NO_ID);
		loadGroup();
	}

	private void loadGroup() {
		// Loads on a worker thread; the Handler on the main looper lets the task hand its result
		// back to the UI thread, where views may be touched.
		new Thread(new GroupLoadTask(this, groupId, new Handler(getMainLooper()))).start();
	}

	/**
	 * A null group leaves the views showing what they had. The header and the name row both show
	 * the group name.
	 */
	void onGroupsLoad(ControllerGroup group) {
		if (group != null) {
			headerView.setText(group.getName());
			nameView.setText(group.getName());
			membersView.setText(group.getControllerNames());
		}
	}

	/**
	 * Reports RESULT_OK with the group id so the caller can refresh that group; it is set again
	 * after each members edit.
	 */
	void returnGroupId() {
		Intent data = new Intent();
		data.putExtra("eu.jaltador.nibe.android.EXTRA_GROUP_ID", groupId);
		setResult(RESULT_OK, data);
	}

	/**
	 * The views update at once from the in-memory group while the change is stored on a separate
	 * thread.
	 */
	void renameGroup(long id, String name) {
		group.setName(name);
		new Thread(new GroupRefreshTask(this)).start();
		onGroupsLoad(group);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 5 must match the one used to start the members screen. Any result but
		// cancel counts as a change, so the caller is told and the group is reloaded.
		if (requestCode == 5 && resultCode != RESULT_CANCELED) {
			returnGroupId();
			loadGroup();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		switch (id) {
		// Dialog 0 confirms deletion; dialog 1 renames.
		case 0:
			return DialogFactory.createConfirmDialog(this, R.string.confirm, R.string.confirm_group_delete, R.string.ok,
					new GroupDeleteConfirmListener(this));
		case 1:
			// Built once with the name at that moment; onPrepareDialog refreshes the text on every
			// later showing, because managed dialogs are reused.
			EditDialog dialog = (EditDialog) DialogFactory.createEditDialog(this, R.id.text_input, nameView.getText().toString(),
					R.string.change_group_name_title, R.string.change_group_name_msg, R.string.ok, null, null,
					InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
			dialog.setPositiveButton(R.string.ok, new GroupRenameListener(this), false);
			dialog.setOnShowListener(new GroupNameDialogShowListener(this));
			return dialog;
		}
		return super.onCreateDialog(id, args);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		if (id == 1) {
			((TextView) dialog.findViewById(R.id.text_input)).setText(nameView.getText());
		}
	}
}
