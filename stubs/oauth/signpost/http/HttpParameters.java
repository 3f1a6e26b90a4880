/*
 * Stand-in for oauth.signpost.http.HttpParameters (signpost-core): the served class lacks the
 * file-upload members the app calls (FileParameter, getFiles, putFile), so this copy holds the
 * called members only: sorted multi-valued parameters plus the files of a multipart upload.
 */
package oauth.signpost.http;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Unlike signpost's HttpParameters, which implements Map, this stub does not, so only the methods
 * declared here can be called on it.
 */
public class HttpParameters implements Serializable {

    private final TreeMap<String, SortedSet<String>> wrappedMap = new TreeMap<String, SortedSet<String>>();

    private Hashtable<String, FileParameter> files;

    /** One file of a multipart upload: the part name, the local path, the file name sent and its MIME type. */
    public static class FileParameter implements Serializable {
        public String key;
        public String path;
        public String name;
        public String fileType;
    }

    /** Adds value to the values of key and returns it. */
    public String put(String key, String value) {
        SortedSet<String> values = wrappedMap.get(key);
        if (values == null) {
            values = new TreeSet<String>();
            wrappedMap.put(key, values);
        }
        if (value != null) {
            values.add(value);
        }
        return value;
    }

    public SortedSet<String> get(Object key) {
        return wrappedMap.get(key);
    }

    /** The first (smallest) value of key, or null when it has none. */
    public String getFirst(Object key) {
        SortedSet<String> values = wrappedMap.get(key);
        return values == null || values.isEmpty() ? null : values.first();
    }

    public Set<String> keySet() {
        return wrappedMap.keySet();
    }

    public int size() {
        int count = 0;
        for (SortedSet<String> values : wrappedMap.values()) {
            count += values.size();
        }
        return count;
    }

    /** The files to upload, or null when none was put. */
    public Hashtable<String, FileParameter> getFiles() {
        return files;
    }

    public void putFile(String key, FileParameter file) {
        if (files == null) {
            files = new Hashtable<String, FileParameter>();
        }
        files.put(key, file);
    }
}
