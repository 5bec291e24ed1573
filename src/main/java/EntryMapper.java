/**
 * Converts a key and value to record bytes and reads each back from them.
 */
public interface EntryMapper
{

	byte[] bytes(Object key, Object value);

	Object key(byte[] bytes);

	Object value(byte[] bytes);
}
