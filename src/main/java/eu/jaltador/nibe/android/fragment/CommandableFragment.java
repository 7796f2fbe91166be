/*
 * Shows and edits the climate settings of one command target, either a single controller or a
 * group of controllers, and sends them as commands. onCreateView binds the views, and onResume
 * fills them from the snapshot taken on pause, else from the stored base configuration loaded in
 * onActivityCreated, else from defaults. Each user edit goes through onUserMadeChange, which
 * rebuilds a configuration from the views and compares it with baseConf to set acceptNextUpdate
 * and the host activity's Send button. Incoming status updates and T8/T10 configurations arrive
 * through public methods called by the host, and these decide whether the views are overwritten.
 */
package eu.jaltador.nibe.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import ee.fentalix.scrolls.ScrollsLogger;

import eu.jaltador.nibe.android.R;
import eu.jaltador.nibe.android.activity.ControllerActivity;
import eu.jaltador.nibe.android.activity.SettingsActivity;
import eu.jaltador.nibe.android.activity.SettingsGroupActivity;
import eu.jaltador.nibe.android.model.CommandListener;
import eu.jaltador.nibe.android.model.AbstractCommandBuilder;
import eu.jaltador.nibe.android.model.CommandTarget;
import eu.jaltador.nibe.android.model.Configuration;
import eu.jaltador.nibe.android.model.Controller;
import eu.jaltador.nibe.android.model.ControllerGroup;
import eu.jaltador.nibe.android.model.Entity;
import eu.jaltador.nibe.android.model.PollIntervals;
import eu.jaltador.nibe.android.model.Payload;
import eu.jaltador.nibe.android.database.DatabaseStore;
import eu.jaltador.nibe.android.dialog.DialogFactory;
import eu.jaltador.nibe.android.util.SharedPrefsHelper;

import java.util.Date;

/**
 * The lint check is suppressed for the constructor that takes an argument. After recreation by the
 * framework, onCreate restores the commandable from the saved bundle instead.
 */
@SuppressLint("ValidFragment")
public class CommandableFragment extends Fragment implements CommandListener, PollIntervals{
	/**
	 * Item ids shared by onCreateOptionsMenu and onOptionsItemSelected.
	 */
	private final static int MENU_ITEM_UPDATE = 1;
	private final static int MENU_ITEM_SETTINGS = 2;
	/**
	 * Values of type, chosen by setCommandable from the runtime class of the commandable.
	 */
	private static final int TYPE_GROUP = 1;
	private static final int TYPE_CONTROLLER = 2;
	
	private ScrollsLogger log = ScrollsLogger.forInstance(this);

	/**
	 * Stays null after the empty constructor until onCreate restores it from the saved bundle.
	 */
	private CommandTarget commandable;
	/**
	 * Decides the layout sections, the menu items, the settings screen and the ids written into
	 * configurations.
	 */
	private int type;
	
	private TextView groupInfo;
	private TextView controllerName;
	private TextView roomTemp;
	private TextView roomTempUnit;
	
	private TextView groupList;
	
	private TextView tempUnit;
	
	/**
	 * Holds the target temperature as text, and several methods parse it with Integer.parseInt.
	 */
	TextView tempValue;
	private ImageButton tempButtonDown;
	private ImageButton tempButtonUp;
	private RadioButton fanMin;
	private RadioButton fanNorm;
	private RadioButton fanMax;
	private RadioButton fanAuto;
	
	private RadioButton modeAuto;
	private RadioButton modeDry;
	private RadioButton modeCool;
	private RadioButton modeHeat;
	
	private ToggleButton powerButton;
	
	/**
	 * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
	 */
	ControllerActivity activity;
	
	private LinearLayout background;
	
	/**
	 * Only ever true for a Controller target; in demo mode the menu actions show a dialog instead
	 * of acting.
	 */
	private boolean isDemoMode;
	
	/**
	 * The configuration taken to be on the device: loaded from the database, or replaced by
	 * sendCommand and by incoming status. The Send button is selected while the views differ from
	 * it.
	 */
	private Configuration baseConf;
	/**
	 * Snapshot of the views taken in onPause and shown again in onResume. updateFragmentFromConf
	 * also sets it when a status arrives for a fragment that is not the current one.
	 */
	private Configuration savedStateConf;
	
	/**
	 * The view state captured by enableT8T10Mode, which disableT8T10Mode restores and then clears.
	 */
	private Configuration modeT8T10SavedConf;
	
	/**
	 * Indicates if the next configuration update should be applied, or not
	 */
	private boolean acceptNextUpdate = true;
	
	/**
	 * Indicates if the current update was requested with sendUpdateRequest(), so it
	 * should be accepted
	 */
	private boolean updateRequest = false;
	
	private final static boolean DEBUG_LOGGING = false;
	/**
	 * Inclusive bounds of the target temperature, enforced by changeTempValue and by enabling or
	 * disabling the up and down buttons.
	 */
	private static final int TEMP_MAX = 32;
	private static final int TEMP_MIN = 10;
	
	/**
	 * While true, the power listener leaves control enablement alone, edits do not refresh
	 * favourites, and createCurrentConfiguration writes tModeSubtype into the subtype.
	 */
	private boolean tModeEnabled = false;
	/** The subtype (1 = T8, 2 = T10) of the last frost-guard configuration shown. */
	private int tModeSubtype = 0;
	
    /**
     * Used when the framework recreates the fragment. It logs an error and leaves commandable
     * null, so type keeps its default of 0 until onCreate restores the target.
     */
    public CommandableFragment(){
        ScrollsLogger.forTag("CommandableFragment").error("CommandableFragment emtpy constructor should not be used");
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }
	
	/**
	 * setCommandable throws IllegalArgumentException unless the target is a Controller or a
	 * ControllerGroup. Retaining the instance keeps fields such as baseConf when the activity is
	 * recreated.
	 */
	public CommandableFragment(CommandTarget commandable) {
		setCommandable(commandable);
		setRetainInstance(true);
		setHasOptionsMenu(true);
	}
	
	/**
	 * Returns true only while attached and while the host's current fragment tag equals this
	 * fragment's tag. The methods below use it to decide whether they may drive the shared
	 * favourites and Send button.
	 */
	private boolean isCurrentlyActiveFragment(){
		boolean res = false;
		if(activity != null){
			String currentTag = activity.getCurrentFragmentTag();
			if(currentTag != null && currentTag.equals(getTag())){
				res = true;
			}
		}
		return res;
	}

	/**
	 * The enabled flag is combined with the power state. When both are on, the dry-mode fan lock
	 * is applied again. Otherwise the temperature buttons are forced off afterwards, because
	 * updateTempButtonsEnabledState, reached through setPowerBtnControlsEnabledState, looks only
	 * at power and value and could have enabled them.
	 */
	private void setAllControlsEnabledState(final View fragmentView, boolean enabled){
		if(fragmentView != null){
			setPowerBtnControlsEnabledState(fragmentView, enabled);
			if(powerButton.isChecked() && enabled){
				updateModeAndFanStates(fragmentView);
			}
			else{
				// disable temp buttons when power is off or controls are disabled
				tempButtonDown.setEnabled(false);
				tempButtonUp.setEnabled(false);
			}
		}
	}
	
	/**
	 * Does nothing until the view exists. A configuration with type 0 (the only kind
	 * setFavouriteConf passes in) leaves the name, background, group list and room temperature
	 * untouched, and only the settings are applied.
	 */
	private void setConfiguration(Configuration conf) {
        if (getView() != null) {            
            if (conf.getType() != 0) {
                if (type == TYPE_CONTROLLER) {
                    controllerName.setText(commandable.getDisplayName());
                    updateRoomTemperature(conf);
                    background.setBackgroundResource(R.drawable.bg_controller);
                } else {
                    groupInfo.setText(commandable.getDisplayName());
                    background.setBackgroundResource(R.drawable.bg_group);
                    groupList.setText(((ControllerGroup) commandable).getControllerNames());
                }
            }

            String newPowerStatus = conf.getPower();
            // An empty power value keeps the toggle as it is, and any value other than "ON" turns
            // it off. setChecked also fires the power OnCheckedChangeListener set in onCreateView.
            if (!TextUtils.isEmpty(newPowerStatus)) {
                if (newPowerStatus.equals("ON")) {
                    powerButton.setChecked(true);
                } else {
                    powerButton.setChecked(false);
                }
            }                        

            // The temperature is written first, because the button enablement is derived from the
            // text.
            tempValue.setText(String.valueOf(conf.getTargetTemp()));
            updateTempButtonsEnabledState();            
            
            // Any fan value other than MAX, MIN or AUTO selects the normal speed.
            String fanSpeed = conf.getFanSpeed();
            if (fanSpeed.equals("MAX")) {
                fanMax.setChecked(true);
            } else if (fanSpeed.equals("MIN")) {
                fanMin.setChecked(true);
            } else if (fanSpeed.equals("AUTO")) {
                fanAuto.setChecked(true);
            } else {
                fanNorm.setChecked(true);
            }
            
            // Any mode other than HEAT, COOL or DRY selects auto.
            String mode = conf.getMode();
            if (mode.equals("HEAT")) {
                modeHeat.setChecked(true);
            } else if (mode.equals("COOL")) {
                modeCool.setChecked(true);
            } else if (mode.equals("DRY")) {                
                modeDry.setChecked(true);                
            } else {
                modeAuto.setChecked(true);
            }    
            
            // The enablement is set here, after the power toggle above, so it overrides whatever
            // the power listener did. In T8/T10 mode every control ends up disabled.
            int subtype = conf.getSubtype();
            // subtypes 2 and 1 are the T8/T10 modes
            if (subtype == 2 || subtype == 1) {
                tModeSubtype = subtype;
                setAllControlsEnabledState(getView(), false);
                tModeEnabled = true;
                // Only the visible fragment touches the activity's shared favourites state.
                if(isCurrentlyActiveFragment()){
                    activity.refreshFavourites();
                    activity.setFavouriteSelectable(true);
                }
            } else {
                setAllControlsEnabledState(getView(), true);
                tModeEnabled = false;
                if(isCurrentlyActiveFragment()){
                    activity.setFavouriteSelectable(false);
                }
            }
        } 
    }
	
	/**
	 * This method is called on start, when no configuration can be obtained.
	 */
	private void setDefaultValues() {
        if ((type == TYPE_CONTROLLER || type == TYPE_GROUP) && commandable != null) {
            if (type == TYPE_CONTROLLER) {
                controllerName.setText(commandable.getDisplayName());
                if (TextUtils.equals(roomTemp.getText(), getString(R.string.three_dots))) {
                    roomTemp.setText(getString(R.string.three_dots));
                }
                background.setBackgroundResource(R.drawable.bg_controller);
            } else {
                groupInfo.setText(commandable.getDisplayName());
                background.setBackgroundResource(R.drawable.bg_group);
                groupList.setText(((ControllerGroup) commandable).getControllerNames());
            }
            tempValue.setText(String.valueOf(20));            
            updateTempButtonsEnabledState();            
            modeAuto.setChecked(true);
            fanNorm.setChecked(true);
            powerButton.setChecked(true);
            if (baseConf == null) {
				baseConf = createCurrentConfiguration();
			}
		} else {
			log.error("!!! (type != TYPE_CONTROLLER && type != TYPE_GROUP) || commandable == null !!!");
		}
	}	
	
	/**
	 * This will set an onClickListener for the <code>modeRadioButton</code>.<br>
	 * When mode radio button is clicked, depending on its value (checked or not), <br>
	 * this will update UI controls, responsible for mode and fan speed.
	 * 
	 * @param fragmentView The fragments root view.
	 * @param modeRadioButton The radioButton to which the onClickListeer should be set.
	 */
	private void setOnClickListener(final View fragmentView, RadioButton modeRadioButton){
		// A null button is skipped, and no listener is set.
		if(modeRadioButton != null){
			modeRadioButton.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {	
				    // Every mode click re-runs the dry check, so that leaving dry mode enables the
				    // fan buttons again.
				    updateModeAndFanStates(fragmentView);
				}
			});
		}
	}
	
	/**
	 * The effective state is power AND enabled. For example, with power off and enabled true,
	 * every listed control is disabled. The temperature buttons are handled by
	 * updateTempButtonsEnabledState, which applies its own min/max rule.
	 */
	final void setPowerBtnControlsEnabledState(View fragmentView, boolean enabled){
		if(fragmentView != null){
			enabled = powerButton.isChecked() && enabled;
			tempUnit.setEnabled(enabled);
			fragmentView.findViewById(R.id.text_fan_speed_title).setEnabled(enabled);
			fragmentView.findViewById(R.id.text_mode_title).setEnabled(enabled);
				
			fragmentView.findViewById(R.id.container_commandable_temp).setEnabled(enabled);
			tempValue.setEnabled(enabled);
			updateTempButtonsEnabledState();
				
			fanMin.setEnabled(enabled);
			fanNorm.setEnabled(enabled);
			fanMax.setEnabled(enabled);
			fanAuto.setEnabled(enabled);
				
			modeAuto.setEnabled(enabled);
			modeDry.setEnabled(enabled);
			modeCool.setEnabled(enabled);
			modeHeat.setEnabled(enabled);
		}
		
	}
	
	/**
	 * At present only the dry-mode rule applies. Callers run it after a general enable, so the dry
	 * lock wins over the fan buttons being enabled.
	 */
	final void updateModeAndFanStates(View fragmentView) {
        updateModeDryState(fragmentView);
	}
	
	/**
	 * Dry mode forces the AUTO fan speed and disables every fan button and the fan title. Any
	 * other mode enables all of them.
	 */
	private void updateModeDryState(View fragmentView) {
        log.debug("updateModeDryState called");
        if (modeDry.isChecked()) {
            fanAuto.setChecked(true);
            fanAuto.setEnabled(false);
            fanMax.setEnabled(false);
            fanMin.setEnabled(false);
            fanNorm.setEnabled(false);
            if (fragmentView != null) {
                fragmentView.findViewById(R.id.text_fan_speed_title).setEnabled(false);
            }
            // the dry mode info is shown only once
            if (!SharedPrefsHelper.isDryInfoShown(getActivity())) {
                SharedPrefsHelper.setDryInfoShown(getActivity(), true);
                Toast.makeText(getActivity(),
                        activity.getString(R.string.text_dry_mode_info), Toast.LENGTH_LONG).show();
            }
        } else {
            fanAuto.setEnabled(true);
            fanMax.setEnabled(true);
            fanMin.setEnabled(true);
            fanNorm.setEnabled(true);
            if (fragmentView != null) {
                fragmentView.findViewById(R.id.text_fan_speed_title).setEnabled(true);
            }
        }
    }

    /**
     * Integer.MIN_VALUE marks an unknown room temperature and shows three dots.
     * createCurrentConfiguration fails to parse the dots and yields Integer.MIN_VALUE again, so
     * the unknown value survives a round trip.
     */
    private void updateRoomTemperature(Configuration incomingConf) {
        int incomingRoomTemp = incomingConf.getRoomTemp();
        if (incomingRoomTemp == Integer.MIN_VALUE) {
            roomTemp.setText(R.string.three_dots);
        } else {
            roomTemp.setText(String.valueOf(incomingRoomTemp));
        }
    }
	
	/**
	 * Does nothing before onCreateView binds tempValue. For example, 10 disables down and enables
	 * up, 32 disables up, and 21 enables both. Unparseable text is logged, and the buttons keep
	 * their previous state.
	 */
	private void updateTempButtonsEnabledState(){
		if(tempValue != null){
			if(powerButton.isChecked()){
				try {
					int val = Integer.parseInt(tempValue.getText().toString());
					// temp down btn - disabled if val is at or below min temp
					if(val <= TEMP_MIN){
						tempButtonDown.setEnabled(false);
					} else {
						tempButtonDown.setEnabled(true);
					}
					// temp up btn - disabled if val is at or above max temp
					if(val >= TEMP_MAX){
						tempButtonUp.setEnabled(false);
					} else {
						tempButtonUp.setEnabled(true);
					}
				} catch (NumberFormatException e) {
					log.logException("onCreateView | onCheckedChanged temp value could not be parsed", e);
				}
			} else {
				tempButtonUp.setEnabled(false);
				tempButtonDown.setEnabled(false);
			}
		}
	}
	
	/**
	 * The local tempValue shadows the field of the same name. Up from below the minimum jumps to
	 * it (7 becomes 10), and up at 32 stays 32. Down from above the maximum drops to it (35
	 * becomes 32), and down at 10 stays 10. onUserMadeChange runs even when the view argument is
	 * null.
	 */
	protected void changeTempValue(TextView targetTempView, boolean addFlag) {
		if(targetTempView != null){
			int tempValue = Integer.parseInt(targetTempView.getText().toString());
	    	if (addFlag) {
	    		if (tempValue >= TEMP_MIN) {
	    			if (tempValue < TEMP_MAX) {
	    				tempValue++;
	    			}
	    		} else {
	    			tempValue = TEMP_MIN;
	    		}
	    	} else {
				if (tempValue > TEMP_MAX) {
					tempValue = TEMP_MAX;
				} else if (tempValue > TEMP_MIN) {
					tempValue--;
				}
			}
		    targetTempView.setText(String.valueOf(tempValue));
			updateTempButtonsEnabledState();
		}
		onUserMadeChange();
	}
	
	/**
     * Creates a {@link Configuration}object that represents current values set by user in the view.
     * 
     * @return New {@link Configuration}object
     */
    public Configuration createCurrentConfiguration() {
        // Returns null when the fragment has no view.
        Configuration configuration = null;
        if (getView() == null) {
            log.error("createCurrentConfiguration: getView() == null");
        } else {
            // The builder supplies the string codes for power, fan and mode, so the configuration
            // uses the same codes that commands to this target use.
            AbstractCommandBuilder request = commandable.createBuilder();

            // Integer.MIN_VALUE stays in the configuration when the text cannot be parsed.
            int targetTemp = Integer.MIN_VALUE;
            int roomTemperature = Integer.MIN_VALUE;

            try {
                targetTemp = Integer.parseInt(tempValue.getText().toString());
            } catch (NumberFormatException e) {
                log.warn(getTag() + " createCurrentConfiguration() error target temperature to int");
            }

            try {
                roomTemperature = Integer.parseInt(roomTemp.getText().toString());
            } catch (NumberFormatException e) {
                // room temperature is not an integer - we don't do anything with it
            }

            // Power defaults to the off code unless the toggle is checked.
            String power = request.getOff();
            if (powerButton.isChecked()) {
                power = request.getOn();
            }

            request.getNorm();
            String fanSpeed;
            if (fanMin.isChecked()) {
                fanSpeed = request.getMin();
            } else if (fanMax.isChecked()) {
                fanSpeed = request.getMax();
            } else if (fanAuto.isChecked()) {
                fanSpeed = request.getAuto();
            } else {
                fanSpeed = request.getNorm();
            }

            // The default mode uses the builder's auto code, the same getter that gives the AUTO
            // fan speed.
            String mode = request.getAuto();
            if (modeDry.isChecked()) {
                mode = request.getDry();
            } else if (modeCool.isChecked()) {
                mode = request.getCool();
            } else if (modeHeat.isChecked()) {
                mode = request.getHeat();
            }

            // A controller configuration carries the controller id with Entity.NO_ID for the
            // group, and a group configuration carries the reverse. The numeric type matches the
            // one used in onActivityCreated to load the stored status. The subtype is non-zero
            // only while T8/T10 mode is on.
            if (type == TYPE_CONTROLLER) {
                configuration = new Configuration(commandable.getId(),
                        Entity.NO_ID, 100,
                        tModeEnabled ? tModeSubtype : 0, new Date(), power,
                        mode, fanSpeed, targetTemp, roomTemperature);
            } else { // Group
                configuration = new Configuration(Entity.NO_ID,
                        commandable.getId(), 104,
                        tModeEnabled ? tModeSubtype : 0, new Date(), power,
                        mode, fanSpeed, targetTemp, roomTemperature);
            }
        }
        return configuration;
    }

	/**
	 * Does nothing unless the mode is on. The flag is cleared first, so the power listener, fired
	 * while the power state is restored, re-enables controls, and any configuration rebuilt from
	 * the views gets subtype 0. The Send button is then recomputed against baseConf.
	 */
	public void disableT8T10Mode() {
		log.debug("disableT8T10Mode");
	    if (isT8T10ModeEnabled()) {
	        tModeEnabled = false;
	        // restore the configuration saved before the mode was enabled
	        if (modeT8T10SavedConf != null) {
	            setConfiguration(modeT8T10SavedConf);
	            modeT8T10SavedConf = null;
            } else {
                setDefaultValues();
                setAllControlsEnabledState(getView(), true);
            }
	        updateSendButtonSelectedState();
	    }
	}
	
	/**
	 * Only subtypes 1 and 2 have an effect. The snapshot is taken before the flag is set, so
	 * starting from normal mode it stores subtype 0. setConfiguration then disables every control
	 * and makes the favourite selectable when this is the current fragment.
	 */
	public void enableT8T10Mode(Configuration incomingConf) {
		log.debug("enableT8T10Mode");
	    int subtype = incomingConf.getSubtype(); 
	    if (subtype == 2 || subtype == 1) {
	       // save current configuration to restore it later
	       modeT8T10SavedConf = createCurrentConfiguration();
	       tModeEnabled = true;
	       // set mode start conf
	       setConfiguration(incomingConf);
	       updateSendButtonSelectedState();
	    }
	}

	public CommandTarget getCommandable() {
		return commandable;
	}
	
	/**
	 * Read by the host to decide whether an incoming status may replace the shown settings.
	 */
	public boolean isAcceptingNextUpdate() {
		return acceptNextUpdate;
	}
	
	public boolean isT8T10ModeEnabled() {
	    return tModeEnabled;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    if (baseConf == null) {
            DatabaseStore ds = new DatabaseStore(getActivity());
            if (type == TYPE_CONTROLLER) {
                baseConf = ds.loadConfStatus(commandable.getId(), 100);
            } else {
                baseConf = ds.loadConfStatus(commandable.getId(), 104);
            }
	    }
	}
	
	@Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        activity = (ControllerActivity) a;
    }

	@Override
	public void onCommandSendFailure(CommandTarget controller, Payload payload) {
        log.debug("onCommandSendFailure" + ", controller: " + controller
                + ", command: " + payload);
        if (activity != null && controller != null) {
            Toast.makeText(activity, getString(R.string.command_sms_failed, controller.getName()),
                    Toast.LENGTH_SHORT).show();
        }			
	}

	@Override
	public void onCommandSent(CommandTarget controller, Payload payload) {
		log.debug("onCommandSent" + ", controller: "
				+ controller + ", command: " + payload);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    if (savedInstanceState != null && savedInstanceState.containsKey("eu.jaltador.nibe.android.KEY_COMMANDABLE")) {
	        setCommandable((CommandTarget) savedInstanceState.getSerializable("eu.jaltador.nibe.android.KEY_COMMANDABLE"));
	    }
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    super.onCreateOptionsMenu(menu, inflater);
	    if (menu != null) {
        	if (type == TYPE_CONTROLLER) {
                menu.add(0, MENU_ITEM_UPDATE, 1, R.string.menu_update_status_title);
                menu.findItem(MENU_ITEM_UPDATE).setIcon(R.drawable.menu_ic_update);
                menu.add(0, MENU_ITEM_SETTINGS, 2, R.string.settings);
                menu.findItem(MENU_ITEM_SETTINGS).setIcon(R.drawable.menu_ic_setup);
        	} else {
                menu.add(0, MENU_ITEM_SETTINGS, 1, R.string.settings);
                menu.findItem(MENU_ITEM_SETTINGS).setIcon(R.drawable.menu_ic_setup);
        	}
	    }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {		
		final View fragmentView = inflater.inflate(R.layout.commandable_fragment,
				container, false);
		background = (LinearLayout) fragmentView.findViewById(R.id.layout_commandable_background);
		controllerName = (TextView) fragmentView.findViewById(R.id.text_controller_name);
		roomTemp = (TextView) fragmentView.findViewById(R.id.text_controller_room_temp);
		roomTempUnit = (TextView) fragmentView.findViewById(R.id.text_controller_room_temp_units);
		groupInfo = (TextView) fragmentView.findViewById(R.id.text_group_info);
		groupList = (TextView) fragmentView.findViewById(R.id.text_group_list);
		if (type == TYPE_CONTROLLER) {
			fragmentView.findViewById(R.id.container_controller_info)
					.setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.text_group_info).setVisibility(View.GONE);
			fragmentView.findViewById(R.id.text_group_list).setVisibility(View.GONE);
		} else {
			fragmentView.findViewById(R.id.container_controller_info)
					.setVisibility(View.GONE);
			fragmentView.findViewById(R.id.text_group_info).setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.text_group_list).setVisibility(View.VISIBLE);
		}
		
		tempValue = ((TextView) fragmentView.findViewById(R.id.text_commandable_temp_value));
		// The vertical gradient runs from the top colour to the bottom colour over 200 pixels, and
		// CLAMP repeats the end colours beyond that span.
		Shader textShader=new LinearGradient(0, 0, 0, 200,
			       new int[]{getActivity().getResources().getColor(R.color.text_tempvalue_top),
		                     getActivity().getResources().getColor(R.color.text_tempvalue_bottom)}, 
		       null, Shader.TileMode.CLAMP);
		tempValue.getPaint().setShader(textShader);
		
		tempUnit = (TextView) fragmentView.findViewById(R.id.text_commandable_temp_units);
		
		tempButtonDown = ((ImageButton) fragmentView
				.findViewById(R.id.btn_commandable_temp_down));
		// Both buttons change the bound tempValue view by one step within the bounds.
		tempButtonDown.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTempValue(tempValue, false);
			}
		});
		tempButtonUp = ((ImageButton) fragmentView
				.findViewById(R.id.btn_commandable_temp_up));
		tempButtonUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTempValue(tempValue, true);
			}
		});
		
		fanMin = ((RadioButton) fragmentView.findViewById(R.id.btn_fan_speed_min));
		fanNorm = ((RadioButton) fragmentView.findViewById(R.id.btn_fan_speed_norm));
		fanMax = ((RadioButton) fragmentView.findViewById(R.id.btn_fan_speed_max));
		fanAuto = ((RadioButton) fragmentView.findViewById(R.id.btn_fan_speed_auto));
		
		modeAuto = ((RadioButton) fragmentView.findViewById(R.id.btn_mode_auto));		
		setOnClickListener(fragmentView, modeAuto);
		
		modeDry = ((RadioButton) fragmentView.findViewById(R.id.btn_mode_dry));		
		setOnClickListener(fragmentView, modeDry);
		
		modeCool = ((RadioButton) fragmentView.findViewById(R.id.btn_mode_cool));		
		setOnClickListener(fragmentView, modeCool);		
		
		modeHeat = ((RadioButton) fragmentView.findViewById(R.id.btn_mode_heat));		
		setOnClickListener(fragmentView, modeHeat);

		powerButton = ((ToggleButton) fragmentView
				.findViewById(R.id.btn_commandable_power));

		// This listener also fires on programmatic setChecked calls from setConfiguration and
		// setDefaultValues. In T8/T10 mode it does nothing, so the disabled state set by
		// setConfiguration stands.
		powerButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(!isT8T10ModeEnabled()){
				    setPowerBtnControlsEnabledState(fragmentView, isChecked);
                    if (isChecked) {
                        updateModeAndFanStates(fragmentView);
                    }
				}			
			}
		});
		// A click fires only on a user tap, so only real user toggles refresh favourites and the
		// Send button.
		powerButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
			    onUserMadeChange();
			}
		});
		return fragmentView;
	}
	
	@Override
	public void onDetach() {
	    // After this, isCurrentlyActiveFragment returns false and the activity-driven updates are
	    // skipped.
	    super.onDetach();
	    activity = null;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_ITEM_UPDATE:
			if (isDemoMode) {
				DialogFactory.showDemoModeDialog(getActivity(), null, true);
			} else {
				FragmentActivity activity = getActivity();
				if (activity != null) {
					// update status dialog
					activity.showDialog(2);
				}
			}
			return true;
		case MENU_ITEM_SETTINGS:
			if (isDemoMode) {
				DialogFactory.showDemoModeDialog(getActivity(), null, false);
			} else {
				FragmentActivity activity = getActivity();
				if (activity != null) {
                    if (type == TYPE_CONTROLLER) {
                        Intent intent = new Intent(activity, SettingsActivity.class);
                        intent.putExtra("eu.jaltador.nibe.android.EXTRA_CONTROLLER_ID", commandable.getId());
                        activity.startActivityForResult(intent, 1);
                    } else {
                        Intent intent = new Intent(activity, SettingsGroupActivity.class);
                        intent.putExtra("eu.jaltador.nibe.android.EXTRA_GROUP_ID", commandable.getId());
                        activity.startActivityForResult(intent, 4);
                    }
				}
			}
			return true;
		}
		return false;
	}
	
	
	@Override
    public void onPause() {
        super.onPause();
        savedStateConf = createCurrentConfiguration();
    }			

	
	@Override
	public void onResume() {
		super.onResume();
		if (savedStateConf == null) {
		    if (baseConf == null) {
                setDefaultValues();
            } else {
                setConfiguration(baseConf);
            }
		} else {
		    setConfiguration(savedStateConf);
		}
		if (isCurrentlyActiveFragment()) {
		    updateSendButtonSelectedState();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("eu.jaltador.nibe.android.KEY_COMMANDABLE", commandable);
	}

	/**
	 * Called after every user edit of temperature, mode or power. Favourites are refreshed only
	 * outside T8/T10 mode, then the Send button and acceptNextUpdate are recomputed.
	 */
	public void onUserMadeChange() {
	    if (!isT8T10ModeEnabled()) {
            activity.refreshFavourites();
        }
	    updateSendButtonSelectedState();
	}
	
	/**
	 * baseConf becomes the sent configuration, so the Send button reads as unchanged afterwards.
	 * With power off only the off code is sent. Subtype 2 sends T10 and subtype 1 sends T8.
	 * Otherwise the code carries mode, temperature and fan speed, and a group configuration is
	 * also saved to the database on a background thread.
	 */
	public void sendCommand() {
		AbstractCommandBuilder request = commandable.createBuilder();
		final Configuration configuration = createCurrentConfiguration();
		baseConf = configuration;
		if (!powerButton.isChecked()) {
            request.add(request.getOff());
        } else {
            if (configuration.getSubtype() == 2) {
                request.add(request.getT10());
            } else if (configuration.getSubtype() == 1) {
                request.add(request.getT8());
            } else {
                if (type == TYPE_GROUP) {
                    new Thread() {
                        @Override
                        public void run() {
                            DatabaseStore ds = new DatabaseStore(activity);
                            ds.saveConfStatus(configuration);
                        }
                    }.start();
                }
                request.addCode(configuration.getMode(), configuration
                        .getTargetTemp(), configuration.getFanSpeed());
            }
        }
        commandable.send(getActivity(), request.build(), this);
        // The next incoming status may overwrite the views again, because the user's edits are now
        // sent.
        acceptNextUpdate = true;
        activity.setSendButtonSelected(false);
	}
	
	/**
	 * The flag is set after sending, so the next incoming status is applied even when the current
	 * fragment has unsent edits. updateFragmentFromConf clears it again.
	 */
	public void sendUpdateRequest() {
	    AbstractCommandBuilder request = commandable.createBuilder();
        request.add(request.getStatusCommand());
        commandable.send(getActivity(), request.build(), this);
        updateRequest = true;
	}
	
	/**
	 * A ControllerGroup is checked first. A Controller of type 2 turns on demo mode, and any other
	 * class throws IllegalArgumentException before the field is assigned.
	 */
	public void setCommandable(CommandTarget commandable) {
	    log.debug("setCommandable");
		if (commandable instanceof ControllerGroup) {
			type = TYPE_GROUP;
		} else if ( commandable instanceof Controller) {
			type = TYPE_CONTROLLER;
			// controller type 2 is the demo controller
			isDemoMode = ((Controller) commandable).getType() 
					== 2;
		} else {
			throw new IllegalArgumentException("Unknown commandable"
			        + " object. Must be a Controller or a Group");
		}
		this.commandable = commandable;
	}
	
	/**
	 * Only configurations of type 0 are applied. Others are ignored and leave the views unchanged.
	 */
	public void setFavouriteConf(Configuration favouriteConf) {
	    if (favouriteConf.getType() == 0) {
	        setConfiguration(favouriteConf);
            if (isCurrentlyActiveFragment()) {
                updateSendButtonSelectedState();
            }
        }
	}
	
	/**
	 * baseConf and the room temperature are updated on every status, and the result dialog gets
	 * the values in a bundle. For example, if the user edits 22 to 25 without sending and an
	 * unrequested status of 22 arrives, the views keep 25 and the Send button stays selected. A
	 * fragment that is not current stores and shows the status and accepts the next one.
	 */
	public void updateFragmentFromConf(Configuration incomingConf) {
		baseConf = incomingConf;
		updateRoomTemperature(incomingConf);
		Bundle b = new Bundle();
        b.putString("eu.jaltador.nibe.android.EXTRA_POWER", incomingConf.getPower());
        b.putString("eu.jaltador.nibe.android.EXTRA_MODE", incomingConf.getMode());
        b.putString("eu.jaltador.nibe.android.EXTRA_FAN_SPEED", incomingConf.getFanSpeed());
        b.putInt("eu.jaltador.nibe.android.EXTRA_TARGET_TEMP", incomingConf.getTargetTemp());
        b.putInt("eu.jaltador.nibe.android.EXTRA_ROOM_TEMP", incomingConf.getRoomTemp());
        b.putString("eu.jaltador.nibe.android.EXTRA_CONTROLLER_NAME", commandable.getName());
        if (activity != null) {
            // update status success dialog
            activity.showDialog(3, b);
        }        
        
        if (isCurrentlyActiveFragment()) {
            if (updateRequest || acceptNextUpdate) {
                setConfiguration(incomingConf);
            }
            updateSendButtonSelectedState();
        } else {
            savedStateConf = incomingConf;
            setConfiguration(incomingConf);
            acceptNextUpdate = true;
        }
        // The request flag is reset after every incoming status, so an explicit status request
        // applies to one update only; on the visible fragment the Send button check above keeps
        // unsent edits from the next status.
        updateRequest = false;
        
	}

	/**
	 * A null base configuration counts as unchanged. acceptNextUpdate is updated even when this
	 * fragment is not current, but only the current one changes the shared Send button.
	 */
	public void updateSendButtonSelectedState() {
	    boolean allowNextUpdate;
	    boolean shouldBeSelected;
	    if (baseConf == null || baseConf.hasSameSettings(createCurrentConfiguration())) {
	        allowNextUpdate = true;
	        shouldBeSelected = false;
        } else {
            allowNextUpdate = false;
            shouldBeSelected = true;
        }
	    acceptNextUpdate = allowNextUpdate;
	    if (isCurrentlyActiveFragment()){
	    	activity.setSendButtonSelected(shouldBeSelected);
	    }
	}

	/**
	 * Applies the incoming configuration only while T8/T10 mode is on and the shown settings
	 * differ, then recomputes the Send button.
	 */
	public void updateT8T10Mode(Configuration incomingConf) {
		log.debug("updateT8T10Mode");
	    if (tModeEnabled && !incomingConf.hasSameSettings(createCurrentConfiguration())) {
	        setConfiguration(incomingConf);
	        updateSendButtonSelectedState();
        }
	}	
}
