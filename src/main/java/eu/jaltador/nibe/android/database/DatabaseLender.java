package eu.jaltador.nibe.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import ee.fentalix.scrolls.ScrollsLogger;

/**
 * Process-wide holder for one DatabaseHelper. It counts borrowers so the database is closed only
 * when the last borrower hands it back.
 */
public class DatabaseLender {

	private static final ScrollsLogger log = ScrollsLogger
			.getLogger("DatabaseLender");

	private static DatabaseLender instance;
	private final DatabaseHelper dbHelper;
	private volatile int openCount;

	/**
	 * Constructor should be private to prevent direct instantiation.
	 * Make call to static method "getInstance()" instead.
	 */
	private DatabaseLender(Context context) {
		this.dbHelper = new DatabaseHelper(context);
		this.openCount = 0;
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance. Only the context from
	 * the first call is kept.
	 */
	public static synchronized DatabaseLender getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseLender(context);
		}
		return instance;
	}

	/**
	 * @throw SQLiteException
	 */
	public SQLiteDatabase acquireDatabase() {

		// Counting and opening happen under the helper's lock, so closeDatabase cannot close the
		// database in between. Each acquireDatabase call must be matched by exactly one
		// closeDatabase call.
		synchronized (dbHelper) {
			openCount++;
			return dbHelper.getWritableDatabase();
		}
	}

	public void closeDatabase() {
		if (dbHelper == null) {
			log.warn("dbHelper = null @ closeDatabase(), nothing to close");
		} else {

			// The same lock as acquireDatabase, so a borrower cannot get a database that is being
			// closed.
			synchronized (dbHelper) {
				openCount--;
				// If all threads used the database is closed.
				if (openCount == 0) {
					dbHelper.close();
				}
			}
		}
	}

}
