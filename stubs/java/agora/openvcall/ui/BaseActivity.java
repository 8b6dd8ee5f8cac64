package agora.openvcall.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the Agora OpenVCall demo's BaseActivity: an AppCompatActivity that lets its
 * subclass set up its views and events once it is created and take them down when it is destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract void initUIandEvent();

    protected abstract void deInitUIandEvent();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initUIandEvent();
    }

    @Override
    protected void onDestroy() {
        deInitUIandEvent();
        super.onDestroy();
    }
}
