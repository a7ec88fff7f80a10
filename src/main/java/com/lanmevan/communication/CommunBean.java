/*
 * Server reply as returned by GsonUtils.parseJsonRoot. The list screens read body as a JSON array
 * string and store maxrow, the total row count, for paging.
 */
package com.lanmevan.communication;

/**
 * 服务器响应：状态、内容、错误码、错误信息、总行数
 */
public class CommunBean {
	private int status;
	private String body;
	private String errCode;
	private String errMessage;
	private int maxrow;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * errCode and errMessage can be set but have no getters here.
	 */
	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public void setErrMessage(String errMessage) {
		this.errMessage = errMessage;
	}

	public int getMaxrow() {
		return maxrow;
	}

	public void setMaxrow(int maxrow) {
		this.maxrow = maxrow;
	}
}
