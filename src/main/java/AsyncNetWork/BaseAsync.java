/*
 * Runs BaseNetWork.postConnection off the UI thread, with params[0] as the URL and params[1] as
 * the JSON form data.
 */
package AsyncNetWork;

import android.os.AsyncTask;

/**
 * 基本异步任务
 */
public class BaseAsync extends AsyncTask<String, Void, String> {

	@Override
	protected String doInBackground(String... params) {
		return BaseNetWork.postConnection(params[0], params[1]);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

	}
}
