/*
 * Hashtable subclass whose overridden map operations work on a record store instead of the
 * inherited table. Each record holds one key-value pair encoded by the EntryMapper. Lookups scan
 * the store with a Filter. A put deletes every record with the same key before adding the new one.
 * Record store errors surface as a RuntimeException that carries only the original message.
 */
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RecordMap extends Hashtable {

    private RecordStore rs;
    private EntryMapper mapper;

    public RecordMap(RecordStore rs, EntryMapper mapper) {
        this.rs = rs;
        this.mapper = mapper;
    }

    public void clear() {
        try {
            RecordEnumeration re = rs.enumerateRecords(null, null, false);
            while(re.hasNextElement())
                rs.deleteRecord(re.nextRecordId());
        }
        catch(RecordStoreException e) {
            throw wrapped(e);
        }
    }

    public boolean contains(Object value) {
        try {
            // True as soon as one record's decoded value equals the argument. A null argument
            // throws NullPointerException from Filter.
            return rs.enumerateRecords(new Filter(value, mapper, false),null,false).hasNextElement();
        }
        catch(RecordStoreException e) {
            throw wrapped(e);
        }
    }

    public boolean containsKey(Object key) {
        // Relies on get returning null for a missing key, since put refuses null values.
        return get(key) != null;
    }

    public Enumeration elements() {
        try {
            return new EnumAdapter(rs, mapper, false);
        }
        catch(RecordStoreException e) {
            throw wrapped(e);
        }
    }

    public Object get(Object key) {
        try {
            RecordEnumeration re = rs.enumerateRecords(new Filter(key, mapper, true),null,false);
            // If several records carried the key, the first one the enumeration yields would win.
            // Put keeps it to one.
            if(!re.hasNextElement()) return null;
            return mapper.value(re.nextRecord());
        }
        catch(RecordStoreException e) {
            throw wrapped(e);
        }
    }

    public boolean isEmpty() {
        // Counting records counts entries, because put leaves at most one record per key.
        return size() == 0;
    }

    public Enumeration keys() {
        try {
            return new EnumAdapter(rs, mapper, true);
        }
        catch(RecordStoreException e) {
            throw wrapped(e);
        }
    }

    public Object put(Object key, Object value) {
        if(value == null)
            throw new NullPointerException();
        try {
            // Throws IllegalArgumentException for non-String keys or values, before the old entry
            // is touched.
            byte[] bs = mapper.bytes(key, value);
            // Deleting every record with this key before adding keeps at most one record per key.
            Object old = remove(key);
            rs.addRecord(bs, 0, bs.length);
            return old;
        }
        catch(RecordStoreException e) {
            throw wrapped(e);
        }
    }

    public Object remove(Object key) {
        try {
            // A null key throws NullPointerException from Filter.
            for(RecordEnumeration re = rs.enumerateRecords(new Filter(key, mapper, true),null,false); re.hasNextElement();)
                rs.deleteRecord(re.nextRecordId());
            return null;
        }
        catch(RecordStoreException e) {
            throw wrapped(e);
        }
    }

    public int size() {
        try {
            return rs.getNumRecords();
        }
        catch(RecordStoreException e) {
            throw wrapped(e);
        }
    }

    public String toString() {
        try {
            return "RecordMap-"+rs.getName();
        }
        catch(RecordStoreException e) {
            throw wrapped(e);
        }
    }

    private RuntimeException wrapped(RecordStoreException e) {
        // Only the message survives, so the original exception's type and stack trace are lost.
        return new RuntimeException(e.getMessage());
    }
}
