// Stand-in for Vitamio's log helper: logs through android.util.Log.
package io.vov.vitamio.utils;

public class Log {
	public static void i(String msg, Object... args) {
		android.util.Log.i("Vitamio", args.length == 0 ? msg : String.format(msg, args));
	}

	public static void e(String msg, Object... args) {
		android.util.Log.e("Vitamio", args.length == 0 ? msg : String.format(msg, args));
	}
}
