/*
 * Uploads form fields and files through SocketHttpRequester.post on a background thread while a
 * loading dialog is shown, then reports success as a boolean. The URL, fields, files and context
 * come from the constructor, and the arguments given to execute are ignored.
 */
package AsyncNetWork;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.taldatec.cyj.cyj.Entity.FormFile;
import com.taldatec.cyj.cyj.net.CommonUI;

import java.util.Map;

/**
 * 基本异步任务
 */
public class HuDongBaseAsync extends AsyncTask<String, Void, Boolean> {
	DataFinishListener dataFinishListener;
	public void setFinishListener(DataFinishListener dataFinishListener) {
		this.dataFinishListener = dataFinishListener;
	}
	private Map<String, Object> params;
	private String url;
	private FormFile[] forms;
	private Context ctx;
	private ProgressDialog pdialog;

	public HuDongBaseAsync(String url, Map<String, Object> params, FormFile[] files, Context ctx) {
		this.params = params;
		this.url = url;
		forms = files;
		this.ctx = ctx;
	}

	@Override
	protected void onPreExecute() {
		pdialog = CommonUI.getCommonUI().loadingDialog("正在加载...", ctx);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Any exception is printed and leaves success false, so the caller sees a plain failure
		// with no error detail.
		boolean success = false;
		try {
			System.out.println("files:" + forms);
			success = SocketHttpRequester.post(url, this.params, forms);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (pdialog != null && pdialog.isShowing()) {
			pdialog.dismiss();
		}
		// setFinishListener must be called before execute, since the listener is called here with
		// no null check.
		dataFinishListener.dataFinishSuccessfully(result);
	}
	public interface DataFinishListener {
		void dataFinishSuccessfully(boolean  result);
	}
}
