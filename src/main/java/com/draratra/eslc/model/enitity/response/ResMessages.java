/*
 * Summary of one store's message thread: store id, name, logo, last time, readNum and
 * msgReadyStatus. Every field except storeLogo has a setter, so callers can change counts and
 * status on the object after it has been filled.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 消息列表(020012),每店一条
 */
public class ResMessages extends BaseEnitity {
	private String fkStoreId;
	private String storeName;
	private String storeLogo;
	private String time;
	/**
	 * readNum and msgReadyStatus are ints that default to 0. This class leaves their meaning to
	 * its callers.
	 */
	private int readNum;
	private int msgReadyStatus;

	public String getFkStoreId() {
		return fkStoreId;
	}

	public void setFkStoreId(String fkStoreId) {
		this.fkStoreId = fkStoreId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStoreLogo() {
		return storeLogo;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getReadNum() {
		return readNum;
	}

	public void setReadNum(int readNum) {
		this.readNum = readNum;
	}

	public int getMsgReadyStatus() {
		return msgReadyStatus;
	}

	public void setMsgReadyStatus(int msgReadyStatus) {
		this.msgReadyStatus = msgReadyStatus;
	}
}
