package app.response.single;

import com.garvolio.basis.http.ObjectResponse;
import com.garvolio.dreamyjourney.entity.MuaDreamyJourneyEntity;

/**
 * Envelope of the dreamy journey detail answer: retObj is the room's current journey.
 */
public class DreamyJourneyResponse implements ObjectResponse {
    public int code;
    public String msg;
    public MuaDreamyJourneyEntity retObj;
    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public Object getObj() {
        return retObj;
    }
}
