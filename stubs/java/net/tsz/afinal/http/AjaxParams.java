// Stand-in for afinal's net.tsz.afinal.http.AjaxParams (the files of a multipart POST).
package net.tsz.afinal.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {

    private final Map<String, File> files = new LinkedHashMap<String, File>();

    public void put(String key, File file) {
        files.put(key, file);
    }

    public Map<String, File> getFiles() {
        return files;
    }
}
