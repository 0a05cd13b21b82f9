/*
 * Carries only the two status fields. Both start as empty strings, so a getter returns null only
 * if a setter stored null.
 */
package com.drarivan.types;

/**
 * 通用返回：retcode为"0"表示成功
 */
public class CommRsp {
	private String retcode = "";
	private String retmsg = "";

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
}
