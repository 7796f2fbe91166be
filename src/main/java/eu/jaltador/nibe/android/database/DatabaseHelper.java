package eu.jaltador.nibe.android.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ee.fentalix.scrolls.ScrollsLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens "combicontrol.db" and builds or migrates it by running asset scripts named
 * from-NNN-to-MMM.sql, one script per version step.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final ScrollsLogger log = ScrollsLogger
			.getLogger("DatabaseHelper");

	// <<< INITIAL DATABASE VERSION NUMBER ===
	private static final int INITIAL_DATABASE_VERSION_NUMBER = 1;

	private final Context context;

	/**
	 * The platform passes the stored and requested version numbers to onUpgrade or onDowngrade, so
	 * raising the version constant triggers the matching scripts.
	 */
	protected DatabaseHelper(Context context) {
		super(context, "combicontrol.db", null,
				DatabaseHelper.INITIAL_DATABASE_VERSION_NUMBER);
		this.context = context;
	}

	/**
	 * Parse script-file char by char to execute queries.
	 * 
	 * Every SQL-query ends with ';'. A ';' preceded by '\' does not end a
	 * query; all '\' characters are left out.
	 * 
	 * @param db
	 * @param scriptName
	 * @throws IOException
	 */
	private void executeScript(SQLiteDatabase db, String scriptName)
			throws IOException {
		log.debug("executeScript: " + scriptName);
		InputStream is;
		is = context.getAssets().open(scriptName);
		if (is != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream(512);

			// last starts as a space so that a ';' as the very first character still ends a query.
			int c, last = ' ';
			try {
				while ((c = is.read()) != -1) {
					// Example: "a\;b;" gives the single query "a;b", because the escaped ';' is kept
					// and the backslash is dropped. Text after the final ';' is never executed.
					if ((char) c == ';' && (char) last != '\\') { // end of sql
																	// query
						String fSQL = baos.toString("utf-8");
						db.execSQL(fSQL);
						baos.reset();
					} else if ((char) c != '\\') { // skip escape characters
						baos.write(c);
					}
					last = c;
				}
			} finally {
				is.close();
			}
		} else {
			log.info("executeScript: No script named " + scriptName
					+ " found. PS: This may be not an error because some steps "
					+ "may not have downgrade scripts ..");
		}
	}

	/**
	 * A fresh database is built by running step 0 to 1, which is from-000-to-001.sql.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Execute all sql script files for initial creation.
		onUpgrade(db, 0, 1);
	}

	/**
	 * Downgrades reuse onUpgrade, which walks the versions backwards when oldVersion > newVersion.
	 */
	@Override
	@SuppressLint("Override")
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onUpgrade(db, oldVersion, newVersion);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Example: going from 3 to 1 runs from-003-to-002.sql, then from-002-to-001.sql. A failing
		// step is logged and the next step still runs.
		if (oldVersion > newVersion) {
			// DOWNGRADE
			for (int i = oldVersion; i > newVersion; i--) {
				try {
					executeScript(db,
							String.format("from-%03d-to-%03d.sql", i, i - 1));
				} catch (Exception ex) {
					log.error("Unexpected SQLException while database downgrading from "
							+ oldVersion + " to " + newVersion, ex);
				}
			}
		} else {
			// UPGRADE
			for (int i = oldVersion; i < newVersion; i++) {
				// Example: going from 0 to 2 runs from-000-to-001.sql, then from-001-to-002.sql. A
				// failure is logged and rethrown, so the open's transaction is rolled back, the
				// version stays and the step runs again at the next open.
				try {
					executeScript(db,
							String.format("from-%03d-to-%03d.sql", i, i + 1));
				} catch (Exception ex) {
					log.error("Unexpected exception while database upgrading from "
							+ i + " to " + (i + 1), ex);
					throw new SQLException("Database upgrade from " + i + " to " + (i + 1) + " failed", ex);
				}
			}
		}
	}

}
