package eu.jaltador.nibe.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.database.DatabaseStore;
import eu.jaltador.nibe.android.dialog.DialogFactory;
import eu.jaltador.nibe.android.model.Controller;
import eu.jaltador.nibe.android.model.ControllerGroup;
import eu.jaltador.nibe.android.model.Entity;

/**
 * Creates a group from a name and the checked controllers, or edits the members of an existing
 * group (ACTION_EDIT_GROUP with the group id).
 */
public class GroupActivity extends Activity {

	public static final String ACTION_EDIT_GROUP = "eu.jaltador.nibe.android.ACTION_EDIT_GROUP";

	DatabaseStore configStore;
	long groupId;
	ControllerGroup existingGroup;
	EditText nameField;
	ListView groupList;
	ArrayList<Controller> groupItems;

	private Button saveButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_activity_layout);
		configStore = new DatabaseStore(this);
		nameField = (EditText) findViewById(R.id.text_group_name);
		nameField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateAddButtonState();
			}
		});
		groupList = (ListView) findViewById(R.id.list_group_controllers);
		groupList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		groupList.setOnItemClickListener(new GroupItemClickListener(this));
		saveButton = (Button) findViewById(R.id.btn_group_save);
		saveButton.setOnClickListener(new GroupButtonClickListener(this));
		groupId = Entity.NO_ID;
		if (ACTION_EDIT_GROUP.equals(getIntent().getAction())) {
			groupId = getIntent().getLongExtra("eu.jaltador.nibe.android.EXTRA_GROUP_ID", Entity.NO_ID);
			nameField.setEnabled(false);
		}
		updateAddButtonState();
		showDialog(0);
		new Thread(new GroupLoadThread(this, new Handler(getMainLooper()))).start();
	}

	void displayData(ControllerGroup group, ArrayList<Controller> items) {
		existingGroup = group;
		groupItems = items;
		String[] names = new String[items.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = items.get(i).getName();
		}
		groupList.setAdapter(new TextArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, names));
		if (group != null) {
			nameField.setText(group.getName());
			for (int i = 0; i < names.length; i++) {
				groupList.setItemChecked(i, group.hasController(items.get(i).getId()));
			}
		}
		updateAddButtonState();
	}

	/**
	 * A group needs a name and at least one checked controller.
	 */
	void updateAddButtonState() {
		saveButton.setEnabled(!TextUtils.isEmpty(nameField.getText().toString().trim()) && groupItems != null
				&& groupList.getCheckedItemCount() > 0);
	}

	void saveGroup() {
		showDialog(0);
		new Thread(new GroupSaveThread(this, new Handler(getMainLooper()))).start();
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		if (id == 0) {
			return DialogFactory.createMessageDialog(this, R.string.please_wait);
		}
		return super.onCreateDialog(id, args);
	}
}
