// Stand-in for the Testin crash-report SDK: init does nothing.
package com.testin.agent;

import android.content.Context;

public class TestinAgent {
	public static void init(Context context, String appKey, String channel) {
	}
}
