/*
 * Record filter that accepts a record when its decoded key, or its value when isKey is false,
 * equals the given object. A null object is refused when the filter is built.
 */
import javax.microedition.rms.RecordFilter;

public class Filter implements RecordFilter {

    private Object obj;
    private EntryMapper mapper;
    private boolean isKey;

    public Filter(Object obj, EntryMapper mapper, boolean isKey) {
        if(obj==null)
            throw new NullPointerException();
        this.obj = obj;
        this.mapper = mapper;
        this.isKey = isKey;
    }

    public boolean matches(byte[] record) {
        return obj.equals(isKey ? mapper.key(record) : mapper.value(record));
    }
}
