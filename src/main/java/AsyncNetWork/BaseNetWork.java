/*
 * Sends form-encoded HTTP POSTs through one lazily built, shared Apache HttpClient and returns the
 * reply body as a string. postConnection gets the client from getHttpClient, turns a JSON object
 * string into name/value form fields, runs the post and reads the reply. The client is a static
 * field, so every caller and thread uses the same pooled connection manager. getHttpClient is
 * synchronized so only one client is built.
 */
package AsyncNetWork;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 基本网络请求类
 */
public class BaseNetWork {

	// 超时设置,超时10秒
	private static final int soTimeOut = 10000;
	private static final int connectTimeOut = 10000;
	static int bp = 0;

	public int getBp() {
		return bp;
	}

	/**
	 * setBp writes the static field, so a value set through one instance is read back by every
	 * other instance.
	 */
	public void setBp(int bp) {
		BaseNetWork.bp = bp;
	}

	private static HttpClient httpClient;

	/**
	 * The first DefaultHttpClient only supplies default params and a scheme registry. It is then
	 * replaced by a client built on a ThreadSafeClientConnManager, so concurrent tasks can share
	 * it.
	 */
	private synchronized static HttpClient getHttpClient() {
		if (null == httpClient) {
			httpClient = new DefaultHttpClient();
			
			ClientConnectionManager clientConnectionManager = httpClient.getConnectionManager();
			HttpParams httpParams = httpClient.getParams();
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpConnectionParams.setSoTimeout(httpParams, soTimeOut);
			HttpConnectionParams.setTcpNoDelay(httpParams, true);
			HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeOut);
			// 设置连接线程池
			httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(httpParams,
					clientConnectionManager.getSchemeRegistry()), httpParams);
			
		}
		return httpClient;
	}

	/**
	 * 用于post请求数据
	 * 
	 * @param serverPath
	 * @param stringdata
	 */
	public static String postConnection(String serverPath, String stringdata) {
		try {
			httpClient = getHttpClient();
			HttpPost httpPost = new HttpPost(serverPath);
			// stringdata must be a JSON object whose values are strings, because each value is
			// cast to String below. Gson yields Double for JSON numbers, and those would not pass
			// that cast.
			Map<String, Object> params = new Gson().fromJson(stringdata, new TypeToken<Map<String, Object>>() {
			}.getType());
			System.out.println("params:" + params);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// A null map or an empty object such as {} leaves the post without an entity.
			if (params != null && params.size() > 0) {
				for (String k : params.keySet()) {
					nvps.add(new BasicNameValuePair(k, (String) params.get(k)));
				}
				httpPost.setEntity(new UrlEncodedFormEntity(nvps, "utf-8"));
			}
			HttpResponse httpResponse = httpClient.execute(httpPost);
			System.out.println("(httpResponse.getStatusLine().getStatusCode()+" + httpResponse.getStatusLine().getStatusCode());
			// Only a 200 returns the body, read as UTF-8 when the reply names no charset. Any other
			// status or an I/O error returns null; the other reply's body is read off so that its
			// connection goes back to the pool.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(httpResponse.getEntity(), "utf-8");
			}
			EntityUtils.consume(httpResponse.getEntity());

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
