/*
 * Carries one snapshot of the log counters as a Serializable intent extra, so a receiver of the
 * statistics broadcast can read the counts as plain public fields.
 */
package com.calmelia.tv.logger.util.logsystem;

import java.io.Serializable;

public class LogStatisticsResult  implements Serializable {
	/**
	 * A fixed version id keeps serialized snapshots readable by any receiver whose copy of this
	 * class has the same id.
	 */
	private static final long serialVersionUID = -236022399874637946L;
	public String mCause = "";

	/** 接收日志条数 */
	public int mReceivedNum = 0;
	/** 实时上报条数 */
	public int mRealtimeSendNum = 0;
	/** 保存到待上报文件条数 */
	public int mSavedNum = 0;
	/** 上报总条数 */
	public int mSendNum = 0;
	/** 保存到下次重新上报文件条数 */
	public int mSavedFailLogNum = 0;
	/** 待上报文件总条数 */
	public int mRemainFileNum = 0;

	public LogStatisticsResult(String cause, int receivedNum, int realtimeSendNum, int savedNum, int sendNum, int savedFailLogNum, int remainFileNum) {
		mCause = cause;
		mReceivedNum = receivedNum;
		mRealtimeSendNum = realtimeSendNum;
		mSavedNum = savedNum;
		mSendNum = sendNum;
		mSavedFailLogNum = savedFailLogNum;
		mRemainFileNum = remainFileNum;
	}
}
