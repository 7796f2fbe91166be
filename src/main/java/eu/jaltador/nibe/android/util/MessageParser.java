/*
 * Turns a text message from a controller into model entities. parseMessage asks parseValue to
 * classify the text by its prefixes and keyword counts, then hands it to one matching parser,
 * which returns an Entity array. Error and alarm texts become single warning or info messages
 * keyed by their prefix, and unclassified text is kept whole as a raw message. The climate, config
 * and version parsers read ';'-separated rows of 'Key: value' tokens, ignoring case, and the
 * config and version parsers also look up pumps and stored records through a new DatabaseStore
 * built from the Context given at construction.
 */
package eu.jaltador.nibe.android.util;

import android.content.Context;
import android.text.TextUtils;

import eu.jaltador.nibe.android.database.DatabaseStore;
import eu.jaltador.nibe.android.model.Configuration;
import eu.jaltador.nibe.android.model.ControllerInfo;
import eu.jaltador.nibe.android.model.ControllerMessage;
import eu.jaltador.nibe.android.model.ControllerSetup;
import eu.jaltador.nibe.android.model.Entity;
import eu.jaltador.nibe.android.model.InfoMessage;
import eu.jaltador.nibe.android.model.Pump;
import eu.jaltador.nibe.android.model.WarningMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class MessageParser extends ParsingBase {

	/**
	 * Placeholder written into a user number field when the config message lists fewer users than
	 * that field needs.
	 */
	public static final String defaultText = Entity.NONE_NAME;

	/**
	 * Used only to open a DatabaseStore when parsing config and version messages.
	 */
	private Context context;

	public MessageParser(Context context) {
		this.context = context;
	}

	/**
	 * Counts the keywords found anywhere in the message, ignoring case. A list of several keywords
	 * needs at least half of them to be present, and a single-keyword list needs its one keyword.
	 * For the five-keyword lists below the bar is 2.5, so three hits are needed; for the
	 * seven-keyword version list four are needed. An empty list never matches.
	 */
	private boolean matchesKeywords(String message, String[] keywords) {
		int count = 0;
		for (String keyword : keywords) {
			if (message.toLowerCase().contains(keyword.toLowerCase())) {
				count++;
			}
		}
		return keywords.length > 1 && count >= keywords.length / 2.0 || keywords.length == 1 && count == 1;
	}

	/**
	 * Codes the error by its prefix, ignoring case: "Error pump command:" gives 3, "Error
	 * command:" gives 1 and "Error userrights:" gives 2. Any other text starting with "Error" gets
	 * 0, and the full text is kept in the WarningMessage.
	 */
	private Entity[] parseError(long controllerId, String message) {
		int errorType = 0;

		if (message.toLowerCase().startsWith("Error pump command:".toLowerCase()))
			errorType = 3;
		else if (message.toLowerCase().startsWith("Error command:".toLowerCase()))
			errorType = 1;
		else if (message.toLowerCase().startsWith("Error userrights:".toLowerCase()))
			errorType = 2;
		return new Entity[]{new WarningMessage(controllerId, errorType, message)};
	}

	/**
	 * Codes the alarm by its prefix, ignoring case, and keeps the full text in an InfoMessage;
	 * text with none of the four prefixes gets 0.
	 */
	private Entity[] parseAlarm(long controllerId, String message) {
		int alarmType = 0;

		if (message.toLowerCase().startsWith("NO POWER".toLowerCase()))
			alarmType = 2;
		else if (message.toLowerCase().startsWith("LOW TEMPERATURE:".toLowerCase()))
			alarmType = 1;
		else if (message.toLowerCase().startsWith("HIGH TEMPERATURE:".toLowerCase()))
			alarmType = 4;
		else if (message.toLowerCase().startsWith("SERVICE:".toLowerCase()))
			alarmType = 3;

		return new Entity[]{new InfoMessage(controllerId, alarmType, message)};
	}

	private Entity[] parseConfig(long controllerId, String message) {
		ControllerSetup controllerSetup;
		// The pump default is not "All", so a message without a Pump: row still leads to a lookup
		// of the pump named "Nibe".
		String owner = "All";
		String pump = "Nibe";

		List<String> users = new ArrayList<>();
		List<String> rings = new ArrayList<>();
		List<String> params = new ArrayList<>();

		String[] rows = message.split(";");
		for (String row : rows) {
			// Splitting on single spaces keeps a leading empty token when the row starts with a
			// space, as every row after a ';' does in "Owner: 5; Pump: X", which gives ["",
			// "Pump:", "X"]. Rows with fewer than two tokens are skipped.
			String[] rowElements = row.split(" ");
			if (rowElements.length >= 2) {

				int index = 0;
				int dataIndex = 1;
				// A leading empty token shifts the key and the value one place right. Only one
				// leading space is handled: two spaces give ["", "", "Owner:", ...], whose key
				// token is empty and matches nothing.
				if (rowElements.length >= 3 && TextUtils.isEmpty(rowElements[0])) {
					index = 1;
					dataIndex = 2;
				}

				if (TextUtils.equals("Owner:".toLowerCase(), rowElements[index].toLowerCase())) {
					owner = rowElements[dataIndex];
				} else if (TextUtils.equals("Pump:".toLowerCase(), rowElements[index].toLowerCase())) {
					// The pump name may contain spaces, so every token after the key is joined
					// back with single spaces; ["", "Pump:", "Model", "A"] yields "Model A".
					pump = rowElements[dataIndex];
					if (rowElements.length > dataIndex + 1) {
						int diff = rowElements.length - (dataIndex + 1);
						for (int i = 0; i < diff; i++) {
							pump = pump + " " + rowElements[dataIndex + 1 + i];
						}
					}
				} else if (TextUtils.equals("Users:".toLowerCase(), rowElements[index].toLowerCase())) {
					// An empty value, or a value of exactly "All" (case-sensitive), adds nothing
					// and moves on to the next row. Otherwise the first value token is split on
					// commas, and any tokens after it are ignored. The Ring and Param rows below
					// follow the same rule.
					if (!TextUtils.isEmpty(rowElements[dataIndex]) && TextUtils.equals(rowElements[dataIndex], "All")
							|| TextUtils.isEmpty(rowElements[dataIndex]))
						continue;

					String[] subString = rowElements[dataIndex].split(",");
					for (String string : subString) {
						users.add(string);
					}
				} else if (TextUtils.equals("Ring:".toLowerCase(), rowElements[index].toLowerCase())) {
					if (!TextUtils.isEmpty(rowElements[dataIndex]) && TextUtils.equals(rowElements[dataIndex], "All")
							|| TextUtils.isEmpty(rowElements[dataIndex]))
						continue;

					String[] subString = rowElements[dataIndex].split(",");
					for (String string : subString) {
						rings.add(string);
					}
				} else if (TextUtils.equals("Param:".toLowerCase(), rowElements[index].toLowerCase())) {
					if (!TextUtils.isEmpty(rowElements[dataIndex]) && TextUtils.equals(rowElements[dataIndex], "All")
							|| TextUtils.isEmpty(rowElements[dataIndex]))
						continue;

					String[] subString = rowElements[dataIndex].split(",");
					for (String string : subString) {
						params.add(string);
					}
				}

			}
		}

		// The setup is built with Entity.NO_ID and the current time, and its pump and user fields
		// are filled in afterwards.
		controllerSetup = new ControllerSetup(controllerId, owner, Entity.NO_ID, new Date());

		// The lookup runs on a fresh DatabaseStore. An unknown name is only logged and leaves the
		// pump id as the constructor set it.
		if (!TextUtils.equals(pump, "All")) {
			DatabaseStore database = new DatabaseStore(context);
			Pump pumpModel = database.loadPumpByName(pump);
			if (pumpModel != null) {
				controllerSetup.setPumpId(pumpModel.getId());
			} else {
				log.error("Could not find the correct pump model from a predetermined pump list! Name was: "
						+ pump);
			}
		}

		// List position decides the field: the first user entry is user 1 and the second is user 2;
		// later entries are dropped. Rings and params map the same way by index.
		if (users.size() > 0) {
			controllerSetup.setUser1Number(users.get(0));
		} else {
			controllerSetup.setUser1Number(defaultText);
		}

		if (users.size() > 1) {
			controllerSetup.setUser2Number(users.get(1));
		} else {
			controllerSetup.setUser2Number(defaultText);
		}

		if (rings.size() > 0) {
			controllerSetup.setUser1RingCode(rings.get(0));
		}

		if (rings.size() > 1) {
			controllerSetup.setUser2RingCode(rings.get(1));
		}

		// The third ring code belongs to the owner, not to a third user.
		if (rings.size() > 2) {
			controllerSetup.setOwnerRingCode(rings.get(2));
		}

		// Params are read by position as low temperature, no power, service and high temperature;
		// missing positions keep whatever the constructor set.
		if (params.size() > 0) {
			controllerSetup.setLowTemp(params.get(0));
		}

		if (params.size() > 1) {
			controllerSetup.setNoPower(params.get(1));
		}

		if (params.size() > 2) {
			controllerSetup.setService(params.get(2));
		}

		if (params.size() > 3) {
			controllerSetup.setHighTemp(params.get(3));
		}

		return new Entity[]{controllerSetup};
	}

	/**
	 * Defaults stand in for fields the message leaves out. Integer.MIN_VALUE marks the room
	 * temperature as unknown, the same marker parseVersion checks before writing a room value.
	 */
	private Entity[] parseClimate(long controllerId, String message) {
		String power = "ON";
		String mode = "AUTO";
		String fanSpeed = "NORM";
		int temp = 20;
		int roomTemp = Integer.MIN_VALUE;

		String[] rows = message.split(";");
		for (String row : rows) {
			String[] rowElements = row.split(" ");

			// Only rows of two or three tokens are read. With three, the first token is taken to
			// be the empty one left by a leading space and is skipped without being checked.
			if (rowElements.length == 2 || rowElements.length == 3) {
				int index = 0;
				int dataIndex = 1;
				if (rowElements.length == 3) {
					index = 1;
					dataIndex = 2;
				}
				// In a climate message the Pump: value is the power state, not a pump name.
				if (TextUtils.equals("Pump:".toLowerCase(), rowElements[index].toLowerCase())) {
					power = rowElements[dataIndex];
				} else if (TextUtils.equals("Mode:".toLowerCase(), rowElements[index].toLowerCase())) {
					mode = rowElements[dataIndex];
				} else if (TextUtils.equals("Fan:".toLowerCase(), rowElements[index].toLowerCase())) {
					fanSpeed = rowElements[dataIndex];
				} else if (TextUtils.equals("Room:".toLowerCase(), rowElements[index].toLowerCase())) {
					// The last character of the value is dropped before parsing, so "Room: 21C"
					// gives 21. A value that is not a number, or an empty one, throws; the
					// exception is logged and the default stays.
					try {
						roomTemp = Integer.parseInt(rowElements[dataIndex].substring(0,
								rowElements[dataIndex].length() - 1));
					} catch (Exception e) {
						log.error("parseConfMessage", e);
					}
				} else if (TextUtils.equals("Temp:".toLowerCase(), rowElements[index].toLowerCase())) {
					try {
						temp = Integer.parseInt(rowElements[dataIndex].substring(0,
								rowElements[dataIndex].length() - 1));
					} catch (Exception e) {
						log.error("parseConfMessage", e);
					}
				}
			}
		}

		// Mode is compared case-sensitively here: "T8" selects configuration 1, "T10" selects 2
		// and any other mode 0.
		int confId = 0;
		if (TextUtils.equals(mode, "T8")) {
			confId = 1;
		} else if (TextUtils.equals(mode, "T10")) {
			confId = 2;
		}

		// create configuration
		Configuration configuration = new Configuration(controllerId, 100, confId, new Date(),
				power, mode, fanSpeed, temp, roomTemp);
		return new Entity[]{configuration};
	}

	/**
	 * Builds a new ControllerInfo from the message and updates the stored setup and climate
	 * configuration of the same controller.
	 */
	private Entity[] parseVersion(long controllerId, String message) {
		String owner = "All";
		String pumpName = "All";
		String pumpPower = "ON";
		String deviceName = null;
		String sms = "ON";
		double cost = 0.0;
		String smsNumber = null;
		String callNumber = null;
		Date expires = new Date();
		int roomTemp = Integer.MIN_VALUE;

		String[] messages = message.split(";");

		for (String stringMsg : messages) {
			String[] rowElements = stringMsg.split(" ");
			if (rowElements.length >= 2) {

				int index = 0;
				int dataIndex = 1;
				if (rowElements.length >= 3 && TextUtils.isEmpty(rowElements[0])) {
					index = 1;
					dataIndex = 2;
				}

				if (TextUtils.equals("Owner:".toLowerCase(), rowElements[index].toLowerCase())) {
					owner = rowElements[dataIndex];
				} else if (TextUtils.equals("Ver:".toLowerCase(), rowElements[index].toLowerCase())) {
					deviceName = rowElements[dataIndex];
				} else if (TextUtils.equals("ROOM:".toLowerCase(), rowElements[index].toLowerCase())) {
					try {
						roomTemp = Integer.parseInt(rowElements[dataIndex].substring(0,
								rowElements[dataIndex].length() - 1));
					} catch (Exception e) {
						log.error("parseVersionMessage", e);
					}
				} else if (TextUtils.equals("Life:".toLowerCase(), rowElements[index].toLowerCase())) {
					// split takes a regex, so the dot is escaped. "Life: 2.10" gives months -2 and
					// days -10, so expires becomes the current time moved back ten days and then
					// two months. A value without exactly one dot leaves expires at now.
					String[] lifeSplit = rowElements[dataIndex].split("\\.");
					if (lifeSplit.length == 2) {
						try {
							int months = -Integer.parseInt(lifeSplit[0]);
							int days = -Integer.parseInt(lifeSplit[1]);
							Calendar calendar = new GregorianCalendar();
							calendar.add(Calendar.DAY_OF_YEAR, days);
							calendar.add(Calendar.MONTH, months);
							expires = calendar.getTime();
						} catch (Exception e) {
							log.error("parseVersionMessage", e);
						}
					}
				} else if (TextUtils.equals("GSM:".toLowerCase(), rowElements[index].toLowerCase())) {
					// Only a value with exactly two comma-separated parts sets the SMS and call
					// numbers; otherwise both stay null.
					String[] gsmSplit = rowElements[dataIndex].split(",");
					if (gsmSplit.length == 2) {
						try {
							smsNumber = gsmSplit[0];
							callNumber = gsmSplit[1];
						} catch (Exception e) {
							log.error("parseVersionMessage", e);
						}
					}
				} else if (TextUtils.equals("Power:".toLowerCase(), rowElements[index].toLowerCase())) {
					// The value is split on an escaped "(": "OFF(1.50xy)" sets sms to "OFF", and
					// the cost becomes 1.5 once the last two characters are dropped. This row
					// drives the sms flag, not the pump power.
					String[] powerSplit = rowElements[dataIndex].split("\\(");
					if (powerSplit.length == 2) {
						try {
							if (powerSplit[0].equals("OFF"))
								sms = "OFF";
							if (powerSplit[1].length() > 2)
								cost = Double.parseDouble(powerSplit[1].substring(0, powerSplit[1].length() - 2));
						} catch (Exception e) {
							log.error("parseVersionMessage", e);
						}
					}
				} else if (TextUtils.equals("Pump:".toLowerCase(), rowElements[index].toLowerCase())) {
					// Tokens are joined back with spaces and then split on a comma: "Model A,OFF"
					// gives the pump name "Model A" and pump power OFF. Any second part other than
					// "OFF" keeps ON, and a value without exactly one comma changes neither.
					String pumpDetails = rowElements[dataIndex];
					if (rowElements.length > dataIndex + 1) {
						int diff = rowElements.length - (dataIndex + 1);
						for (int i = 0; i < diff; i++) {
							pumpDetails = pumpDetails + " " + rowElements[dataIndex + 1 + i];
						}
					}
					String[] pumpSplit = pumpDetails.split(",");

					if (pumpSplit.length == 2) {
						try {
							if (pumpSplit[1].equals("OFF"))
								pumpPower = "OFF";
							pumpName = pumpSplit[0];
						} catch (Exception e) {
							log.error("parseVersionMessage", e);
						}
					}
				}
			}
		}

		ControllerInfo uploadInfo = new ControllerInfo(controllerId, new Date(), deviceName, sms, cost, smsNumber,
				callNumber, expires);

		// Try loading existing records
		DatabaseStore database = new DatabaseStore(context);
		// Stored records are loaded and changed only in memory, with no save here. Either record
		// may be null when nothing is stored.
		ControllerSetup controllerSetup = database.loadSetup(controllerId);
		if (controllerSetup != null) {
			if (!TextUtils.equals(pumpName, "All")) {
				Pump pump = database.loadPumpByName(pumpName);
				if (pump != null) {
					controllerSetup.setPumpId(pump.getId());
				} else {
					log.error("Could not find the correct pump model from a predetermined pump list! Name was: "
							+ pumpName);
				}
			}
			// An owner of "0" is stored as "All". Without an Owner: row the default "All" is
			// written as well.
			controllerSetup.setOwnerNumber(TextUtils.equals(owner, "0") ? "All" : owner);
		}

		// The 100 passed here matches the value parseClimate gives its Configuration.
		Configuration configuration = database.loadConfStatus(controllerId, 100);
		if (configuration != null) {
			if (roomTemp != Integer.MIN_VALUE) {
				configuration.setRoomTemp(roomTemp);
			}
			if (TextUtils.equals(pumpPower, "ON") || TextUtils.equals(pumpPower, "OFF")) {
				configuration.setPower(pumpPower);
			}
		}

		// The array always has three slots in this order. The last two are null when no stored
		// setup or configuration was found, so callers must check them.
		return new Entity[]{uploadInfo, controllerSetup, configuration};
	}

	private Entity[] parseRaw(long controllerId, String message) {
		return new Entity[]{new ControllerMessage(controllerId, message)};
	}

	// 0 = raw, 1 = error, 2 = climate, 3 = config, 4 = version, 5 = alarm
	@Override
	protected int parseValue(String message) {
		// The tests run in a fixed order and the first hit wins. An "Error" prefix beats
		// everything, and climate keywords are tried before config and version keywords. For
		// example, "Owner: 1; Pump: X; Users: a,b" has one climate hit and three config hits, so
		// it gets 3. A null or empty message stays raw (0).
		int type = 0;
		if (!TextUtils.isEmpty(message)) {

			if (message.toLowerCase().startsWith("Error".toLowerCase())) {
				type = 1;
			} else if (matchesKeywords(message, new String[]{"Pump:", "Fan:", "Mode:", "Temp:", "Room:"})) {
				type = 2;
			} else if (matchesKeywords(message, new String[]{"Owner:", "Param:", "Pump:", "Ring:", "Users:"})) {
				type = 3;
			} else if (message.toLowerCase().startsWith("NO POWER".toLowerCase())
					|| message.toLowerCase().startsWith("LOW TEMPERATURE:".toLowerCase())
					|| message.toLowerCase().startsWith("HIGH TEMPERATURE:".toLowerCase())
					|| message.toLowerCase().startsWith("SERVICE:".toLowerCase())) {
				type = 5;
			} else if (matchesKeywords(message, new String[]{"Ver:", "GSM:", "Life:", "Owner:", "Power:", "Pump:",
					"ROOM:"})) {
				type = 4;
			}

		}
		return type;
	}

	/**
	 * Logs the incoming text, classifies it with parseValue and returns the chosen parser's
	 * entities. Codes 0 to 5 each have a case; any other code would leave the result null.
	 */
	public Entity[] parseMessage(long controllerId, String message) {
		log.d("parseMessage - message is: " + message);

		int parsedType = parseValue(message);
		Entity[] result = null;
		switch (parsedType) {
			case 0:
				result = parseRaw(controllerId, message);
				break;
			case 2:
				result = parseClimate(controllerId, message);
				break;
			case 3:
				result = parseConfig(controllerId, message);
				break;
			case 4:
				result = parseVersion(controllerId, message);
				break;
			case 5:
				result = parseAlarm(controllerId, message);
				break;
			case 1:
				result = parseError(controllerId, message);
				break;
		}

		return result;
	}

}
