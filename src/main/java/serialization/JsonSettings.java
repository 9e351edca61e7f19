package serialization;

import com.alibaba.fastjson.parser.u1c63_2;
import com.alibaba.fastjson.parser.u35fb_2;
import com.alibaba.fastjson.parser.deserializer.u20be_2;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.u1454_2;
import com.alibaba.fastjson.serializer.u3a92_2;
import com.alibaba.fastjson.util.u360f_2;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Mutable settings holder; each setter stores the given reference as is, and the getters hand back
 * the stored arrays and map.
 */
public class JsonSettings {
    private Charset charset = u360f_2.Ჶ;
    private Map<Class<?>, u1454_2> serializerMap;
    private u20be_2 deserializer;
    private u3a92_2 serializeConfig = u3a92_2.㨻();
    private u1c63_2 parserConfig = u1c63_2.ق();
    /**
     * Defaults to BrowserSecure only; setSerializerFeatures replaces the whole array, so pass
     * BrowserSecure again to keep it.
     */
    private SerializerFeature[] serializerFeatures = new SerializerFeature[]{SerializerFeature.BrowserSecure};
    /**
     * Starts empty rather than null; calling a varargs setter with no arguments also stores an
     * empty array.
     */
    private u1454_2[] serializers = new u1454_2[0];
    private u35fb_2[] filters = new u35fb_2[0];
    private boolean enableQuires = true;
    private String dateFormat;

    public JsonSettings() {
    }

    public Map<Class<?>, u1454_2> getSerializerMap() {
        return this.serializerMap;
    }

    public u1454_2[] getSerializers() {
        return this.serializers;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setEnabled(boolean enable) {
        this.enableQuires = enable;
    }

    public void setParserConfig(u1c63_2 parserConfig) {
        this.parserConfig = parserConfig;
    }

    public void setFilters(u35fb_2... filters) {
        this.filters = filters;
    }

    public void setSerializeConfig(u3a92_2 serializeConfig) {
        this.serializeConfig = serializeConfig;
    }

    public void setSerializers(u1454_2... serializers) {
        this.serializers = serializers;
    }

    public boolean isEnabled() {
        return enableQuires;
    }

    public u20be_2 getDeserializer() {
        return deserializer;
    }

    public Charset getCharset() {
        return charset;
    }

    public void setDeserializer(u20be_2 deserializer) {
        this.deserializer = deserializer;
    }

    public u35fb_2[] getFilters() {
        return this.filters;
    }

    public u1c63_2 getParserConfig() {
        return parserConfig;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public SerializerFeature[] getSerializerFeatures() {
        return serializerFeatures;
    }

    public void setCharset(Charset charset) {
        this.charset = charset;
    }

    /**
     * A null map is ignored and keeps the previous one. Entries go into the current
     * serializeConfig, so call setSerializeConfig first; a config set afterwards lacks them.
     */
    public void setSerializerMap(Map<Class<?>, u1454_2> serializerMap) {
        if (serializerMap == null) {
            return;
        }
        for (Map.Entry<Class<?>, u1454_2> entry : serializerMap.entrySet()) {
            this.serializeConfig.Ḻ((Class<?>) entry.getKey(), (u1454_2) entry.getValue());
        }
        this.serializerMap = serializerMap;
    }

    public void setSerializerFeatures(SerializerFeature... serializerFeatures) {
        this.serializerFeatures = serializerFeatures;
    }

    public u3a92_2 getSerializeConfig() {
        return serializeConfig;
    }

}
