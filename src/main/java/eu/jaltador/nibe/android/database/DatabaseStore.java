/*
 * Stores the app's model objects (configurations, controllers, groups, setups, versions and pumps)
 * in SQLite tables and reads them back. Each data method acquires a database from the shared
 * DatabaseLender, works inside try/catch/finally and releases it in finally. Errors are logged and
 * come back as NO_ID, null, false or an empty or partial list instead of being thrown. Save
 * methods choose between insert and update either by the entity's own id or by first looking for a
 * row keyed by controller, group or type. Dates are written as whole seconds and multiplied by
 * 1000 on load, and group methods call loadController or saveController while their own acquire is
 * still held.
 */
package eu.jaltador.nibe.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import ee.fentalix.scrolls.ScrollsLogger;

import eu.jaltador.nibe.android.model.Configuration;
import eu.jaltador.nibe.android.model.Controller;
import eu.jaltador.nibe.android.model.ControllerGroup;
import eu.jaltador.nibe.android.model.ControllerInfo;
import eu.jaltador.nibe.android.model.ControllerSetup;
import eu.jaltador.nibe.android.model.Entity;
import eu.jaltador.nibe.android.model.Pump;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Keeps no cached data between calls; every method goes to the database through dbHelper.
 */
public class DatabaseStore {

	/**
	 * Sentinel for an entity that has no row yet; saveGroup also uses it as the controller id of
	 * its placeholder link row.
	 */
	private final static long NO_ID = Entity.NO_ID;

	/**
	 * One logger shared by all methods; each message starts with the method name.
	 */
	private final ScrollsLogger log = ScrollsLogger.getLogger("DatabaseWrapper");

	/**
	 * Each acquireDatabase call here is matched by exactly one closeDatabase call on every path.
	 */
	private final DatabaseLender dbHelper;

	/**
	 * Obtains the helper through getInstance, so the instance comes from DatabaseLender rather
	 * than being created here.
	 */
	public DatabaseStore(Context ctx) {
		this.dbHelper = DatabaseLender.getInstance(ctx);
	}

	/**
	 * Runs the selection over all columns and reports whether the first row exists. A null
	 * database or null cursor counts as no rows. The save methods use this to choose between
	 * update and insert.
	 */
	private boolean hasRows(SQLiteDatabase db, String table, String selection, String[] selectionArgs) {
		if (db != null) {
			Cursor cursor = db.query(table, null, selection, selectionArgs, null, null, null);
			if (cursor != null) {
				boolean result = cursor.moveToFirst();
				cursor.close();
				return result;
			}
		}
		return false;
	}

	/**
	 * Returns column 0 of the first matching row, or NO_ID when the database is null or nothing
	 * matches. Because all columns are selected, callers get the row id only while _id is the
	 * table's first column.
	 */
	private long queryFirstLong(SQLiteDatabase db, String table, String selection, String[] selectionArgs) {
		long id = NO_ID;
		if (db == null) {
			return id;
		}
		Cursor cursor = db.query(table, null, selection, selectionArgs, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			id = cursor.getLong(0);
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}
		return id;
	}

	/**
	 * Upserts the one confs row per controller and type, or per group and type for types 104 and
	 * 105. Returns the row id, or NO_ID when no database is available or an exception was caught.
	 */
	public long saveConfStatus(Configuration confStatus) {
		long id = Entity.NO_ID;
		SQLiteDatabase db = dbHelper.acquireDatabase();
		// Even when no database is returned, closeDatabase is still called to balance the
		// acquire. Every method here follows this pattern, and every later path releases it in
		// finally.
		if (db == null) {
			dbHelper.closeDatabase();
			log.warn("saveConfStatus: SQLiteDatabase == null!");
			return id;
		}
		try {
			ContentValues cv = new ContentValues();
			cv.put("conf_controller_id", confStatus.getControllerId());
			cv.put("conf_group_id", confStatus.getGroupId());
			cv.put("conf_type", confStatus.getType());
			cv.put("conf_subtype", confStatus.getSubtype());
			// Dividing by 1000.0 and casting truncates to whole seconds; for example, 1500 ms
			// becomes 1.5 and then 1. loadConfStatus multiplies by 1000, so the sub-second part is
			// lost on a round trip.
			cv.put("conf_datetime", (long) (confStatus.getDate().getTime() / 1000.0));
			cv.put("conf_power", confStatus.getPower());
			cv.put("conf_pump_mode", confStatus.getMode());
			cv.put("conf_fan_speed", confStatus.getFanSpeed());
			cv.put("conf_room_temp", confStatus.getRoomTemp());
			cv.put("conf_target_temp", confStatus.getTargetTemp());
			String selection = "conf_controller_id = ? AND conf_type = ?";
			String[] selectionArgs = new String[] { String.valueOf(confStatus.getControllerId()),
					String.valueOf(confStatus.getType()) };
			// loadConfStatus uses the same 104/105 split, so a change to the key here must be made
			// there too.
			if(confStatus.getType() == 104 || confStatus.getType() == 105) {
				selection = "conf_group_id = ? AND conf_type = ?";
				selectionArgs = new String[] { String.valueOf(confStatus.getGroupId()),
						String.valueOf(confStatus.getType()) };
			}
			// If several rows match, update rewrites them all, but only the first one's id is
			// returned.
			if (hasRows(db, "confs", selection, selectionArgs)) {
				db.update("confs", cv, selection, selectionArgs);
				// update reports only a row count, so the id is read back with the same selection.
				// On this path confStatus's own id is left as it was.
				id = queryFirstLong(db, "confs", selection, selectionArgs);
				log.debug("saveConfStatus update: " + confStatus);
			} else {
				// insert gives the new row id, or -1 if SQLite rejects the row, and that value is
				// stored on the entity as it is.
				id = db.insert("confs", null, cv);
				confStatus.setId(id);
				log.debug("saveConfStatus insert: " + confStatus);
			}
		} catch (Exception e) {
			log.error("saveConfStatus", e);
		} finally {
			dbHelper.closeDatabase();
		}
		return id;
	}

	/**
	 * Updates by _id when the controller already has an id, otherwise inserts it and writes the
	 * new id back. On update, the entity's id is returned whether or not a row matched.
	 */
	public long saveController(Controller controller) {
		long id = Entity.NO_ID;
		SQLiteDatabase db = dbHelper.acquireDatabase();
		if (db == null) {
			dbHelper.closeDatabase();
			log.warn("saveController: SQLiteDatabase == null!");
			return id;
		}
		try {
			ContentValues cv = new ContentValues();
			cv.put("controller_name", controller.getName());
			cv.put("controller_telnum", controller.getPhoneNumber());
			cv.put("controller_contact_id", controller.getContactId());
			cv.put("controller_type", controller.getType());
			if (controller.getId() != Entity.NO_ID) {
				id = controller.getId();
				db.update("controllers", cv, "_id = ?",
						new String[] { String.valueOf(controller.getId()) });
				log.debug("saveController update: " + controller);
			} else {
				id = db.insert("controllers", null, cv);
				controller.setId(id);
				log.debug("saveController insert: " + controller);
			}
		} catch (Exception e) {
			log.error("saveController", e);
		} finally {
			dbHelper.closeDatabase();
		}
		return id;
	}

	/**
	 * Saves the group row, then rebuilds its group_to_controller links from the group's current
	 * controllers. Each controller is saved first so that new ones get an id before being linked.
	 */
	public long saveGroup(ControllerGroup group) {
		long id = Entity.NO_ID;
		SQLiteDatabase db = dbHelper.acquireDatabase();
		if (db == null) {
			dbHelper.closeDatabase();
			log.warn("saveGroup: SQLiteDatabase == null!");
			return id;
		}
		try {
			ContentValues cv = new ContentValues();
			cv.put("group_name", group.getName());
			if (group.getId() != Entity.NO_ID) {
				id = group.getId();
				db.update("groups", cv, "_id = ?", new String[] { String.valueOf(group.getId()) });
				log.debug("saveGroup update: " + group);
			} else {
				id = db.insert("groups", null, cv);
				group.setId(id);
				log.debug("saveGroup insert: " + group);
			}
			// Returning here still runs finally, so the database is released.
			if(id == Entity.NO_ID) {
				return id;
			}
			cv = new ContentValues();
			cv.put("gtc_group_id", id);
			cv.put("gtc_controller_id", NO_ID);
			// Keep a placeholder relation with NO_ID while the group's relations are rebuilt
			db.insert("group_to_controller", null, cv);
			// Clears every real link for the group, so the rows inserted below become the full
			// set. For example, if group 7 was linked to 3 and 5 and now holds 5 and 9, the result
			// is (7,5) and (7,9).
			db.delete("group_to_controller", "gtc_group_id = ? AND gtc_controller_id != ?", new String[] { String.valueOf(id), String.valueOf(NO_ID)});
			for(int i = 0; i < group.getControllerCount(); i++) {
				Controller controller = group.getController(i);
				// saveController acquires and releases the database itself while this method's
				// acquire is still held. Its return value becomes the linked controller id.
				long controllerId = saveController(controller);
				cv = new ContentValues();
				cv.put("gtc_group_id", id);
				cv.put("gtc_controller_id", controllerId);
				db.insert("group_to_controller", null, cv);
			}
			// Removes the placeholder row inserted above, leaving only the real links. A
			// controller that appears twice in the group gets two link rows.
			db.delete("group_to_controller", "gtc_group_id = ? AND gtc_controller_id == ?", new String[] { String.valueOf(id), String.valueOf(NO_ID)});
		} catch (Exception e) {
			log.error("saveGroup", e);
		} finally {
			dbHelper.closeDatabase();
		}
		return id;
	}

	/**
	 * Upserts the single setups row for the controller, the same way saveConfStatus does, and
	 * returns its id or NO_ID.
	 */
	public long saveSetup(ControllerSetup setup) {
		long id = Entity.NO_ID;
		SQLiteDatabase db = dbHelper.acquireDatabase();
		if (db == null) {
			dbHelper.closeDatabase();
			log.warn("saveSetup: SQLiteDatabase == null!");
			return id;
		}
		try {
			ContentValues cv = new ContentValues();
			cv.put("setup_controller_id", setup.getControllerId());
			// Integer division keeps whole seconds; loadSetup multiplies by 1000 to restore
			// milliseconds.
			cv.put("setup_datetime", setup.getDatetime().getTime() / 1000);
			cv.put("setup_number_owner", setup.getOwnerNumber());
			// When the pump id is unset, the column is left out of cv. An update then keeps the
			// stored setup_pump_id, and an insert gets the column default.
			if (setup.getPumpId() != Entity.NO_ID) {
				cv.put("setup_pump_id", setup.getPumpId());
			}
			cv.put("setup_number_user1", setup.getUser1Number());
			cv.put("setup_number_user2", setup.getUser2Number());
			// loadSetup reads each column back into the same setter. Keep both lists in step when
			// changing either.
			cv.put("setup_ringcode_owner", setup.getOwnerRingCode());
			cv.put("setup_ringcode_user1", setup.getUser1RingCode());
			cv.put("setup_ringcode_user2", setup.getUser2RingCode());
			cv.put("setup_param_low_temp", setup.getLowTemp());
			cv.put("setup_param_high_temp", setup.getHighTemp());
			cv.put("setup_param_no_power", setup.getNoPower());
			cv.put("setup_param_service", setup.getService());
			String selection = "setup_controller_id = ?";
			String[] selectionArgs = new String[] { String.valueOf(setup.getControllerId()) };
			if (hasRows(db, "setups", selection, selectionArgs)) {
				db.update("setups", cv, selection, selectionArgs);
				id = queryFirstLong(db, "setups", selection, selectionArgs);
				log.debug("saveSetup update: " + setup);
			} else {
				id = db.insert("setups", null, cv);
				setup.setId(id);
				log.debug("saveSetup insert: " + setup);
			}
		} catch (Exception e) {
			log.error("saveSetup", e);
		} finally {
			dbHelper.closeDatabase();
		}
		return id;
	}

	/**
	 * Upserts the single versions row for the controller and returns its id or NO_ID.
	 */
	public long saveVersion(ControllerInfo version) {
		long id = Entity.NO_ID;
		SQLiteDatabase db = dbHelper.acquireDatabase();
		if (db == null) {
			dbHelper.closeDatabase();
			log.warn("saveVersion: saveVersion == null!");
			return id;
		}
		try {
			ContentValues cv = new ContentValues();
			cv.put("version_controller_id", version.getControllerId());
			cv.put("version_datetime", version.getDatetime().getTime() / 1000);
			cv.put("version_controller_status", version.getControllerStatus());
			cv.put("version_controller_voltage", version.getControllerVoltage());
			cv.put("version_firmware", version.getFirmwareVersion());
			cv.put("version_network_area", version.getNetworkArea());
			cv.put("version_network_signal", version.getNetworkSignal());
			// The uptime start is stored as seconds like the other dates; loadVersion multiplies
			// it back to milliseconds.
			cv.put("version_uptime", version.getUptimeSince().getTime() / 1000);
			String selection = "version_controller_id = ?";
			String[] selectionArgs = new String[] { String.valueOf(version.getControllerId()) };
			if (hasRows(db, "versions", selection, selectionArgs)) {
				db.update("versions", cv, selection, selectionArgs);
				id = queryFirstLong(db, "versions", selection, selectionArgs);
				log.debug("saveVersion update: " + version);
			} else {
				id = db.insert("versions", null, cv);
				version.setId(id);
				log.debug("saveVersion insert: " + version);
			}
		} catch (Exception e) {
			log.error("saveVersion", e);
		} finally {
			dbHelper.closeDatabase();
		}
		return id;
	}

	/**
	 * id is a controller id, or a group id for types 104 and 105. Returns the first matching row,
	 * or null when none is found or an error occurs.
	 */
	public Configuration loadConfStatus(long id, int type) {
		Configuration result = null;
		SQLiteDatabase db = dbHelper.acquireDatabase();
		if (db == null) {
			dbHelper.closeDatabase();
			log.warn("loadConfStatus: SQLiteDatabase == null!");
			return result;
		}
		try {
			String selection = "conf_controller_id = ? AND conf_type = ?";
			String[] selectionArgs = new String[] { String.valueOf(id), String.valueOf(type) };
			if (type == 104 || type == 105) {
				selection = "conf_group_id = ? AND conf_type = ?";
				selectionArgs = new String[] { String.valueOf(id),
						String.valueOf(type) };
			}
			Cursor cursor = db.query("confs", null, selection,
					selectionArgs, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// The type comes from the argument rather than the row. The stored seconds are
				// multiplied by 1000, so a stored 1 becomes a Date of 1000 ms.
				result = new Configuration(
						cursor.getLong(cursor.getColumnIndexOrThrow("conf_controller_id")), 
						cursor.getLong(cursor.getColumnIndexOrThrow("conf_group_id")), 
						type,
						cursor.getInt(cursor.getColumnIndexOrThrow("conf_subtype")),
						new Date(cursor.getLong(cursor.getColumnIndex("conf_datetime")) * 1000),
						cursor.getString(cursor.getColumnIndexOrThrow("conf_power")),
						cursor.getString(cursor.getColumnIndexOrThrow("conf_pump_mode")),
						cursor.getString(cursor.getColumnIndexOrThrow("conf_fan_speed")),
						cursor.getInt(cursor.getColumnIndexOrThrow("conf_target_temp")),
						cursor.getInt(cursor.getColumnIndexOrThrow("conf_room_temp")));
				// The row id is not a constructor argument, so it is set separately.
				result.setId(cursor.getLong(cursor.getColumnIndex("_id")));
				cursor.close();
			} else if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			log.error("loadConfStatus", e);
		} finally {
			dbHelper.closeDatabase();
		}
		return result;
	}

	/**
	 * Returns null when no controller has this _id or an error is caught.
	 */
	public Controller loadController(long id) {
		Controller result = null;
		SQLiteDatabase db = dbHelper.acquireDatabase();
		if (db == null) {
			dbHelper.closeDatabase();
			log.warn("loadController: SQLiteDatabase == null!");
			return result;
		}
		try {
			Cursor cursor = db.query("controllers", null, "_id = ?",
					new String[] { String.valueOf(id) }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				result = new Controller(
						cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
						cursor.getString(cursor.getColumnIndexOrThrow("controller_name")),
						cursor.getString(cursor.getColumnIndexOrThrow("controller_telnum")),
						cursor.getLong(cursor.getColumnIndexOrThrow("controller_contact_id")),
						cursor.getInt(cursor.getColumnIndexOrThrow("controller_type")));
				cursor.close();
			} else if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			log.error("loadController", e);
		} finally {
			dbHelper.closeDatabase();
		}
		return result;
	}

	/**
	 * Scans every pump row in Java rather than filtering in SQL. A row matches on the exact name,
	 * or on the name with each '-' replaced by a space, so "A-B" finds a row named "A B". With a
	 * null name, a row whose name is not null reaches name.replace, which throws; the catch logs
	 * it and null is returned.
	 */
	public Pump loadPumpByName(String name) {
		Pump result = null;
		SQLiteDatabase db = dbHelper.acquireDatabase();
		if (db == null) {
			dbHelper.closeDatabase();
			log.warn("loadPumpByName: SQLiteDatabase == null!");
			return result;
		}
		try {
			Cursor cursor = db.query("pumps", null, null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					if(TextUtils.equals(name, cursor.getString(cursor.getColumnIndexOrThrow("pump_name")))) {
						result = new Pump(
								cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
								cursor.getString(cursor.getColumnIndexOrThrow("pump_code_sms")),
								cursor.getString(cursor.getColumnIndexOrThrow("pump_code_dial")), 
								cursor.getString(cursor.getColumnIndexOrThrow("pump_name")),
								cursor.getInt(cursor.getColumnIndexOrThrow("pump_t8")) == 1, 
								cursor.getInt(cursor.getColumnIndexOrThrow("pump_t10")) == 1,
								cursor.getInt(cursor.getColumnIndexOrThrow("pump_general_device")) == 1);
					} else if(TextUtils.equals(name.replace("-", " "), cursor.getString(cursor.getColumnIndexOrThrow("pump_name")))) {
						result = new Pump(
								cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
								cursor.getString(cursor.getColumnIndexOrThrow("pump_code_sms")),
								cursor.getString(cursor.getColumnIndexOrThrow("pump_code_dial")), 
								cursor.getString(cursor.getColumnIndexOrThrow("pump_name")),
								cursor.getInt(cursor.getColumnIndexOrThrow("pump_t8")) == 1, 
								cursor.getInt(cursor.getColumnIndexOrThrow("pump_t10")) == 1,
								cursor.getInt(cursor.getColumnIndexOrThrow("pump_general_device")) == 1);
					}
					// The loop does not stop at a match, so a later matching row replaces an
					// earlier one.
					cursor.moveToNext();
				}
				cursor.close();
			} else if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			log.error("loadPumpByName", e);
		} finally {
			dbHelper.closeDatabase();
		}
		return result;
	}

	/**
	 * Returns all pump rows in the order SQLite yields them, since no order is given. If an
	 * exception occurs mid-loop, the rows already added are still returned.
	 */
	public ArrayList<Pump> loadPumps() {
		ArrayList<Pump> result = new ArrayList<Pump>();
		SQLiteDatabase db = dbHelper.acquireDatabase();
		if (db == null) {
			dbHelper.closeDatabase();
			log.warn("loadPumps: SQLiteDatabase == null!");
			return result;
		}
		try {
			Cursor cursor = db.query("pumps", null, null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					result.add(new Pump(
							cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
							cursor.getString(cursor.getColumnIndexOrThrow("pump_code_sms")),
							cursor.getString(cursor.getColumnIndexOrThrow("pump_code_dial")), 
							cursor.getString(cursor.getColumnIndexOrThrow("pump_name")),
							cursor.getInt(cursor.getColumnIndexOrThrow("pump_t8")) == 1, 
							cursor.getInt(cursor.getColumnIndexOrThrow("pump_t10")) == 1,
							cursor.getInt(cursor.getColumnIndexOrThrow("pump_general_device")) == 1));
					cursor.moveToNext();
				}
				cursor.close();
			} else if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			log.error("loadPumps", e);
		} finally {
			dbHelper.closeDatabase();
		}
		return result;
	}

	/**
	 * Unlike saveConfStatus, this method keys the row by its _id and never writes conf_group_id.
	 * loadConfFavorites lists only rows whose conf_type is 0.
	 */
	public long saveConfFavorite(Configuration confFavorite) {
		long id = Entity.NO_ID;
		SQLiteDatabase db = dbHelper.acquireDatabase();
		if (db == null) {
			dbHelper.closeDatabase();
			log.warn("saveConfFavorite: SQLiteDatabase == null!");
			return id;
		}
		try {
			ContentValues cv = new ContentValues();
			cv.put("conf_controller_id", confFavorite.getControllerId());
			cv.put("conf_type", confFavorite.getType());
			cv.put("conf_subtype", confFavorite.getSubtype());
			cv.put("conf_datetime", (long) (confFavorite.getDate().getTime() / 1000.0));
			cv.put("conf_power", confFavorite.getPower());
			cv.put("conf_pump_mode", confFavorite.getMode());
			cv.put("conf_fan_speed", confFavorite.getFanSpeed());
			cv.put("conf_room_temp", confFavorite.getRoomTemp());
			cv.put("conf_target_temp", confFavorite.getTargetTemp());
			if (confFavorite.getId() != Entity.NO_ID) {
				id = confFavorite.getId();
				db.update("confs", cv, "_id = ?",
						new String[] { String.valueOf(confFavorite.getId()) });
				log.debug("saveConfFavorite update: " + confFavorite);
			} else {
				id = db.insert("confs", null, cv);
				confFavorite.setId(id);
				log.debug("saveConfFavorite insert: " + confFavorite);
			}
		} catch (Exception e) {
			log.error("saveConfFavorite", e);
		} finally {
			dbHelper.closeDatabase();
		}
		return id;
	}

	/**
	 * Returns every controller row, or an empty list when there are none or an error occurs.
	 */
	public ArrayList<Controller> loadControllers() {
		ArrayList<Controller> result = new ArrayList<Controller>();
		SQLiteDatabase db = dbHelper.acquireDatabase();
		if (db == null) {
			dbHelper.closeDatabase();
			log.warn("loadControllers: SQLiteDatabase == null!");
			return result;
		}
		try {
			Cursor cursor = db.query("controllers", null, null, null, null, null,
					null);
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					result.add(new Controller(
							cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
							cursor.getString(cursor.getColumnIndexOrThrow("controller_name")),
							cursor.getString(cursor.getColumnIndexOrThrow("controller_telnum")),
							cursor.getLong(cursor.getColumnIndexOrThrow("controller_contact_id")),
							cursor.getInt(cursor.getColumnIndexOrThrow("controller_type"))));
					cursor.moveToNext();
				}
				cursor.close();
			} else if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			log.error("loadControllers", e);
		} finally {
			dbHelper.closeDatabase();
		}
		return result;
	}

	/**
	 * Deletes only the controllers row. Links in group_to_controller stay, and loadGroup and
	 * loadGroups skip ids for which loadController returns null.
	 */
	public boolean deleteController(long id) {
		boolean result = false;
		SQLiteDatabase db = dbHelper.acquireDatabase();
		if (db == null) {
			dbHelper.closeDatabase();
			log.warn("deleteController: SQLiteDatabase == null!");
			return result;
		}
		try {
			// NO_ID is rejected without touching the table, so the result stays false.
			if (id != Entity.NO_ID) {
				result = db.delete("controllers", "_id = ?",
						new String[] { String.valueOf(id) }) > 0;
				log.debug("deleteController result: " + result);
			}
		} catch (Exception e) {
			log.error("deleteController", e);
		} finally {
			dbHelper.closeDatabase();
		}
		return result;
	}

	/**
	 * Builds every group with its linked controllers. A controller seen before is taken from
	 * cachedControllers instead of being queried again, and later groups get a new Controller
	 * built from the cached one. A null from loadController is not cached, so each later link to
	 * that id queries again.
	 */
	public ArrayList<ControllerGroup> loadGroups() {
		ArrayList<ControllerGroup> result = new ArrayList<ControllerGroup>();
		HashMap<Long, Controller> cachedControllers = new HashMap<Long, Controller>();
		SQLiteDatabase db = dbHelper.acquireDatabase();
		if (db == null) {
			dbHelper.closeDatabase();
			log.warn("loadGroups: SQLiteDatabase == null!");
			return result;
		}
		try {
			Cursor cursor = db.query("groups", null, null, null, null, null,
					null);
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					ControllerGroup group = new ControllerGroup(
							cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
							cursor.getString(cursor.getColumnIndexOrThrow("group_name")));
					Cursor cursor2 = db.query("group_to_controller", null,
							"gtc_group_id = ?",
							new String[] { String.valueOf(group.getId()) }, null, null, null);
					if (cursor2 != null && cursor2.moveToFirst()) {
						while (!cursor2.isAfterLast()) {
							if(cachedControllers.containsKey(
									cursor2.getLong(cursor2.getColumnIndexOrThrow("gtc_controller_id")))) {
								group.addController(new Controller(cachedControllers.get(
											cursor2.getLong(cursor2.getColumnIndexOrThrow("gtc_controller_id")))));
							} else {
								// loadController acquires and releases the database itself while
								// this method's acquire is still held.
								Controller controller = loadController(
										cursor2.getLong(cursor2.getColumnIndexOrThrow("gtc_controller_id")));
								if(controller != null) {
									cachedControllers.put(controller.getId(), controller);
									group.addController(controller);
								}
							}
							cursor2.moveToNext();
						}
						cursor2.close();
					} else if(cursor2 != null) {
						cursor2.close();
					}
					// A group with no links or no loadable controllers is still added, with no
					// controllers.
					result.add(group);
					cursor.moveToNext();
				}
				cursor.close();
			} else if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			log.error("loadGroups", e);
		} finally {
			dbHelper.closeDatabase();
		}
		return result;
	}

	/**
	 * Deletes only the groups row; its group_to_controller links are left in place.
	 */
	public boolean deleteGroup(long id) {
		boolean result = false;
		SQLiteDatabase db = dbHelper.acquireDatabase();
		if (db == null) {
			dbHelper.closeDatabase();
			log.warn("deleteGroup: SQLiteDatabase == null!");
			return result;
		}
		try {
			if (id != Entity.NO_ID) {
				result = db.delete("groups", "_id = ?",
						new String[] { String.valueOf(id) }) > 0;
				log.debug("deleteGroup result: " + result);
			}
		} catch (Exception e) {
			log.error("deleteGroup", e);
		} finally {
			dbHelper.closeDatabase();
		}
		return result;
	}

	/**
	 * Same lookup as loadGroups for a single id, but without a cache. Returns null when the group
	 * row is missing.
	 */
	public ControllerGroup loadGroup(long id) {
		ControllerGroup result = null;
		SQLiteDatabase db = dbHelper.acquireDatabase();
		if (db == null) {
			dbHelper.closeDatabase();
			log.warn("loadGroup: SQLiteDatabase == null!");
			return result;
		}
		try {
			Cursor cursor = db.query("groups", null, "_id = ?",
					new String[] { String.valueOf(id) }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				result = new ControllerGroup(
							cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
							cursor.getString(cursor.getColumnIndexOrThrow("group_name")));
				Cursor cursor2 = db.query("group_to_controller", null,
						"gtc_group_id = ?",
						new String[] { String.valueOf(id) }, null, null, null);
				if (cursor2 != null && cursor2.moveToFirst()) {
					while (!cursor2.isAfterLast()) {
						Controller controller = loadController(
								cursor2.getLong(cursor2.getColumnIndexOrThrow("gtc_controller_id")));
						if(controller != null) {
							result.addController(controller);
						}
						cursor2.moveToNext();
					}
					cursor2.close();
				} else if(cursor2 != null) {
					cursor2.close();
				}
				cursor.close();
			} else if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			log.error("loadGroup", e);
		} finally {
			dbHelper.closeDatabase();
		}
		return result;
	}

	/**
	 * Reads only the columns the shorter Configuration constructor takes: controller id, group id
	 * and room temperature are not read, and 0 is passed as the type.
	 */
	public ArrayList<Configuration> loadConfFavorites() {
		ArrayList<Configuration> result = new ArrayList<Configuration>();
		SQLiteDatabase db = dbHelper.acquireDatabase();
		if (db == null) {
			dbHelper.closeDatabase();
			log.warn("loadConfFavorites: SQLiteDatabase == null!");
			return result;
		}
		try {
			// Load only conf favorites
			Cursor cursor = db.query("confs", null, "conf_type = ?",
					new String[] { String.valueOf(0) }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					Configuration conf = new Configuration(
							0,
							cursor.getInt(cursor.getColumnIndexOrThrow("conf_subtype")),
							new Date(cursor.getLong(cursor.getColumnIndex("conf_datetime")) * 1000),
							cursor.getString(cursor.getColumnIndexOrThrow("conf_power")),
							cursor.getString(cursor.getColumnIndexOrThrow("conf_pump_mode")),
							cursor.getString(cursor.getColumnIndexOrThrow("conf_fan_speed")),
							cursor.getInt(cursor.getColumnIndexOrThrow("conf_target_temp")));
					conf.setId(cursor.getLong(cursor.getColumnIndex("_id")));
					result.add(conf);
					cursor.moveToNext();
				}
				cursor.close();
			} else if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			log.error("loadConfFavorites", e);
		} finally {
			dbHelper.closeDatabase();
		}
		return result;
	}

	/**
	 * Deletes any confs row with this _id, whatever its conf_type.
	 */
	public boolean deleteConfFavourite(long id) {
		boolean result = false;
		SQLiteDatabase db = dbHelper.acquireDatabase();
		if (db == null) {
			dbHelper.closeDatabase();
			log.warn("deleteConfFavourite: SQLiteDatabase == null!");
			return result;
		}
		try {
			if (id != Entity.NO_ID) {
				result = db.delete("confs", "_id = ?",
						new String[] { String.valueOf(id) }) > 0;
				log.debug("deleteConfFavourite result: " + result);
			}
		} catch (Exception e) {
			log.error("deleteConfFavourite", e);
		} finally {
			dbHelper.closeDatabase();
		}
		return result;
	}

	/**
	 * Returns the first setups row for the controller, or null. The controller id comes from the
	 * argument, and the remaining fields are filled through setters that match the columns
	 * saveSetup writes.
	 */
	public ControllerSetup loadSetup(long controllerId) {
		ControllerSetup result = null;
		SQLiteDatabase db = dbHelper.acquireDatabase();
		if (db == null) {
			dbHelper.closeDatabase();
			log.warn("loadSetup: SQLiteDatabase == null!");
			return result;
		}
		try {
			Cursor cursor = db.query("setups", null, "setup_controller_id = ?",
					new String[] { String.valueOf(controllerId) }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				result = new ControllerSetup(
						controllerId, 
						cursor.getString(cursor.getColumnIndexOrThrow("setup_number_owner")),
						cursor.getLong(cursor.getColumnIndexOrThrow("setup_pump_id")),
						new Date(cursor.getLong(cursor.getColumnIndex("setup_datetime")) * 1000));
				result.setUser1Number(
						cursor.getString(cursor.getColumnIndexOrThrow("setup_number_user1")));
				result.setUser2Number(
						cursor.getString(cursor.getColumnIndexOrThrow("setup_number_user2")));
				result.setOwnerRingCode(
						cursor.getString(cursor.getColumnIndexOrThrow("setup_ringcode_owner")));
				result.setUser1RingCode(
						cursor.getString(cursor.getColumnIndexOrThrow("setup_ringcode_user1")));
				result.setUser2RingCode(
						cursor.getString(cursor.getColumnIndexOrThrow("setup_ringcode_user2")));
				result.setLowTemp(
						cursor.getString(cursor.getColumnIndexOrThrow("setup_param_low_temp")));
				result.setHighTemp(
						cursor.getString(cursor.getColumnIndexOrThrow("setup_param_high_temp")));
				result.setNoPower(
						cursor.getString(cursor.getColumnIndexOrThrow("setup_param_no_power")));
				result.setService(
						cursor.getString(cursor.getColumnIndexOrThrow("setup_param_service")));
				result.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
				cursor.close();
			} else if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			log.error("loadSetup", e);
		} finally {
			dbHelper.closeDatabase();
		}
		return result;
	}

	/**
	 * Finds the pump named by the controller's setup through a join. Returns null when there is no
	 * setup, the setup has no matching pump, or an error occurs. Selecting pumps._id explicitly
	 * gives the result a single column named _id.
	 */
	public Pump loadControllerPump(long controllerId) {
		Pump result = null;
		SQLiteDatabase db = dbHelper.acquireDatabase();
		if (db == null) {
			dbHelper.closeDatabase();
			log.warn("loadControllerPump");
			return result;
		}
		try {
			Cursor cursor = db.rawQuery("SELECT pumps._id, pump_name, pump_code_sms, pump_code_dial, pump_t8, pump_t10, pump_general_device FROM pumps JOIN setups ON setup_pump_id = pumps._id AND setup_controller_id = ?", 
					new String[] { String.valueOf(controllerId) });
			if (cursor != null && cursor.moveToFirst()) {
				result = new Pump(
						cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
						cursor.getString(cursor.getColumnIndexOrThrow("pump_code_sms")),
						cursor.getString(cursor.getColumnIndexOrThrow("pump_code_dial")), 
						cursor.getString(cursor.getColumnIndexOrThrow("pump_name")),
						cursor.getInt(cursor.getColumnIndexOrThrow("pump_t8")) == 1, 
						cursor.getInt(cursor.getColumnIndexOrThrow("pump_t10")) == 1, 
						cursor.getInt(cursor.getColumnIndexOrThrow("pump_general_device")) == 1);
				cursor.close();
			} else if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			log.error("loadControllerPump", e);
		} finally {
			dbHelper.closeDatabase();
		}
		return result;
	}

	/**
	 * Returns the stored version row for the controller, or null. Both stored second counts are
	 * multiplied by 1000 back into Dates, and the voltage is read as a double.
	 */
	public ControllerInfo loadVersion(long controllerId) {
		ControllerInfo result = null;
		SQLiteDatabase db = dbHelper.acquireDatabase();
		if (db == null) {
			dbHelper.closeDatabase();
			log.warn("loadVersion: SQLiteDatabase == null!");
			return result;
		}
		try {
			Cursor cursor = db.query("versions", null, "version_controller_id = ?",
					new String[] { String.valueOf(controllerId) }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				result = new ControllerInfo(
						controllerId, 
						new Date(cursor.getLong(cursor.getColumnIndex("version_datetime")) * 1000),
						cursor.getString(cursor.getColumnIndexOrThrow("version_firmware")),
						cursor.getString(cursor.getColumnIndexOrThrow("version_controller_status")),
						cursor.getDouble(cursor.getColumnIndexOrThrow("version_controller_voltage")),
						cursor.getString(cursor.getColumnIndexOrThrow("version_network_signal")),
						cursor.getString(cursor.getColumnIndexOrThrow("version_network_area")),
						new Date(cursor.getLong(cursor.getColumnIndex("version_uptime")) * 1000));
				cursor.close();
			} else if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			log.error("loadVersion", e);
		} finally {
			dbHelper.closeDatabase();
		}
		return result;
	}

}
