/*
 * Maps each message type constant declared in MsgType to a dense list view type for an adapter.
 * The constructor reflects over the declared fields and stores each constant's value with its
 * declaration index. Received messages use that index, and outgoing ones add the map size, giving
 * two view types per message type. getInstance creates one shared instance on first call.
 */
package app.chat.ui;

import android.util.Log;

import com.renvovan.rainbowchat.im.dto.MsgType;

import java.lang.reflect.Field;
import java.util.HashMap;

public class MsgTypeRegistry {
    private static final String TAG = "g";

    private static MsgTypeRegistry instance = null;

    private HashMap<Integer, Integer> typeIndexMap = new HashMap<>();

    public MsgTypeRegistry()
    {
        try
        {
            // 用一个实现了MsgType接口的实例作为反射读取常量值的对象
            MsgTypeHolder holder = new MsgTypeHolder();

            Field[] allFields = MsgType.class.getDeclaredFields();
            for(int i = 0; i < allFields.length; i++)
            {
                Field f = allFields[i];

                typeIndexMap.put(f.getInt(holder), i);
                Log.i(TAG, "【聊天列表type管理器】>>>> 聊天消息类型常量名=" +f.getName()+", 常量值="+f.getInt(holder)+", 索引值="+i);
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "【聊天列表type管理器】【致命错误！】在自动计算聊天列表itemType和itemCount过程中发生错误，请检查您的 com.renvovan.rainbowchat.im.dto.MsgType 接口中定义的常量值！", e);
        }
    }

    public static MsgTypeRegistry getInstance()
    {
        if(instance == null)
            instance = new MsgTypeRegistry();
        return instance;
    }

    public int getItemViewType(int chatMsgType, boolean isOutgoing)
    {
        try {
            // 收到的消息
            if (!isOutgoing) {
                return typeIndexMap.get(chatMsgType);
            }
            // 发出去的消息：索引排在所有收到消息的类型之后
            else
            {
                // With 12 entries, an outgoing message of index 3 gets view type 15, inside the 24
                // types getViewTypeCount reports.
                return typeIndexMap.get(chatMsgType) + typeIndexMap.size();
            }
        } catch (Exception e) {
            Log.e(TAG, "【聊天列表type管理器】【致命错误！】getItemViewType()时发生错误，请检查您的 com.renvovan.rainbowchat.im.dto.MsgType 接口中定义的常量值！", e);
            // A type missing from the map unboxes null, throws, and falls back to view type 0.
            return 0;
        }
    }

    public int getViewTypeCount()
    {
        return typeIndexMap.size() * 2;
    }

    public class MsgTypeHolder implements MsgType
    {

    }
}
