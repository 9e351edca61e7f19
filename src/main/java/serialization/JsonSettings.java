/*
 * Mutable bundle of fastjson options: charset, serialize and parser configs, serializer features,
 * serialize filters, parser features, a parse process, an enabled flag and a date format. Most
 * members simply store or return a field as given. setSerializerMap is different: it also
 * registers each per-class filter into the SerializeConfig held at call time.
 */
package serialization;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.deserializer.ParseProcess;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.util.IOUtils;

import java.nio.charset.Charset;
import java.util.Map;

public class JsonSettings {
    private Charset charset = IOUtils.UTF8;
    private Map<Class<?>, SerializeFilter> serializerMap;
    private ParseProcess deserializer;
    /**
     * Both configs default to fastjson's global instances. Filters added through setSerializerMap
     * therefore change the shared global SerializeConfig, unless a separate config is set first.
     */
    private SerializeConfig serializeConfig = SerializeConfig.getGlobalInstance();
    private ParserConfig parserConfig = ParserConfig.getGlobalInstance();
    /**
     * Serialization starts with BrowserSecure enabled. setSerializerFeatures replaces this array
     * rather than adding to it, so BrowserSecure is lost unless it is passed again.
     */
    private SerializerFeature[] serializerFeatures = new SerializerFeature[]{SerializerFeature.BrowserSecure};
    /**
     * Empty arrays rather than null by default. The getters return these same array instances.
     */
    private SerializeFilter[] serializers = new SerializeFilter[0];
    private Feature[] filters = new Feature[0];
    private boolean enableQuires = true;
    private String dateFormat;

    public JsonSettings() {
    }

    public Map<Class<?>, SerializeFilter> getSerializerMap() {
        return this.serializerMap;
    }

    public SerializeFilter[] getSerializers() {
        return this.serializers;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setEnabled(boolean enable) {
        this.enableQuires = enable;
    }

    public void setParserConfig(ParserConfig parserConfig) {
        this.parserConfig = parserConfig;
    }

    /**
     * Stores the array as given. Calling it with no arguments yields an empty array, while passing
     * an explicit null stores null.
     */
    public void setFilters(Feature... filters) {
        this.filters = filters;
    }

    public void setSerializeConfig(SerializeConfig serializeConfig) {
        this.serializeConfig = serializeConfig;
    }

    public void setSerializers(SerializeFilter... serializers) {
        this.serializers = serializers;
    }

    public boolean isEnabled() {
        return enableQuires;
    }

    public ParseProcess getDeserializer() {
        return deserializer;
    }

    public Charset getCharset() {
        return charset;
    }

    public void setDeserializer(ParseProcess deserializer) {
        this.deserializer = deserializer;
    }

    public Feature[] getFilters() {
        return this.filters;
    }

    public ParserConfig getParserConfig() {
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
     * A null map is ignored, and the earlier map and its registered filters stay in place.
     * Otherwise each entry is added to the SerializeConfig held now. A later setSerializeConfig
     * does not carry these filters over, so set the config first.
     */
    public void setSerializerMap(Map<Class<?>, SerializeFilter> serializerMap) {
        if (serializerMap == null) {
            return;
        }
        for (Map.Entry<Class<?>, SerializeFilter> entry : serializerMap.entrySet()) {
            this.serializeConfig.addFilter((Class<?>) entry.getKey(), (SerializeFilter) entry.getValue());
        }
        // Stored only after registration; getSerializerMap returns this same map reference.
        this.serializerMap = serializerMap;
    }

    public void setSerializerFeatures(SerializerFeature... serializerFeatures) {
        this.serializerFeatures = serializerFeatures;
    }

    public SerializeConfig getSerializeConfig() {
        return serializeConfig;
    }

}
