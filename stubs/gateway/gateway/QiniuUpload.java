package gateway;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 替身: 七牛云存储的表单上传(上传域名的POST /). 收七牛SDK的multipart表单(token, key, file),
 * 以001014签发token的密钥验它的签名、期限和scope, 文件内容按key存进网关替身的数据.
 * 成功应答200, 带X-Reqid头和{"key":...}; token不对应答401 {"error":"..."}.
 * 网关替身启动它, 在127.0.0.1的另一个空闲端口: SDK只认大小写一致的"X-Reqid"头, 而JDK的HttpServer把头名写成"X-reqid".
 * 应用以系统属性eslc.qiniu指向它.
 */
final class QiniuUpload implements Runnable {

	private static final String ACCESS_KEY = "eslc-stand-in";
	private static final byte[] SECRET_KEY = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
	private static final String BUCKET = "eslc";
	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

	private final GatewayServer gateway;
	private final ServerSocket server;

	QiniuUpload(GatewayServer gateway) throws IOException {
		this.gateway = gateway;
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(this, "qiniu-upload");
		thread.setDaemon(true);
		thread.start();
	}

	int getPort() {
		return server.getLocalPort();
	}

	void stop() throws IOException {
		server.close();
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				gateway.busy.incrementAndGet();
				try {
					serve(socket.getInputStream(), socket.getOutputStream());
				} finally {
					gateway.busy.decrementAndGet();
				}
			} catch (IOException e) {
				// 已停止, 或客户端断开
			}
		}
	}

	/**
	 * @desc 上传凭证(accessKey:签名:编码后的上传策略): 只许以该key存文件, 一小时内有效
	 */
	static String token(String key) {
		String policy = M.of("scope", BUCKET + ":" + key, "deadline", System.currentTimeMillis() / 1000 + 3600).json();
		String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
		return ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
	}

	private static String sign(String encodedPolicy) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(SECRET_KEY, "HmacSHA1"));
			return Base64.getUrlEncoder().encodeToString(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @desc token不对时说明原因, 对时为null
	 */
	private static String check(String token, String key) {
		String[] parts = token == null ? new String[0] : token.split(":");
		if (parts.length != 3 || !parts[0].equals(ACCESS_KEY) || !parts[1].equals(sign(parts[2]))) {
			return "bad token";
		}
		M policy = M.parse(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8));
		if (policy.d("deadline") < System.currentTimeMillis() / 1000) {
			return "token out of date";
		}
		// Only a scope of exactly bucket:key passes this stub, while the Qiniu service also
		// accepts a scope of just the bucket name, which lets the token upload under any key.
		return policy.s("scope").equals(BUCKET + ":" + key) ? null : "key doesn't match with scope";
	}

	/**
	 * @desc 处理一次表单上传(一个请求一个连接), 成功时文件交给网关替身存下
	 */
	private void serve(InputStream in, OutputStream out) throws IOException {
		Map<String, String> headers = new HashMap<String, String>();
		for (String line = line(in); !line.isEmpty(); line = line(in)) { // 请求行没有冒号, 不算头
			int colon = line.indexOf(':');
			if (colon > 0) {
				headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
			}
		}
		String length = headers.get("content-length");
		byte[] body = new byte[length == null ? 0 : Integer.parseInt(length)];
		new DataInputStream(in).readFully(body);
		Map<String, String> form = multipart(String.valueOf(headers.get("content-type")), body);
		String key = form.get("key");
		String error = form.containsKey("file") ? check(form.get("token"), key) : "file is not specified in multipart";
		if (error == null) {
			gateway.keep(key, form.get("file").getBytes(StandardCharsets.ISO_8859_1));
		}
		// A successful upload answers with only the key here, while Qiniu's default reply body
		// also carries the stored file's hash.
		byte[] json = (error == null ? M.of("key", key) : M.of("error", error)).json().getBytes("UTF-8");
		out.write(("HTTP/1.1 " + (error == null ? "200 OK" : "401 Unauthorized") + "\r\nX-Reqid: " + UUID.randomUUID()
				+ "\r\nContent-Type: application/json\r\nContent-Length: " + json.length + "\r\nConnection: close\r\n\r\n")
				.getBytes(StandardCharsets.ISO_8859_1));
		out.write(json);
		out.flush();
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
			if (b != '\r') {
				line.write(b);
			}
		}
		return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	/**
	 * @desc multipart/form-data的各部分, 值按字节原样放进ISO-8859-1的字符串
	 */
	private static Map<String, String> multipart(String type, byte[] body) {
		String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
		Map<String, String> form = new HashMap<String, String>();
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher name = NAME.matcher(part);
			if (head > 0 && name.find() && name.start() < head) {
				form.put(name.group(1), part.substring(head + 4, part.length() - 2));
			}
		}
		return form;
	}
}
