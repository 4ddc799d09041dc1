/*
 * Keeps one reusable notice entry and hands it to a single optional Observer whenever it changes.
 * setAlarm creates the entry on first use and afterwards overwrites its fields in place, so the
 * observer keeps receiving the same object. clearFlag resets only the new-item count, and
 * getFlagCount reads that count back as a number, treating a missing entry as "0".
 */
package app.alarm.message;

import java.util.Observer;

import app.util.StringUtils;

/**
 * 系统通告信息即时显示提示信息等所需要的封装信息维护类。
 * <p>
 * 当需要更新即时信息提示等UI的时候，通过本类的{@link #observer}即可。
 */
public class AlarmMessageNotifier {

	private AlarmMessageDto alarmDto = null;
	private Observer observer = null;

	private void notifyObserver()
	{
		if(this.observer != null)
			this.observer.update(null, alarmDto);
	}

	public int getFlagCount() {
		return StringUtils.toInt(this.alarmDto == null ? "0" : this.alarmDto.getFlagNum());
	}
	public void clearFlag() {
		if(this.alarmDto != null)
		{
			this.alarmDto.setFlagNum("0");
			notifyObserver();
		}
	}

	public void setAlarm(String title, String msg, long date, String friendUID, String flagNum) {
		if(this.alarmDto == null)
			this.alarmDto = new AlarmMessageDto();
		this.alarmDto.setDataId(friendUID);
		this.alarmDto.setTitle(title);
		this.alarmDto.setAlarmContent(msg);
		this.alarmDto.setDate(date);
		this.alarmDto.setFlagNum(flagNum);

		notifyObserver();
	}

	public void setObserver(Observer observer) {
		this.observer = observer;
	}
}
