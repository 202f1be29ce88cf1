/*
 * Posts a JSON-encoded form through BaseNetWork.postConnection in the background and hands the
 * reply string, or null on failure, to the registered listener.
 */
package AsyncNetWork;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

/**
 * 基本异步任务
 */
public class RegisterAsync extends AsyncTask<String, Void, String> {
	private DataFinishListener dataFinishListener;
	public void setFinishListener(DataFinishListener dataFinishListener) {
		this.dataFinishListener = dataFinishListener;
	}
	private Activity act = null;
	private boolean isLoading = false;

	public RegisterAsync(Activity activity) {
		this.act = activity;
		isLoading = true;
	}

	public RegisterAsync(Activity activity, boolean isLoading) {
		this.act = activity;
		this.isLoading = isLoading;
	}
	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected String doInBackground(String... params) {
		return BaseNetWork.postConnection(params[0], params[1]);
	}

	@Override
	protected void onPostExecute(String result) {
		// A null result shows a toast, but the listener is still called with null, so it must
		// handle that; a listener must also be set before execute.
		if (result == null) {
			Toast.makeText(act, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
		}
		dataFinishListener.dataFinishSuccessfully(result);
	}
	public interface DataFinishListener {
		void dataFinishSuccessfully(String result);
	}
}
