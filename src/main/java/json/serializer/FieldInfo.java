/*
 * Holds the serialization metadata of one field: owning class, config, name, format, feature bits
 * and accessor arrays.
 */
package json.serializer;

import config.SerializeConfig;
import accessor.PropertyAccessor;

public class FieldInfo {

    public final Class<?> clazz;

    public final SerializeConfig config;

    public final String fieldName;
    public final String format;
    
    /**
     * features is the only field not final, so it can be changed after construction.
     */
    public int   features;

    public final PropertyAccessor[] getters;
    public final PropertyAccessor[] setters;

    public FieldInfo(
    		Class<?> clazz
    		, SerializeConfig config
    		, String fieldName
    		, String format
    		, int features
    		, PropertyAccessor[] getters
    		, PropertyAccessor[] setters
    		){
        this.clazz      = clazz;
        this.config = config;
        this.fieldName  = fieldName;
        this.format     = format;
        this.features     = features;
        // The accessor arrays are assigned as given, without copying.
        this.getters   = getters;
        this.setters   = setters;
    }

}
