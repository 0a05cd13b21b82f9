/*
 * Response of the call-number query: the branch's queue list and the user's own entry, which is
 * null when the user holds no number. The field name my_queque is kept as it stands.
 */
package com.drarivan.types;

import java.util.List;

/**
 * 叫号查询(/querybranchcallnumber.aspx)的应答；my_queque 为空表示用户没有排号。
 */
public class ShowQueueInfoRsp {
	private List<QueueInfo> queue_list = null;
	private MyQueue my_queque = null;

	public List<QueueInfo> getQueue_list() {
		return queue_list;
	}

	public void setQueue_list(List<QueueInfo> queue_list) {
		this.queue_list = queue_list;
	}

	public MyQueue getMy_queque() {
		return my_queque;
	}

	public void setMy_queque(MyQueue my_queque) {
		this.my_queque = my_queque;
	}
}
