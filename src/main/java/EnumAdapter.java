/*
 * Presents the records of a record store as an Enumeration of either decoded keys or decoded
 * values. RecordMap uses it for keys and elements.
 */
import java.util.Enumeration;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class EnumAdapter implements Enumeration {

    private RecordEnumeration re;
    private EntryMapper mapper;
    private boolean isKey;

    public EnumAdapter(RecordStore rs, EntryMapper mapper, boolean isKey) throws RecordStoreException {
        // A null filter and comparator give all records in no set order, and false means later
        // store changes are not tracked.
        this.re = rs.enumerateRecords(null, null, false);
        this.mapper = mapper;
        this.isKey = isKey;
    }

    public boolean hasMoreElements() {
        return re.hasNextElement();
    }

    public Object nextElement() {
        try {
            byte[] record = re.nextRecord();
            return isKey ? mapper.key(record) : mapper.value(record);
        }
        catch(RecordStoreException e) {
            return null;
        }
    }
}
