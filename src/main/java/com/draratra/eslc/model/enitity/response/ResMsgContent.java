/*
 * Message thread content made of a store logo and a list of rows, each holding text, a time and
 * its own logo. The outer storeLogo has no setter, while the whole list can be replaced through
 * setRows.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

/**
 * @desc 消息内容(020013)
 */
public class ResMsgContent extends BaseEnitity {
	private String storeLogo;
	private List<Rows> rows;

	public String getStoreLogo() {
		return storeLogo;
	}

	public List<Rows> getRows() {
		return rows;
	}

	public void setRows(List<Rows> rows) {
		this.rows = rows;
	}

	/**
	 * @desc 单条消息
	 */
	public class Rows extends BaseEnitity {
		private String msgContent;
		private String time;
		private String storeLogo;

		public String getMsgContent() {
			return msgContent;
		}

		public void setMsgContent(String msgContent) {
			this.msgContent = msgContent;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getStoreLogo() {
			return storeLogo;
		}

		public void setStoreLogo(String storeLogo) {
			this.storeLogo = storeLogo;
		}
	}
}
