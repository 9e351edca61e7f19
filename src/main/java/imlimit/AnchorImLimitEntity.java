/*
 * Implements ArrayResponse by returning its public fields unchanged. @Keep stops code shrinking
 * from renaming them, so they can be filled by name.
 */
package imlimit;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ArrayResponse;
import com.garvolio.toolbox.model.MuaFreeMsgCountEntity;

import java.util.List;

/**
 * The envelope AnchorToolBoxApi.queryAnchorImLimit parses: code, msg and the free-message limits in retArr.
 */
@Keep
public class AnchorImLimitEntity implements ArrayResponse {
    public int code;
    public String msg;
    public List<MuaFreeMsgCountEntity> retArr;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    /**
     * Typed as Object, and null while retArr is unset.
     */
    @Override
    public Object getRetArr() {
        return retArr;
    }
}
