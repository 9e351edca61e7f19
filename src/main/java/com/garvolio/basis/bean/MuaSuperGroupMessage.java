/*
 * RongCloud message content registered as mua:superGroup with flag 0, carrying a free-form data
 * string and a name. obtain() builds an outgoing message, and encode() adds both fields to the
 * SDK's base JSON and returns UTF-8 bytes. The byte[] constructor reverses that on receipt.
 * writeToParcel and the Parcel constructor pass the base info, then data, then name, so both sides
 * must keep that order.
 */
package com.garvolio.basis.bean;

import android.os.Parcel;

import com.garvolio.framework.utils.LogUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app消息体定义
 *
 */
@MessageTag(value = "mua:superGroup", flag = 0)
public class MuaSuperGroupMessage extends MessageContent {


    private static final String TAG = "MuaSuperGroupMessage";
    /**
     * 消息data数据，具体数据内容自定义
     */
    private String data;

    private String name;

    /**
     * Private, so outgoing instances come from obtain(), while the byte[] and Parcel constructors
     * handle decoding.
     */
    private MuaSuperGroupMessage() {
    }

    /**
     * 构造函数
     *
     * @param data 消息的 data 消息数据
     * @param name 消息名称
     * @return 消息内容
     */

    public static MuaSuperGroupMessage obtain(String data, String name) {
        MuaSuperGroupMessage textMessage = new MuaSuperGroupMessage();
        textMessage.data = data;
        textMessage.name = name;
        return textMessage;
    }


    @Override
    public byte[] encode() {
        // Starts from the base JSON object so the fields MessageContent itself handles sit
        // alongside data and name, matching parseBaseJsonObject on the decoding side.
        JSONObject json = super.getBaseJsonObject();

        try {
            // org.json's put removes the key when the value is null, so a null data or name is
            // simply absent from the output.
            json.put("data", data);
            json.put("name", name);
        } catch (JSONException e) {
            LogUtil.logErrorTagged(TAG, "JSONException " + e.getMessage());
        }
        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.logErrorTagged(TAG, "UnsupportedEncodingException " + e);
        }
        // Reached only when UTF-8 encoding fails.
        return null;
    }


    /**
     * 获取消息的 data 消息数据
     *
     * @return 消息的 data 消息数据
     */
    public String getData() {
        return data;
    }


    public String getName() {
        return name;
    }

    /**
     * 赋值消息的 data 消息数据
     *
     * @param data 消息的 data 消息数据
     */
    public void setData(String data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 构造函数
     *
     * @param data 消息的 JSON 字节数据
     */
    public MuaSuperGroupMessage(byte[] data) {
        // A null byte array leaves every field at its default without logging anything.
        String jsonStr = null;
        if (data != null) {
            try {
                jsonStr = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogUtil.logErrorTagged(TAG, "UnsupportedEncodingException " + e);
            }

            // jsonStr is still null only when decoding the bytes failed.
            if (jsonStr == null) {
                LogUtil.logErrorTagged(TAG, "jsonStr is null ");
                return;
            }

            try {
                JSONObject json = new JSONObject(jsonStr);
                // Base fields are restored before data and name. A JSONException stops parsing at
                // that point, and the error is only logged.
                super.parseBaseJsonObject(json);
                // Each key is read only when present, so a missing key leaves that field null.
                if (json.has("data")) {
                    this.data = json.optString("data");
                }
                if (json.has("name")) {
                    name = json.optString("name");
                }
            } catch (JSONException e) {
                LogUtil.logErrorTagged(TAG, "JSONException " + e.getMessage());
            }
        }
    }

    /**
     * 写入到 Parcel 中
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads base info, data and name in exactly this order.
        super.writeToBaseInfoParcel(dest);
        ParcelUtils.writeToParcel(dest, data);
        ParcelUtils.writeToParcel(dest, name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理。
     */
    public static final Creator<MuaSuperGroupMessage> CREATOR = new Creator<MuaSuperGroupMessage>() {

        @Override
        public MuaSuperGroupMessage createFromParcel(Parcel source) {
            return new MuaSuperGroupMessage(source);
        }

        @Override
        public MuaSuperGroupMessage[] newArray(int size) {
            return new MuaSuperGroupMessage[size];
        }
    };

    /**
     * 构造函数
     *
     * @param in 实例化传入的Parcel。
     */
    public MuaSuperGroupMessage(Parcel in) {
        // Mirrors writeToParcel's order, so the base info must be consumed before the two strings.
        super.readFromBaseInfoParcel(in);
        setData(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
    }
}
