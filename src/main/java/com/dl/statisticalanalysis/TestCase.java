package com.dl.statisticalanalysis;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garrolia.market.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Debug page of the statistics SDK: its visit is recorded as a page log, one button records an
 * event and the other uploads what is stored.
 */
public class TestCase extends Activity {

    private static final String PAGE = "TestCase";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        Button record = new Button(this);
        record.setText(R.string.stats_test_record);
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> values = new HashMap<>();
                values.put("source", PAGE);
                MobileStatistics.onRecord("test_event", values, false);
            }
        });
        layout.addView(record);

        Button upload = new Button(this);
        upload.setText(R.string.stats_test_upload);
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobileStatistics.upload();
            }
        });
        layout.addView(upload);

        setContentView(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobileStatistics.onPageStart(this, PAGE);
    }

    @Override
    protected void onPause() {
        MobileStatistics.onPageEnd(this, PAGE);
        super.onPause();
    }
}
