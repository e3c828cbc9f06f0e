package app.editor.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity of the editors: counts the editor instances alive (the picker reads it).
 */
public class BaseActivity extends AppCompatActivity {
    public static int instanceCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceCount++;
    }

    @Override
    protected void onDestroy() {
        instanceCount--;
        super.onDestroy();
    }
}
