/*
 * Album picker screen: shows folders in a grid through FolderAdapter and closes when the cancel
 * button is pressed.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.jalvalio.android.R;
import com.jalvalio.android.adapter.FolderAdapter;
import com.jalvalio.android.utils.Constants;

public class ImageFile extends Activity implements View.OnClickListener {

    /**
     * 取消按钮
     */
    private Button bt_cancel;
    private FolderAdapter folderAdapter;
    /**
     * Set in onCreate to the newest instance, so other code can reach this screen.
     */
    public static ImageFile instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.plugin_camera_image_file);
        InitView();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the front, so the shared PHOTO value is -1 whenever this screen
        // is showing after resume.
        Constants.PHOTO = -1;
        super.onResume();
    }

    private void InitView() {
        bt_cancel = (Button) findViewById(R.id.cancel);
        GridView gridView = (GridView) findViewById(R.id.fileGridView);
        TextView headerTitle = (TextView) findViewById(R.id.headerTitle);
        headerTitle.setText("选择相册");
        bt_cancel.setOnClickListener(this);

        // The adapter gets this activity as its context and fills the grid.
        folderAdapter = new FolderAdapter(this);
        gridView.setAdapter(folderAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 取消按钮
            case R.id.cancel:
                // Cancel closes the screen without setting a result.
                finish();
                break;
        }
    }
}
