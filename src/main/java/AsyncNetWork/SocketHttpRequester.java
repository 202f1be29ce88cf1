/*
 * Sends one multipart/form-data POST through HttpURLConnection. Each map entry becomes a text part
 * and each FormFile becomes a file part streamed from disk, then a closing boundary ends the body
 * before the response is read. The reply is buffered in full and parsed as JSON. Success means
 * HTTP 200 plus a "state" member equal to 0. copy is the shared byte pump for both the upload and
 * the reply.
 */
package AsyncNetWork;

import com.google.gson.JsonParser;
import com.taldatec.cyj.cyj.Entity.FormFile;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * multipart/form-data 上传：文字字段和文件
 */
public class SocketHttpRequester {
	/** 服务器收下并答复 state 0 时返回 true */
	public static boolean post(String url, Map<String, Object> params, FormFile[] files) throws Exception {
		// A random UUID with its dashes removed makes it unlikely that the boundary appears inside
		// any field value or file content.
		String boundary = "----hg" + UUID.randomUUID().toString().replace("-", "");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		// Getting the output stream starts the request, so every request property must already be
		// set above.
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		for (Map.Entry<String, Object> field : params.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n")
					.getBytes("UTF-8"));
			// String.valueOf turns a null value into the text "null" rather than failing.
			out.write(String.valueOf(field.getValue()).getBytes("UTF-8"));
			out.write("\r\n".getBytes("UTF-8"));
		}
		for (FormFile file : files) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getParameterName()
					+ "\"; filename=\"" + file.getFileName() + "\"\r\nContent-Type: " + file.getContentType() + "\r\n\r\n")
					.getBytes("UTF-8"));
			InputStream in = new FileInputStream(file.getFile());
			copy(in, out);
			in.close();
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The trailing "--" marks the final boundary; without it the server cannot tell where the
		// body ends.
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		// Any code other than 200 counts as failure, including other 2xx codes, and the body is
		// then left unread.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return false;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		copy(in, body);
		in.close();
		// A body that is not a JSON object, or that has no state member, makes this line throw
		// instead of returning false.
		return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject().get("state").getAsInt() == 0;
	}

	/**
	 * Copies until read returns -1, holding at most 4096 bytes at a time; neither stream is closed
	 * here.
	 */
	private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
	}
}
