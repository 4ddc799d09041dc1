/*
 * Keeps chat messages in memory per conversation, keyed by the chat partner's uid. A second map
 * holds the sent messages still waiting for an acknowledgement, keyed by fingerprint. getMessages
 * builds a conversation's observable list from the local ChatMessageTable on first access and
 * caches it; addMessage appends to that list, registers the message as a ghost and writes it to
 * the table. Lookups and removals find messages by fingerprint with a linear scan, and
 * removeMessageAt reports the removed message's neighbours so callers can adjust the display.
 * Every table access resolves the local user, opens the table and closes it in a finally block,
 * logging failures instead of throwing them.
 */
package app.chat.cache;

import android.content.Context;
import android.util.Log;

import app.message.db.ChatMessageTable;

import com.selsatec.android.ArrayListObservable;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class ChatMessageCache
{
	private static final String TAG = "b";
	
	/** 按用户uid分开的，聊天消息列表缓冲区 */
	public ConcurrentHashMap<String, ArrayListObservable<Message>> messagesByUid = new ConcurrentHashMap<String, ArrayListObservable<Message>>();
	
	/**
	 * 幽灵消息（正在发送中但还未收到应答的消息）：用于QoS。
	 */
	public ConcurrentHashMap<String, Message> ghostMessages = new ConcurrentHashMap<String, Message>();
	
	/**
	 * Marks theMessage to show a time header when it has no predecessor, or when its date exceeds
	 * the predecessor's by more than 120000 (the two minutes of the comment below). It only ever
	 * sets the flag to true, so a flag that is already set stays set. Example: previous at 1000
	 * and this at 121000 is a gap of exactly 120000, so no header is set; at 121001 the header is
	 * set.
	 */
	public static void updateShowTopTime(Message theMessage, Message previousMessage) {
		// 默认不显示
		// 如果是列表中的第一条消息，则肯定要显示时间
		if (theMessage != null) {
			if (previousMessage == null) {
				theMessage.setShowTopTime(true);
			}
			// 当前一个消息的时间与本条消息的时间相差超过了2分钟，则也要显示时间
			else if (theMessage.getDate() - previousMessage.getDate() > (2 * 60 * 1000)) {
				theMessage.setShowTopTime(true);
			}
		}
	}
	
	/**
	 * Needs both a local user and a uid; if either is missing it returns without touching the
	 * table. The table call takes the local user's uid and chatWithUid, its result is not used,
	 * and any exception is logged and swallowed.
	 */
	public void deleteChatHistory(final Context context, String chatWithUid)
	{
		RosterElementEntity re = MyApplication.from(context).getUserManager().getLocalUserInfo();
		if (re == null || chatWithUid == null)
			return;
		
		ChatMessageTable chatMessageTable = null;
		try{
			chatMessageTable = ChatMessageTable.getInstance(context);
			chatMessageTable.open();
			chatMessageTable.countByUid(re.getUser_uid(), chatWithUid);
		}//end_try
		catch(Exception e)
		{
			Log.w(TAG, e); 
		}
		finally
		{
			if(chatMessageTable != null) 
			{
				try {
					chatMessageTable.close();
				} catch (Exception e) {}
			}
		}
	}
	
	
	/**
	 * Uses the same open, call and close sequence as deleteChatHistory, but keyed by the local
	 * user's uid and the message fingerprint. A null fingerprint or a missing local user makes it
	 * a no-op.
	 */
	public void deleteMessageByFingerPrint(final Context context, final String fingerPrint)
	{
		RosterElementEntity re = MyApplication.from(context).getUserManager().getLocalUserInfo();
		if (re == null || fingerPrint == null)
			return;
		
		ChatMessageTable chatMessageTable = null;
		try{
			chatMessageTable = ChatMessageTable.getInstance(context);
			chatMessageTable.open();
			chatMessageTable.countByFingerPrint(re.getUser_uid(), fingerPrint);
		}//end_try
		catch(Exception e)
		{
			Log.w(TAG, e);
		}
		finally
		{
			if(chatMessageTable != null) 
			{
				try {
					chatMessageTable.close();
				} catch (Exception e) {}
			}
		}
	}
	
	/**
	 * Pairs a found message with its position in the conversation list at the time of the scan;
	 * once the list changes, that position may no longer match.
	 */
	public static class IndexedMessage
	{
		private Message message = null;
		private int index = -1;
		public IndexedMessage(Message message, int index)
		{
			this.message = message;
			this.index = index;
		}
		public Message getMessage()
		{
			return message;
		}
		public void setMessage(Message message)
		{
			this.message = message;
		}
		public int getIndex()
		{
			return index;
		}
		public void setIndex(int index)
		{
			this.index = index;
		}
	}

	/**
	 * 获得指定聊天用户消息在列表中的位置。
	 * 
	 * @param user_uid 用户uid
	 * @param fingerPrint 消息的指纹id
	 * @return -1表示给定的指纹id在对应的聊天信息列表中没有找到，否则返回该消息在列表中的位置
	 */
	public int getMessageIndex(String user_uid, String fingerPrint)
	{
		// Returns -1 both when the fingerprint is absent and when the conversation was never
		// loaded; removeMessageAt treats -1 as an invalid index.
		IndexedMessage indexedMessage = findIndexedMessage(user_uid, fingerPrint);
		if (indexedMessage != null) {
			return indexedMessage.getIndex();
		}
		return -1;
	}
	
	public Message findMessage(String user_uid, String fingerPrint)
	{
		IndexedMessage indexedMessage = findIndexedMessage(user_uid, fingerPrint);
		if (indexedMessage != null) {
			return indexedMessage.getMessage();
		}
		
		return null;
	}
	
	/**
	 * Scans the cached list for user_uid from the start and returns the first message whose
	 * protocol fingerprint equals fingerPrint, so with duplicates the earliest one wins. It reads
	 * only the in-memory cache: an unloaded conversation, a null fingerprint or no match all give
	 * null.
	 */
	public IndexedMessage findIndexedMessage(String user_uid, String fingerPrint)
	{
		if (fingerPrint != null)
		{
			ArrayListObservable<Message> chatHistoryData = messagesByUid.get(user_uid);
			if(chatHistoryData!=null && chatHistoryData.getDataList().size()>0)
			{
				for (int i = 0; i < chatHistoryData.getDataList().size(); i++) {
					Message chatMsgEntity = chatHistoryData.getDataList().get(i);
					if (fingerPrint.equals(chatMsgEntity.getFingerPrintOfProtocal())) {
						return new IndexedMessage(chatMsgEntity, i);
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Called when an acknowledgement arrives. The log line is written only when the fingerprint
	 * was actually present, so repeated acknowledgements are silent.
	 */
	public void removeGhostMessage(String fingerPrint)
	{
		if (fingerPrint != null)
		{
			if (ghostMessages.remove(fingerPrint) != null)// 从qos缓存区移除
				Log.w(TAG, "【QoS------------R1】fingerPrint="+fingerPrint+"已收到应答，已从ghost中删除！"+ghostMessages.size());
		}
	}
	
	/**
	 * 本方法是线程安全的。
	 */
	public ConcurrentHashMap<String, Message> getGhostMessages()
	{
		// Returns the live map itself, so callers see and share the same entries that addMessage
		// and the removal methods change.
		return ghostMessages;
	}
	
	/**
	 * Loads a conversation from the table only the first time its uid is requested; later calls
	 * return the cached list even when it is empty. The list is put into the map only after
	 * loading, and because loadLocalHistory swallows errors, a failed load leaves an empty list
	 * cached.
	 */
	public ArrayListObservable<Message> getMessages(Context context, String user_uid)
	{
		if(messagesByUid.get(user_uid)==null)
		{
			ArrayListObservable<Message> chatMessageList = new ArrayListObservable<Message>();
			loadLocalHistory(context, chatMessageList, user_uid);
			messagesByUid.put(user_uid, chatMessageList);
		}

		return messagesByUid.get(user_uid);
	}
	
	/**
	 * 加载指定聊天会话的本地存储历史消息。
	 * 
	 * @param context
	 * @param messageArray 读取到的历史消息将被加入此列表
	 * @param user_uid 好友user_id
	 */
	public void loadLocalHistory(final Context context, final ArrayListObservable<Message> messageArray, final String user_uid) {
		if (messageArray == null)
			return;

		RosterElementEntity re = MyApplication.from(context).getUserManager().getLocalUserInfo();
		if (re == null)
			return;

		ChatMessageTable chatMessageTable = null;
		try{
			chatMessageTable = ChatMessageTable.getInstance(context);
			chatMessageTable.open();
			
			// Before reading, the table is asked about the expired rows between the two users; the
			// returned count is only logged.
			final long affectedRows = chatMessageTable.countExpiredByUid(re.getUser_uid(), user_uid);
			Log.i(TAG, "删除与uid:"+user_uid+"的超出存储期限的老聊天消息完成，影响的行数为："+affectedRows);
			
			//根据uid_to找到聊天消息
			ArrayList<Message> historyList = chatMessageTable.getMessages(re.getUser_uid(), user_uid);

			if(historyList != null && historyList.size()>0)
			{
				// 因从sqlite中取回来的数据是“新->老”这样顺序的，所以这里必须
				// 使用for i的顺序，才能保证聊天信息是“老->新”这样的正确顺序
				for(int i = historyList.size()-1; i>=0; i--) {
					Message me = historyList.get(i);
					Message previousMessage = (i == historyList.size() - 1 ? null : historyList.get(i + 1));
					updateShowTopTime(me, previousMessage);
				}
				
				// Inserting each message at position 0 in newest-first order reverses the order.
				// For [C,B,A] with C newest, the list goes [C], then [B,C], then [A,B,C]. The
				// false flag matches the non-notifying style of these list calls.
				for(Message me : historyList)
				{
					messageArray.add(0, me, false);
				}
				
				Log.i(TAG, "与uid:"+user_uid+"的本地历史记录读取完成，读取的行数为："+historyList.size());
			}
			else
			{
				Log.i(TAG, "与uid:"+user_uid+"的本地历史记录读取完成，但没有数据记录.");
			}
		}//end_try
		catch(Exception e)
		{
			Log.w(TAG, e); 
		}
		finally
		{
			if(chatMessageTable != null) 
			{
				try {
					chatMessageTable.close();
				} catch (Exception e) {}
			}
		}
	}
	
	/**
	 * 让所有聊天界面中的观察者重绘。
	 */
	public void notifyAllMessageObservers()
	{
		// Sends each cached list an update of type unknow with no data item, so its observers
		// redraw whatever they show.
		for(String key : messagesByUid.keySet())
		{
			ArrayListObservable<Message> list =  messagesByUid.get(key);
			if(list != null)
			{
				// 引发内存中的聊天记录通知观察者更新显示
				list.notifyObservers(new ArrayListObservable.UpdateDataToObserver<Message>(ArrayListObservable.UpdateTypeToObserver.unknow, null));
			}
		}
	}
	
	/**
	 * The order matters. The time header is computed against the current last message before
	 * appending, the message joins the ghost map only when it has a fingerprint, and the table
	 * write comes last. On first use getMessages loads the history first, so the history comes
	 * before the new message.
	 */
	public void addMessage(final Context context, final String user_uid, Message message)
	{
		ArrayListObservable<Message> data = getMessages(context, user_uid);
		
		// 添加到内存表情，以显示到聊天UI上
		if(data != null)
		{
			Message previousMessage = (data.getDataList().size() > 0 ? data.get(data.getDataList().size()-1) : null);
			updateShowTopTime(message, previousMessage);
			data.add(message);
		}
		
		// 放入QoS的幽灵消息列表
		if(message.getFingerPrintOfProtocal() != null)
		{
			ghostMessages.put(message.getFingerPrintOfProtocal(), message);
			Log.w(TAG, "【QoS------------A0】fingerPrint="+message.getFingerPrintOfProtocal()+"已发出，正在放入ghost列表中哦."
					+ghostMessages.size());
		}

		// 添加到DB中，以保本地存储
		saveMessage(context, user_uid, message);
	}
	
	/**
	 * Turns the fingerprint into an index first. An unknown fingerprint gives -1, which produces
	 * an unsuccessful result and a warning. The table is touched only after a successful in-memory
	 * removal, and only when alsoRemoveFromLoacl is true.
	 */
	public MessageRemoveResult removeMessage(final Context context, String user_uid, String fingerPrint, boolean alsoRemoveFromLoacl)
	{
		MessageRemoveResult removeResult = removeMessageAt(user_uid, getMessageIndex(user_uid, fingerPrint));
		if(removeResult.isDeletedSuccess())
		{
			// 是否连同本地数据表一起删除
			if(alsoRemoveFromLoacl) {
				// 删除消息的指纹
				deleteMessageByFingerPrint(context, fingerPrint);
			}
		}
		else
			Log.w(TAG, "removeMessage时，removeResult.isDeletedSucess()?"+removeResult.isDeletedSuccess()+".");
		
		return removeResult;
	}
	
	/**
	 * Describes one removal: whether it succeeded, the removed message, whether it was the last
	 * item, and one neighbour. The setters used in removeMessageAt's chain return this.
	 */
	public static class MessageRemoveResult
	{
		private Message previousDeletedMessage = null;
		private Message behindDeletedMessage = null;
		private Message deletedMessage = null;
		private boolean deletedSuccess = false;
		private boolean last = false;
		
		public Message getBehindDeletedMessage()
		{
			return behindDeletedMessage;
		}
		public Message getDeletedMessage()
		{
			return deletedMessage;
		}
		public Message getPreviousDeletedMessage()
		{
			return previousDeletedMessage;
		}
		public boolean isDeletedSuccess()
		{
			return deletedSuccess;
		}
		public boolean isLast()
		{
			return last;
		}
		public void setBehindDeletedMessage(Message behindDeletedMessage)
		{
			this.behindDeletedMessage = behindDeletedMessage;
		}
		public MessageRemoveResult setDeletedMessage(Message deletedMessage)
		{
			this.deletedMessage = deletedMessage;
			return this;
		}
		public MessageRemoveResult setDeletedSuccess(boolean deletedSuccess)
		{
			this.deletedSuccess = deletedSuccess;
			return this;
		}
		public MessageRemoveResult setLast(boolean last)
		{
			this.last = last;
			return this;
		}
		public MessageRemoveResult setPreviousDeletedMessage(Message previousDeletedMessage)
		{
			this.previousDeletedMessage = previousDeletedMessage;
			return this;
		}
	}
	
	/**
	 * 删除指定已存在内存中的聊天消息（本方法不操作本地持久化数据）。
	 * 
	 * @param user_uid
	 * @param index
	 * @return 删除结果，其中包含是否删除成功及被删除消息前后相邻的消息
	 */
	public synchronized MessageRemoveResult removeMessageAt(String user_uid, int index)
	{
		// All fields keep their defaults (failure, no messages) unless the removal below
		// completes.
		MessageRemoveResult result = new MessageRemoveResult();
		
		try{
			if (index >= 0) {
				// If the conversation was never loaded, this is null and the next line throws; the
				// catch logs the exception and the unsuccessful result is returned.
				ArrayListObservable<Message> chatHistoryData = messagesByUid.get(user_uid);
				
				int size = chatHistoryData.getDataList().size();
				if (size > 0 && index <= (size - 1))
				{
					// Only one neighbour is captured: the previous message when the removed one is
					// last, otherwise the following one. Example: with size 3, index 2 gives
					// previous = item 1, while index 0 gives behind = item 1 and previous stays
					// null.
					boolean last = index == (size - 1); 
					Message previousDeletedMessage = null;
					Message behindDeletedMessage = null;
					
					// ###1. 删除此消息之前，先获得当前消息的上一个或下一个消息的引用，
					// 以便在删除后，根据这些必要的信息来决策是否要对UI做相应的更改（即要不要同时把消息的
					// 显示时间等都更新一下）
					if(last) {
						int previousIndex = index - 1;
						if(previousIndex >= 0)
							previousDeletedMessage = chatHistoryData.get(previousIndex);
					}
					else {
						int behindIndex = index + 1;
						if(behindIndex <= (size - 1))
							behindDeletedMessage = chatHistoryData.get(behindIndex);
					}
					
					// ###2. 按照索引index删除此消息
					final Message deletedMessage = chatHistoryData.remove(index, true);
					if(deletedMessage != null) {
						result.setDeletedSuccess(true)
							.setDeletedMessage(deletedMessage)
							.setLast(last)
							.setPreviousDeletedMessage(previousDeletedMessage)
							.setBehindDeletedMessage(behindDeletedMessage);
					}
				}
			} else {
				Log.w(TAG, "removeMessage时，无效的index=" + index + "，无法完成删除操作！");
			}
		}//end_try
		catch(Exception e)
		{
			Log.w(TAG, e); 
		}
		
		return result;
	}
	
	public void clearMessages(Context context, String user_uid, boolean alsoRemoveFromLoacl)
	{
		// Clears only a conversation that is already loaded; the table call below still runs when
		// nothing is cached.
		ArrayListObservable<Message> chatHistoryData = messagesByUid.get(user_uid);
		if(chatHistoryData != null)
			chatHistoryData.clear();
		
		// 是否连同本地数据表一起删除
		if(alsoRemoveFromLoacl) {
			// 删除此用户对应的所有聊天记录
			deleteChatHistory(context, user_uid);
		}
	}
	
	/**
	 * 将消息保存到本地数据库中。
	 * 
	 * @param message 要保存的消息对象
	 */
	public void saveMessage(final Context context, final String user_uid, final Message message)
	{
		// Without a local user the message is not written to the table, even though addMessage has
		// already put it in memory and in the ghost map.
		RosterElementEntity re = MyApplication.from(context).getUserManager().getLocalUserInfo();
		if (re == null)
			return;

		ChatMessageTable chatMessageTable = null;
		try
		{
			chatMessageTable = ChatMessageTable.getInstance(context);
			chatMessageTable.open();

			chatMessageTable.saveMessage(re.getUser_uid(), user_uid, message);
		}// end_try
		catch (Exception e) {
			Log.w(TAG, e);
		} finally {
			if (chatMessageTable != null) {
				try {
					chatMessageTable.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * 消息未收到应答且已超时时调用，将其从幽灵消息列表中移除。
	 * 
	 * @param fingerPrint 消息的指纹id
	 */
	public void onResponseTimeout(String fingerPrint)
	{
		// 到这里说明该消息对象应被清除了
		if (fingerPrint != null)
		{
			// Unlike removeGhostMessage, this logs whether or not the fingerprint was present.
			ghostMessages.remove(fingerPrint);// 从qos缓存区移除
			Log.w(TAG, "【QoS------------R2】fingerPrint="+fingerPrint+"未收到应答且超时了，已从ghost中删除！"+ghostMessages.size());
		}
	}
}
