/*
 * Shows a layout with a back button and loads no data: queryData returns null and refreshToView
 * does nothing.
 */
package com.renvovan.rainbowchat.logic.alarm;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.R;

public class IMTestActivity  extends DataLoadableActivity {

    private Button backButton;

    @Override
    public DataFromServer queryData(String... params) {
        return null;
    }

    @Override
    public void refreshToView(Object dataToView) {

    }

    @Override
    public void initListeners() {

        super.initListeners();
        // A tap on the back button behaves like the system back key.
        backButton.setOnClickListener(v->onBackClick(v));
    }

    private void onBackClick(View view){
        onBackPressed();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The layout is set and backButton looked up here, before initListeners attaches its click
        // handler.
        setContentView(R.layout.activity_im_test);
        backButton=(Button)findViewById(R.id.back_btn);
    }

}
