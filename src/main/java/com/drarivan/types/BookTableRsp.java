/*
 * Plain holder for a reply's status pair and rule text. All three fields start null, unlike
 * CommRsp, whose status fields start as empty strings.
 */
package com.drarivan.types;

/**
 * 订位(/order_ok.aspx)等请求的应答；retcode "0" 成功，rule 为会员页显示的说明。
 */
public class BookTableRsp {
	/**
	 * Starts null rather than "", so a missing code reads as null.
	 */
	private String retcode = null;
	private String retmsg = null;
	private String rule = null;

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

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}
}
