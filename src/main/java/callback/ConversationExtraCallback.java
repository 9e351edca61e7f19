package callback;

import com.garvolio.basis.bean.MuaImMessage;
import com.garvolio.muacommon.modelvo.MuaImExtraEntity;

import java.util.List;

/**
 * Told when the messages of a list have their senders' and conversations' extra info (name, avatar,
 * grades) filled in: the same messages, and the extra entities that were found for them.
 */
public interface ConversationExtraCallback {

    void onSuccess(List<MuaImMessage> list, List<MuaImExtraEntity> extraList);
}
