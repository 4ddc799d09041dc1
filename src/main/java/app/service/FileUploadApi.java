/*
 * Maps each server operation to a processor constant, an action number and a request payload, and
 * sends all of them through call. call sends synchronously through the default service of the
 * service manager and returns the reply unchanged. Most payloads are ordered key/value maps built
 * by params; register, login and logout send their DTO objects as the payload instead. The parse
 * helpers turn a reply's returnValue text into typed objects with Gson, or into a JSONObject with
 * fastjson for file queries. The request methods block, so callers must keep them off the main
 * thread.
 */
package app.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvovan.rainbowchat.common.dto.AutoUpdateInfoFromServer;
import com.renvovan.rainbowchat.http.logic.dto.GiftProcessResult;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.GroupMemberEntity;
import com.renvovan.rainbowchat.http.logic.dto.OfflineMsgDTO;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.http.logic.dto.UserRegisterDTO;
import com.selsatec.framework.dto.DataFromClient;
import com.selsatec.framework.dto.DataFromServer;
import com.selsatec.framework.dto.LoginInfo;
import com.selsatec.framework.dto.LogoutInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * IM 服务端 HTTP 接口（rest_post）的业务调用：每个方法构造一个 {@link DataFromClient}
 * （处理器id / 作业分派id / 动作id + newData 请求参数）同步提交，并返回 {@link DataFromServer}；
 * parse 方法把 returnValue（JSON 文本）转成本地对象。须在后台线程调用请求方法.
 */
public class FileUploadApi
{
	/** 处理器：用户账号（注册、登录、注销、找回密码、版本检查） */
	public static final int PROCESSOR_USER = 1008;
	/** 处理器：个人资料 */
	public static final int PROCESSOR_PROFILE = 1009;
	/** 处理器：好友关系 */
	public static final int PROCESSOR_ROSTER = 1016;
	/** 处理器：离线消息 */
	public static final int PROCESSOR_OFFLINE = 1002;
	/** 处理器：礼品与积分 */
	public static final int PROCESSOR_GIFT = 1017;
	/** 处理器：群组 */
	public static final int PROCESSOR_GROUP = 1019;
	/** 处理器：文件（秒传/断点续传查询） */
	public static final int PROCESSOR_FILE = 1020;

	/**
	 * A single Gson instance is shared by all the parse helpers; Gson instances can be used from
	 * several threads.
	 */
	private static final Gson GSON = new Gson();

	// ----------------------------------------------------------------- 请求
	private static DataFromServer call(int processorId, int actionId, Object newData)
	{
		// The job dispatch id is always 1, so only the processor and action ids tell operations
		// apart. Two methods with the same pair send the same operation, as queryChunkInfo does
		// through queryFileInfo.
		return ServiceManager.getInstance().getDefaultService().sendToServer(DataFromClient.newInstance()
				.setProcessorId(processorId).setJobDispatchId(1).setActionId(actionId).setNewData(newData));
	}

	/**
	 * Turns alternating key and value arguments into a map that keeps argument order. Every key
	 * must be a String, or the cast throws ClassCastException.
	 */
	private static Map<String, Object> params(Object... keyValues)
	{
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		// The i + 1 bound drops a trailing key that has no value. For example, params("a", 1, "b")
		// gives {a=1}. params() gives an empty map, which is what queryGifts sends.
		for (int i = 0; i + 1 < keyValues.length; i += 2)
			m.put((String) keyValues[i], keyValues[i + 1]);
		return m;
	}

	// 用户账号
	public static DataFromServer submitRegister(UserRegisterDTO dto)
	{
		// The registration DTO itself is the payload; parseResult reads the plain-text reply.
		return call(PROCESSOR_USER, 1, dto);
	}

	public static DataFromServer sendForgetPasswordRequest(String uidOrMail)
	{
		return call(PROCESSOR_USER, 2, params("uid_or_mail", uidOrMail));
	}

	public static DataFromServer submitLogin(LoginInfo loginInfo)
	{
		// Login and logout send the framework's LoginInfo and LogoutInfo objects directly, not a
		// params map.
		return call(PROCESSOR_USER, 3, loginInfo);
	}

	public static DataFromServer submitLogout(LogoutInfo logoutInfo)
	{
		return call(PROCESSOR_USER, 4, logoutInfo);
	}

	public static DataFromServer queryUpdateInfo(String versionCode)
	{
		// The client's version code is sent as text under version_code; parseUpdateInfo reads the
		// reply.
		return call(PROCESSOR_USER, 5, params("version_code", versionCode));
	}

	// 个人资料
	public static DataFromServer updatePassword(String oldPsw, String newPsw, String uid)
	{
		// Each profile action sends the target user's uid under user_uid, together with the fields
		// being changed or read.
		return call(PROCESSOR_PROFILE, 1, params("old_psw", oldPsw, "psw", newPsw, "user_uid", uid));
	}

	public static DataFromServer updateNicknameAndSex(String nickname, String sex, String uid)
	{
		return call(PROCESSOR_PROFILE, 2, params("nickname", nickname, "user_sex", sex, "user_uid", uid));
	}

	public static DataFromServer updateWhatsUp(String whatsUp, String uid)
	{
		return call(PROCESSOR_PROFILE, 3, params("whats_up", whatsUp, "user_uid", uid));
	}

	public static DataFromServer updateUserDesc(String userDesc, String uid)
	{
		return call(PROCESSOR_PROFILE, 4, params("user_desc", userDesc, "user_uid", uid));
	}

	public static DataFromServer getResCount(String uid)
	{
		return call(PROCESSOR_PROFILE, 5, params("user_uid", uid));
	}

	public static DataFromServer fetchPhotoList(String uid)
	{
		return call(PROCESSOR_PROFILE, 6, params("user_uid", uid));
	}

	// 好友关系
	public static DataFromServer queryRoster(String uid)
	{
		return call(PROCESSOR_ROSTER, 1, params("user_uid", uid));
	}

	public static DataFromServer deleteFriend(String uid, String friendUid)
	{
		// The owner's uid and the friend's uid go under separate keys, user_uid and
		// friend_user_uid.
		return call(PROCESSOR_ROSTER, 2, params("user_uid", uid, "friend_user_uid", friendUid));
	}

	public static DataFromServer updateFriendRemark(String remark, String mobileNum, String moreDesc, String uid, String friendUid)
	{
		// All five values go into the map as given, in this order. The leading comma on the
		// continuation line only splits the argument list.
		return call(PROCESSOR_ROSTER, 3, params("remark", remark, "mobile_num", mobileNum, "more_desc", moreDesc
				, "user_uid", uid, "friend_user_uid", friendUid));
	}

	public static DataFromServer queryFriend(boolean isByMail, String mail, String uid)
	{
		// by_mail goes into the map as a boxed Boolean, not as text, so it is serialized as a
		// boolean value.
		return call(PROCESSOR_ROSTER, 4, params("by_mail", isByMail, "user_mail", mail, "user_uid", uid));
	}

	public static DataFromServer queryFindFriends(String uid, String searchType, String searchKey)
	{
		// searchType and searchKey are passed through as text; the code does not check or convert
		// either one.
		return call(PROCESSOR_ROSTER, 5, params("user_uid", uid, "search_type", searchType, "search_key", searchKey));
	}

	public static DataFromServer sendInviteMail(String toMail, String nickname, String myMail, String uid)
	{
		return call(PROCESSOR_ROSTER, 6, params("to_mail", toMail, "nickname", nickname, "user_mail", myMail, "user_uid", uid));
	}

	public static DataFromServer queryOfflineFriendRequests(String uid)
	{
		return call(PROCESSOR_ROSTER, 7, params("user_uid", uid));
	}

	// 离线消息
	public static DataFromServer queryOfflineMessages(String uid, String lastMsgId)
	{
		// The offline message query sends the caller's last message id along with the uid.
		return call(PROCESSOR_OFFLINE, 1, params("user_uid", uid, "last_msg_id", lastMsgId));
	}

	// 礼品与积分
	public static DataFromServer queryGifts()
	{
		// The gift list query has no parameters, so an empty map is sent rather than null.
		return call(PROCESSOR_GIFT, 1, params());
	}

	public static DataFromServer queryGiftsInPackage(String uid)
	{
		return call(PROCESSOR_GIFT, 2, params("user_uid", uid));
	}

	public static DataFromServer sendGift(String srcUid, String destUid, String giftIdent)
	{
		// The sender and receiver uids go under src_uid and dest_uid. giftIdent names the gift
		// being sent.
		return call(PROCESSOR_GIFT, 3, params("src_uid", srcUid, "dest_uid", destUid, "gift_ident", giftIdent));
	}

	public static DataFromServer queryScore(String uid)
	{
		return call(PROCESSOR_GIFT, 4, params("user_uid", uid));
	}

	public static DataFromServer exchangeGiftsToScore(String uid)
	{
		return call(PROCESSOR_GIFT, 5, params("user_uid", uid));
	}

	public static DataFromServer queryGiftsHistory(String ownerUid, String giftIdent)
	{
		// The owner uid is sent under user_uid, the same key the other gift actions use.
		return call(PROCESSOR_GIFT, 6, params("user_uid", ownerUid, "gift_ident", giftIdent));
	}

	// 群组
	public static DataFromServer queryGroupList(String uid)
	{
		return call(PROCESSOR_GROUP, 1, params("user_uid", uid));
	}

	public static DataFromServer queryGroup(String gid, String uid)
	{
		return call(PROCESSOR_GROUP, 2, params("g_id", gid, "user_uid", uid));
	}

	public static DataFromServer fetchGroupMembers(String gid)
	{
		return call(PROCESSOR_GROUP, 3, params("g_id", gid));
	}

	public static DataFromServer createGroup(String ownerUid, String ownerName, ArrayList<GroupMemberEntity> members)
	{
		// createGroup takes a typed member list, while invite, remove and quit take a raw
		// ArrayList. Both kinds go into the map under members as they are.
		return call(PROCESSOR_GROUP, 4, params("owner_uid", ownerUid, "owner_name", ownerName, "members", members));
	}

	public static DataFromServer inviteMembers(String uid, String nickname, String gid, ArrayList members)
	{
		return call(PROCESSOR_GROUP, 5, params("user_uid", uid, "nickname", nickname, "g_id", gid, "members", members));
	}

	public static DataFromServer removeMembers(String uid, String nickname, String gid, ArrayList members)
	{
		return call(PROCESSOR_GROUP, 6, params("user_uid", uid, "nickname", nickname, "g_id", gid, "members", members));
	}

	public static DataFromServer transferGroupOwner(String ownerUid, String newOwnerUid, String newOwnerName, String gid)
	{
		// The current owner's uid goes under user_uid, next to the new owner's uid and name.
		return call(PROCESSOR_GROUP, 7, params("user_uid", ownerUid, "new_owner_uid", newOwnerUid, "new_owner_name", newOwnerName, "g_id", gid));
	}

	public static DataFromServer updateGroupName(String groupName, String gid, String uid, String nickname)
	{
		return call(PROCESSOR_GROUP, 8, params("g_name", groupName, "g_id", gid, "user_uid", uid, "nickname", nickname));
	}

	public static DataFromServer updateNickname(String nicknameInGroup, String gid, String uid)
	{
		// The per-group nickname uses its own key, nickname_ingroup, which is separate from the
		// nickname key that other group actions send.
		return call(PROCESSOR_GROUP, 9, params("nickname_ingroup", nicknameInGroup, "g_id", gid, "user_uid", uid));
	}

	public static DataFromServer updateGroupNotice(String notice, String uid, String gid)
	{
		return call(PROCESSOR_GROUP, 10, params("g_notice", notice, "user_uid", uid, "g_id", gid));
	}

	public static DataFromServer quitGroup(String uid, String nickname, String gid, ArrayList members)
	{
		return call(PROCESSOR_GROUP, 11, params("user_uid", uid, "nickname", nickname, "g_id", gid, "members", members));
	}

	public static DataFromServer dismissGroup(String uid, String nickname, String gid)
	{
		return call(PROCESSOR_GROUP, 12, params("user_uid", uid, "nickname", nickname, "g_id", gid));
	}

	// 文件
	/** fileType：0 大文件，1 短视频 */
	public static DataFromServer queryFileInfo(String fileMd5, String uid, int fileType)
	{
		// fileType is boxed to an Integer in the map. The file is identified by its MD5 text
		// together with the user's uid.
		return call(PROCESSOR_FILE, 1, params("file_md5", fileMd5, "user_uid", uid, "file_type", fileType));
	}

	public static DataFromServer queryChunkInfo(String fileMd5, String uid, int fileType)
	{
		// Sends exactly the same request as queryFileInfo, processor 1020 with action 1.
		return queryFileInfo(fileMd5, uid, fileType);
	}

	// ----------------------------------------------------------------- 解析
	private static <T> ArrayList<T> parseList(String json, Type type)
	{
		// A null json skips Gson. JSON text of null makes Gson return null. Both cases become an
		// empty list, so callers of the list helpers never receive null.
		ArrayList<T> list = json == null ? null : GSON.<ArrayList<T>>fromJson(json, type);
		return list == null ? new ArrayList<T>() : list;
	}

	public static ArrayList<RosterElementEntity> parseRosterList(String json)
	{
		// The anonymous TypeToken subclass keeps the element type, which a plain ArrayList class
		// literal would lose.
		return parseList(json, new TypeToken<ArrayList<RosterElementEntity>>(){}.getType());
	}

	public static ArrayList<RosterElementEntity> parseFriendList(String json)
	{
		// Friend lists and offline friend requests use the roster element format, so these aliases
		// parse exactly as parseRosterList does.
		return parseRosterList(json);
	}

	public static ArrayList<RosterElementEntity> parseOfflineFriendRequests(String json)
	{
		return parseRosterList(json);
	}

	public static RosterElementEntity parseRosterElementEntity(String json)
	{
		// Unlike the list helpers, the single-object parses return null for null input.
		return json == null ? null : GSON.fromJson(json, RosterElementEntity.class);
	}

	public static RosterElementEntity parseRosterElement(String json)
	{
		return parseRosterElementEntity(json);
	}

	public static ArrayList<OfflineMsgDTO> parseOfflineMessages(String json)
	{
		return parseList(json, new TypeToken<ArrayList<OfflineMsgDTO>>(){}.getType());
	}

	public static ArrayList<GroupEntity> parseGroupList(String json)
	{
		return parseList(json, new TypeToken<ArrayList<GroupEntity>>(){}.getType());
	}

	public static GroupEntity parseGroupEntity(String json)
	{
		return json == null ? null : GSON.fromJson(json, GroupEntity.class);
	}

	public static GroupEntity parseGroup(String json)
	{
		return parseGroupEntity(json);
	}

	public static ArrayList<GroupMemberEntity> parseGroupMembers(String json)
	{
		return parseList(json, new TypeToken<ArrayList<GroupMemberEntity>>(){}.getType());
	}

	public static GiftProcessResult parseGiftProcessResult(String json)
	{
		// There is no null check: the text goes straight to Gson, and malformed JSON throws
		// JsonSyntaxException to the caller.
		return GSON.fromJson(json, GiftProcessResult.class);
	}

	public static AutoUpdateInfoFromServer parseUpdateInfo(String json)
	{
		return GSON.fromJson(json, AutoUpdateInfoFromServer.class);
	}

	/** 文件查询结果：{"retCode":"0|1|2","chunkCount":"n"} */
	public static JSONObject parseQueryResult(String json)
	{
		// Parsed with fastjson rather than Gson, so fields are read by key. For example,
		// getString("chunkCount") on {"retCode":"1","chunkCount":"3"} gives "3".
		return JSON.parseObject(json);
	}

	public static JSONObject parseChunkInfo(String json)
	{
		// An alias of parseQueryResult, used for chunk queries.
		return parseQueryResult(json);
	}

	/** 注册结果：returnValue 即结果（"0" 表示邮箱已注册，否则为新用户的uid） */
	public static String parseResult(String returnValue)
	{
		// Only trims surrounding whitespace: " 0\n" becomes "0", and null stays null.
		return returnValue == null ? null : returnValue.trim();
	}
}
