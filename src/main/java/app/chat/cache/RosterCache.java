/*
 * Holds the friend roster as an observable list for the UI, plus a uid-keyed map that points at
 * the same entity objects, and keeps the two in step on insert, remove and bulk replace. Data
 * comes from the server in two ways. reloadRoster fetches synchronously, parses the reply and
 * passes it to setRosterList; reloadRosterAsync runs a background task that calls setRosterList
 * when loading finishes. Uid lookups use the map, while position lookups scan the list.
 */
package app.chat.cache;

import android.content.Context;
import android.util.Log;

import app.roster.task.FriendListLoadTask;
import app.service.FileUploadApi;
import app.ui.CommonUtils;

import com.selsatec.android.ArrayListObservable;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class RosterCache
{
	private static final String TAG = "a";
	
	/** 好友列表缓冲区 */
	public final ArrayListObservable<RosterElementEntity> rosterList = new ArrayListObservable<RosterElementEntity>();
	/** 专为uid而设的uid查找表，以利用hash表查找提高按uid找用户信息的效率 */
	public ConcurrentHashMap<String, RosterElementEntity> rosterByUid = new ConcurrentHashMap<String, RosterElementEntity>();

	/**
	 * When no local user is known, it shows an unrecoverable-error dialog and returns the default
	 * failed result. Otherwise it queries the roster for that user's uid and returns the server
	 * response unchanged.
	 */
	public static DataFromServer fetchRoster(Context context)
	{
		if(MyApplication.from(context).getUserManager().getLocalUserInfo() == null)
		{
			CommonUtils.showUnrecoverableErrorDialog(context);
			return DataFromServer.createDefaultFailed();
		}
		
		return FileUploadApi.queryRoster(MyApplication.from(context).getUserManager().getLocalUserInfo().getUser_uid());
	}
	
	
	/**
	 * The index and the uid are applied separately, so the caller must pass a matching pair; the
	 * return value reflects only the list removal.
	 */
	private boolean removeRosterAt(int index, String uid, boolean fireEvent) {
		// 从ui显示数据模型中删除
		RosterElementEntity removedUser = rosterList.remove(index, fireEvent);

		// 从hash表中删除（为了hash表的数据一直为ui显示数据模型的引用，
		// 而ui显示数据模型的数据会受到很多因素的影响， 所以hash表数据的清除必须保持本行代码，以维持两者数据一致性）
		rosterByUid.remove(uid);

		return removedUser != null;
	}
	
	/**
	 * Scans the list linearly; getRosterEntityByUid answers the same question from the map.
	 */
	@Deprecated
	public RosterElementEntity findRosterEntity(String user_uid) {
		ArrayListObservable<RosterElementEntity> rosterList = this.rosterList;
		if (rosterList != null) {
			for (RosterElementEntity u : rosterList.getDataList()) {
				if (u.getUser_uid().equals(user_uid))
					return u;
			}
		}

		return null;
	}
	

	/**
	 * 根据给定的uid，从好友列表小查找一个已存在的user对象。
	 * @param user_uid 用户uid
	 * @return 在好友列表中被找到的用户对象，没有找到则返回null
	 */
	public RosterElementEntity getRosterEntityByUid (String user_uid) {
		return rosterByUid.get(user_uid);
	}
	
	public int indexOfEntity(RosterElementEntity entity) {
		return indexOfUid(entity.getUser_uid());
	}
	
	/**
	 * Returns the first list position whose uid equals user_uid, or -1 when none matches.
	 */
	public int indexOfUid(String user_uid) {
		if (rosterList != null) {
			for (int index = 0; index < rosterList.getDataList().size(); index++) {
				if (rosterList.get(index).getUser_uid().equals(user_uid))
					return index;
			}
		}
		return -1;
	}
	
	/**
	 * When includeBorderRefresh is true, this blocks on a server reload before returning. The
	 * reload's success result is ignored, and the same list instance is returned either way.
	 */
	public ArrayListObservable<RosterElementEntity> getRosterList(Context context, boolean includeBorderRefresh) {
		if(includeBorderRefresh)
			reloadRoster(context);
		return rosterList;
	}
	
	@Deprecated
	public boolean listContainsUid(String user_uid) {
		if(rosterList != null) {
			for(RosterElementEntity entity : rosterList.getDataList())
			{
				if(entity.getUser_uid().equals(user_uid))
					return true;
			}
		}
		
		return false;
	}
	
	public boolean containsUid(String user_uid) {
		return rosterByUid.containsKey(user_uid);
	}
	
	public void setAllOffline()
	{
		if(rosterList != null)
		{
			for(RosterElementEntity u : rosterList.getDataList()) 
			{
				u.offline();
			}
		}
	}
	
	/**
	 * 获得在线好友数.
	 * 本方法并不会发出获取在线好友的网络请求，而只是取本地缓存的在线好友数量。
	 * @return 在线好友数量
	 */
	public int countOnline()
	{
		int onlineCount = 0;
		if(rosterList != null)
		{
			for(RosterElementEntity u : rosterList.getDataList()) 
			{
				if(u.isOnline())
					++onlineCount;
			}
		}

		return onlineCount;
	}
	
	/**
	 * Any existing entry with the same uid is removed first (with a notification), so index refers
	 * to the list after that removal. Example: for [A,B,C], inserting B at 2 gives [A,C] and then
	 * [A,C,B].
	 */
	public void insertRosterEntity(int index, RosterElementEntity entity) {
		final String user_uid = entity.getUser_uid();

		// 看看此好友是否已经在当前好友列表中存在
		if (listContainsUid(user_uid)) {
			int indexOf = indexOfUid(user_uid);

			if (indexOf != -1)
				removeRosterEntity(indexOf, user_uid);

			Log.d(TAG, user_uid + "已存在好友列表中，本次将先将老的从数据模型中删除后，再继续正常逻辑。");
		}

		// 加到数据显示模型中显示出来
		rosterList.add(index, entity);

		// 将用户uid和数据模型中数据的引用同时缓存到hash表中，以利于后面查找使用
		rosterByUid.put(user_uid, entity);
	}
	
	public void prependRosterEntity(RosterElementEntity entity)
	{
		insertRosterEntity(0, entity);
	}
	
	public void setRosterList(ArrayList<RosterElementEntity> newDatas)
	{
		// 先以非observable方式替换全部数据，再统一通知一次观察者
		rosterList.clear(false); rosterList.putData(newDatas, false);

		// Observers get one notification carrying the last entity, and none at all when the new
		// list is empty.
		if(rosterList.getDataList().size()>0) 
		{
			rosterList.notifyObservers(new ArrayListObservable.UpdateDataToObserver<RosterElementEntity>(ArrayListObservable.UpdateTypeToObserver.unknow,
					rosterList.get(rosterList.getDataList().size()-1)));
		}
		
		// The map is rebuilt from newDatas, skipping null entries, so it holds the same references
		// as the list.
		rosterByUid.clear();
		for(RosterElementEntity u : newDatas) {
			if(u != null)
				rosterByUid.put(u.getUser_uid(), u);
		}
	}
	
	/**
	 * 重新异步地从服务器加载好友列表数据，完成后将自动刷新页面。
	 * @param context 上下文对象
	 */
	public void reloadRosterAsync(Context context)
	{
		FriendListLoadTask loadingTask = new FriendListLoadTask(context){
			@Override
			public void onFriendsLoaded(ArrayList<RosterElementEntity> newDatas) {
				RosterCache.this.setRosterList(newDatas);
			}
		};
		loadingTask.execute();
	}
	
	/**
	 * 重新从服务器加载好友列表数据（同步方式，不要在UI线程中使用）。
	 * @param context 上下文对象
	 * @return true表示数据重新加载成功，否则返回false
	 */
	public boolean reloadRoster(Context context) {
		DataFromServer result = fetchRoster(context);
		// Only a non-null result whose isSuccess is true counts as success; on failure the current
		// roster is left untouched.
		boolean success = result != null && result.isSuccess() != false;

		if (success) {
			// The server's return value is cast to a String and parsed into entities before
			// replacing the roster.
			String resultReturnValue = (String) result.getReturnValue();
			ArrayList<RosterElementEntity> datas = FileUploadApi.parseRosterList(resultReturnValue);
			setRosterList(datas);
		}

		return success;
	}
	
	public boolean removeRosterEntity(int index, String user_uid) 
	{
		return removeRosterAt(index, user_uid, true);
	}
	
	public int getRosterCount()
	{
		return rosterList.getDataList().size();
	}
	
}
