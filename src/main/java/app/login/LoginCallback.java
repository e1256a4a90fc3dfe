package app.login;

/**
 * 登录回调接口
 */
public interface LoginCallback {

	/**
	 * 登录错误
	 */
	void onError(String error);

	/**
	 * 登录成功
     */
	void onSuccess();

}
