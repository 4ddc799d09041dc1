/*
 * Holds one MuteGuard per group ID behind a lazily created shared instance; each guard is created
 * on first lookup with the log tag "群" plus the ID.
 */
package app.chat.group;

import java.util.HashMap;

/**
 * 功能：管理多个MuteGuard，通过群标识串找到具体的MuteGuard.
 * */
public class MuteStateManager
{
	private static MuteStateManager instance = null;
	public static MuteStateManager getInstance()
	{
		if(instance == null)
			instance = new MuteStateManager();
		return instance;
	}
	
	// key是GroupID. value是本群对应的MuteGuard实例
	private HashMap<String,MuteGuard> states;
	
	public MuteStateManager()
	{
		states = new HashMap<String, MuteGuard>();
	}
	
	public void clearAll()
	{
		// Cleared guards are only forgotten here; a countdown they already posted keeps running
		// against them, and later lookups create fresh guards.
		states.clear();
	}
	
	/**
	 * 是否已经存在与本群对应的MuteGuard，如果有就直接返回，否则就根据本群ID新建之.
	 * <p>
	 * 注意：每个群都有自己独立的一个MuteGuard哦！
	 * 
	 * @param gid 群ID
	 * @return 指定群对应的MuteGuard实例
	 * 
	 * */
	public MuteGuard getOrCreate(String gid)
	{
		MuteGuard mg = states.get(gid);
		if(mg == null)
		{
			mg = new MuteGuard("群"+gid);
			states.put(gid, mg);
		}
		return mg;
	}
}
