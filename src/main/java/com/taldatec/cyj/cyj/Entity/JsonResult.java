/*
 * Holds the state code and result text of a reply; toString prints both.
 */
package com.taldatec.cyj.cyj.Entity;

/**
 * 接口返回的数据：{"state":…, "result":…}，result 保存为文本
 */
public class JsonResult {
	/**
	 * state defaults to 0, which is also the success value checked in SocketHttpRequester and
	 * BuyBookActivity.
	 */
	private int state;
	private String result;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "JsonResult [state=" + state + ", result=" + result + "]";
	}
}
