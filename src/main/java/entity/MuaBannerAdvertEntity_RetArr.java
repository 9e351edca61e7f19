package entity;

import androidx.annotation.Keep;

import com.garvolio.advert.entity.MuaBannerAdvertEntity;
import com.garvolio.basis.http.ArrayResponse;

import java.util.List;

/**
 * The envelope AdvertManager's banner calls parse: code, msg and the list of MuaBannerAdvertEntity
 * in retArr.
 */
@Keep
public class MuaBannerAdvertEntity_RetArr implements ArrayResponse {
    public int code;
    public String msg;
    public List<MuaBannerAdvertEntity> retArr;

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
