/*
 * Plain mutable holder for one entry of the system notice list: a type code, a source id, title,
 * content, a timestamp, a new-item count kept as text, a pin flag and a spare string. Every field
 * starts at zero, false or null and changes only through its setter. getDateString is the one
 * derived value: it formats the stored timestamp through TimeToolKit for display in the list.
 */
package app.alarm.message;

import com.renvovan.rainbowchat.http.logic.dto.TimeToolKit;

/**
 * 系统通告列表中每项对应的数据结构（数据对象）。
 */
public class AlarmMessageDto {

	/** 信息类型 */
	private int alarmType = 0;
	/** 信息真实id，以方便后续定位 */
	private String dataId = null;
	/** 信息标题 */
	private String title = null;

	/** 信息内容 */
	private String alarmContent = null;

	/** 信息生成时的日期时间戳 */
	private long date = 0;
	/** 新的信息数（用于显示新信息提示的个数） */
	private String flagNum = null;

	/** 置顶开关 */
	private boolean alwaysTop = false;
	/** 备用的扩展字符串 */
	private String extraString1 = null;

	public AlarmMessageDto() {
	}

	public String getAlarmContent() {
		return this.alarmContent;
	}

	public int getAlarmType() {
		return this.alarmType;
	}

	public String getDataId() {
		return this.dataId;
	}

	public long getDate() {
		return this.date;
	}

	/**
	 * 获取列表中要显示的时间字符串 。
	 */
	public String getDateString() {
		// The timestamp is first turned into a date-time by TimeToolKit and then into the short
		// display text. Nothing here checks for an unset date of 0, so that value is passed on as
		// is.
		return TimeToolKit.getTimeStringAutoShort2(TimeToolKit.getDateTime(this.date), false, false);
	}

	public String getExtraString1() {
		return extraString1;
	}

	/**
	 * flagNum is kept as a string. AlarmMessageNotifier turns it into the count with
	 * StringUtils.toInt.
	 */
	public String getFlagNum() {
		return this.flagNum;
	}

	public String getTitle() {
		return title;
	}

	public boolean isAlwaysTop() {
		return alwaysTop;
	}

	public void setAlarmContent(String alarmContent) {
		this.alarmContent = alarmContent;
	}

	public void setAlarmType(int alarmType) {
		this.alarmType = alarmType;
	}

	public void setAlwaysTop(boolean alwaysTop) {
		this.alwaysTop = alwaysTop;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setExtraString1(String extraString1) {
		this.extraString1 = extraString1;
	}

	public void setFlagNum(String flagNum) {
		this.flagNum = flagNum;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		// The label reads messageType but prints alarmType, and alwaysTop and extraString1 are
		// left out of the text.
		return "[AlarmMessageDto]messageType=" + alarmType
				+ ", dataId=" + dataId
				+ ", title=" + title
				+ ", alarmContent=" + alarmContent
				+ ", date=" + date
				+ ", flagNum=" + flagNum;
	}
}
