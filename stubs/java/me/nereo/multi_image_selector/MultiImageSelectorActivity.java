// Stand-in for multi_image_selector's me.nereo.multi_image_selector.MultiImageSelectorActivity (the image picker
// screen). It lists the pictures of a plain folder of sample images, stubs/data/img (or the folder named by
// -Dstandin.images), by file name; a tap returns that picture's path, back returns RESULT_CANCELED. No camera.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class MultiImageSelectorActivity extends Activity {

    /** Result extra: ArrayList<String> of the picked image paths. */
    public static final String EXTRA_RESULT = "select_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        final File folder = new File(System.getProperty("standin.images", "stubs/data/img")).getAbsoluteFile();
        String[] names = folder.list((dir, name) -> name.matches("(?i).*\\.(png|jpe?g)$"));
        if (names == null) {
            names = new String[0];
        }
        Arrays.sort(names);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> paths = new ArrayList<String>();
                paths.add(new File(folder, (String) parent.getItemAtPosition(position)).getPath());
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
                finish();
            }
        });
        setContentView(list);
    }
}
