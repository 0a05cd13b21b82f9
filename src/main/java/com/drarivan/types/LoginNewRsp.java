/*
 * Carries the login reply: the status pair plus user_id and session_id. The status fields start as
 * empty strings and the ids as null, so check retcode before relying on either id.
 */
package com.drarivan.types;

/**
 * 登录返回
 */
public class LoginNewRsp {
	private String retcode = "";
	private String retmsg = "";
	private String user_id = null;
	/**
	 * Stored and returned as given. Nothing here checks or clears it.
	 */
	private String session_id = null;

	public String getRetcode() {
		return retcode;
	}
	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}
	public String getRetmsg() {
		return retmsg;
	}
	public void setRetmsg(String retmsg) {
		this.retmsg = retmsg;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getSession_id() {
		return session_id;
	}
	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}
}
