package photo;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ArrayResponse;
import model.PhotoItem;

import java.util.List;

/**
 * The envelope UserAlbumApi.getAlbumList parses: code, msg and one page of album photos in retArr.
 */
@Keep
public class PhotoListData implements ArrayResponse {
    public int code;
    public String msg;
    public List<PhotoItem> retArr;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public Object getRetArr() {
        return retArr;
    }
}
