package gateway;

/**
 * @desc 请求失败: 应答的code与给用户看的msg
 */
@SuppressWarnings("serial")
class Fail extends RuntimeException {

	final int code;

	Fail(String msg) {
		this(500, msg);
	}

	Fail(int code, String msg) {
		super(msg);
		this.code = code;
	}
}
