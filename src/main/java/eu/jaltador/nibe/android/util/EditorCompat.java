package eu.jaltador.nibe.android.util;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EditorCompat {

	/**
	 * Looked up once by reflection so editors without apply() still save through commit().
	 */
	private static final Method applyMethod = findApplyMethod();

	private static Method findApplyMethod() {
		Method method = null;
		try {
			method = SharedPreferences.Editor.class.getMethod("apply");
		} catch (NoSuchMethodException unused) {
			// apply() not available; commit() is used instead
		}
		return method;
	}

	/**
	 * Applies SharedPreferences editor's changes.
	 * 
	 * @param editor
	 *            The editor to use.
	 * @see {@link android.content.SharedPreferences.Editor#commit()}
	 * @see {@link android.content.SharedPreferences.Editor#apply()}
	 */
	public static void applyOrCommit(final SharedPreferences.Editor editor) {
		// apply() saves asynchronously; when it is missing or its call throws, commit() saves
		// synchronously instead.
		if (applyMethod != null) {
			try {
				applyMethod.invoke(editor);
				return;
			} catch (InvocationTargetException unused) {
				// shouldn't get exception. If so, ignore and fall back to commit
			} catch (IllegalAccessException unused) {
				// shouldn't get exception. If so, ignore and fall back to commit
			}
		}
		editor.commit();
	}
}
