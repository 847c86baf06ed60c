/*
 * Builds a "pullold" GET IQ addressed to xiaomi.com for a chat thread. The constructor records the
 * thread key, the action and the starting sequence, and buildIq passes its key list and that
 * sequence through ChatIQFactory.createIQ, which turns each key into a thread element. It returns
 * null for an empty key list or any action other than pullold.
 */
package com.xiaomi.channel.chat;

import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.channel.chat.xmppmessages.IQBuilder;
import com.xiaomi.smack.packet.IQ;

import java.util.ArrayList;
import java.util.List;

//自己实现IQBuilder 的buildIq接口，
//这里面只包含一个key 和一个seq（根本不是一个Map格式的，让人很容易把关系搞混淆）
public class ChatIQBuilder extends IQBuilder {
    public static final String TO_XIAOMI_COM="xiaomi.com";
    private String mAction;
    private long mSeqForPullOld;
    
    public ChatIQBuilder(String key, String action, long seq) {
        this.keyList = new ArrayList<Object>();
        keyList.add(key);
        this.mAction = action;
        this.mSeqForPullOld = seq;
        
    }
    /**
     * Every key in the list is mapped to the same sequence value. For any other action the bundle
     * stays empty, so createIQ attaches a msgs element with no thread children.
     */
    private IQ buildIQ(List<Object> keyList, IQ.Type type, String action){
        // iq to xiaomi.com
        Bundle b = new Bundle();
        for(Object key : keyList){
            if(ChatIQFactory.ACTION_TYPE.PULLOLD.equalsIgnoreCase(action)){
                b.putString((String)key, String.valueOf(mSeqForPullOld));
            }
        }
        
        IQ iq = ChatIQFactory.createIQ(TO_XIAOMI_COM, type, action, b);
        return iq;
    }

    @Override
    public IQ buildIq(List<Object> keyList) {
        IQ iq = null;
        // Null is returned in three cases: the list is null or empty, mAction is empty, or mAction
        // is not pullold. The pullold comparison ignores case.
        if (keyList != null && keyList.size() > 0) {
            if(!TextUtils.isEmpty(mAction)){
                if(ChatIQFactory.ACTION_TYPE.PULLOLD.equalsIgnoreCase(mAction)){
                    iq = buildIQ(keyList, IQ.Type.GET, mAction);
                }
            }
            
        }
        return iq;
    }

}
