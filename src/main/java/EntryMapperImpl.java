/*
 * Encodes a String key and a String value into one byte record for the record store, and reads
 * either part back from such a record.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EntryMapperImpl implements EntryMapper {

    /**
     * Only String pairs are accepted, and anything else throws IllegalArgumentException. Each
     * string is written by writeUTF as a two-byte length followed by its modified UTF-8 bytes. For
     * example, key "a" and value "bc" give 7 bytes: 0,1,'a',0,2,'b','c'.
     */
    public byte[] bytes(Object key, Object value) {
        if(key instanceof String && value instanceof String) {
	        ByteArrayOutputStream bs = new ByteArrayOutputStream();
	        DataOutputStream ds = new DataOutputStream(bs);
	        try {
	            ds.writeUTF(key.toString());
	            ds.writeUTF(value.toString());
	            ds.close();
	        }
	        catch(IOException e) {
	            e.printStackTrace();
	        }
	        return bs.toByteArray();
        }else
        	throw new IllegalArgumentException();
    }

    public Object key(byte[] record) {
        DataInputStream ds = new DataInputStream(new ByteArrayInputStream(record));
        try {
            return ds.readUTF();
        }
        catch(IOException e) {
            // A record too short or malformed for readUTF yields null instead of an exception.
            return null;
        }
    }

    public Object value(byte[] record) {
        DataInputStream ds = new DataInputStream(new ByteArrayInputStream(record));
        try {
            // Reads past the key's length-prefixed string to reach the value.
            ds.readUTF();
            return ds.readUTF();
        }
        catch(IOException e) {
            return null;
        }
    }
}
