/*
 * Runs a sample page-called function and, when a reply number is set, sends its result back
 * through FunJavaScriptfunction.result.
 */
package z.com.jsfun;

public class Customfun {

	public Customfun() {

	}

	String result = "";

	/**
	 * 返回接口设置
	 * 
	 * @param result
	 */
	private void after(String result) {
		// A null funNo, as left by the no-arg constructor, or "0" sends nothing. funNo "7" with
		// result "ok" sends "7$$$ok".
		if (funNo != null && !funNo.equals("0")) {
			FunJavaScriptfunction.result(funNo + "$$$" + result);
		}
	}

	private String funNo = null;

	public Customfun(String funNo) {
		this.funNo = funNo;
	}

	public void testfun(String data) {

		/**
		 * 这里写逻辑 data 为页面传输的参数 result为数据的返回
		 */

		System.out.println("这是接收到的参数：" + data);
		result = "这是返回的数据！";
		/**
		 * 返回设置
		 */
		after(result);
	}
}
