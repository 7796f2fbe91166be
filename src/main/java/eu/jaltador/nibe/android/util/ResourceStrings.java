/*
 * Translates device keywords such as "AUTO" or "OFF" into localized app strings. A
 * keyword-to-resource map is built once on first use, and empty or unmapped input is returned as
 * it is.
 */
package eu.jaltador.nibe.android.util;

import android.content.Context;
import android.text.TextUtils;

import eu.jaltador.nibe.android.R;

import java.util.HashMap;

public class ResourceStrings {

	private static HashMap cache;
	private static Object lock = new Object();

	public static String localize(Context ctx, String param) {
		String localized = param;

		if (!TextUtils.isEmpty(param)) {
			synchronized (lock) {
				if (cache == null)
					cache = buildMap();
			}

			Integer resId = (Integer) cache.get(localized);
			if (resId != null && resId > 0)
				localized = ctx.getString(resId);
		}

		return localized;
	}

	private static HashMap buildMap() {
		HashMap map = new HashMap();
		map.put("AUTO", R.string.fan_speed_auto);
		map.put("MIN", R.string.fan_speed_min);
		map.put("MAX", R.string.fan_speed_max);
		map.put("NORM", R.string.fan_speed_norm);

		// This second put replaces the fan-speed entry, so "AUTO" always resolves to the mode
		// text.
		map.put("AUTO", R.string.mode_auto);
		map.put("HEAT", R.string.mode_heat);
		map.put("COOL", R.string.mode_cool);
		map.put("DRY", R.string.mode_dry);

		map.put("ON", R.string.power_on);
		map.put("OFF", R.string.power_off);

		return map;
	}
}
