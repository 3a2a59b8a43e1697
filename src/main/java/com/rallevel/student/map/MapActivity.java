/*
 * Lets the user search for a place by keyword and returns the chosen one to the caller. The screen
 * is built in code as a keyword field, a status text and a list. Each text change sends an
 * asynchronous AMap input-tips query, and onGetInputtips replaces both the tips list and the
 * adapter rows with the answer. Tapping a row takes the Tip at the same position and returns its
 * coordinates, name and adcode as extras with RESULT_OK, then finishes.
 */
package com.rallevel.student.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地点：输入关键字，列出提示的地点，点击后返回 lat、lon、position、adCode
 */
public class MapActivity extends Activity implements Inputtips.InputtipsListener {
    private Inputtips inputtips;
    private ArrayAdapter<String> adapter;
    private TextView emptyView;
    /**
     * Kept parallel to the adapter: row i shows tips.get(i), and both are refilled together in
     * onGetInputtips, so the click handler can index one by the other's position.
     */
    private final List<Tip> tips = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText keyword = new EditText(this);
        keyword.setHint("请输入地点关键字");
        emptyView = new TextView(this);
        emptyView.setText("请输入地点关键字");
        ListView listView = new ListView(this);
        layout.addView(keyword);
        layout.addView(emptyView);
        layout.addView(listView);
        setContentView(layout);

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        // The empty view stands in for the list whenever the adapter has no rows, so its text
        // works as the status line that onGetInputtips sets.
        listView.setEmptyView(emptyView);
        inputtips = new Inputtips(this, this);
        keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including one that clears the field, sends a fresh query with the
                // trimmed text and an empty city string.
                inputtips.setQuery(new InputtipsQuery(s.toString().trim(), ""));
                inputtips.requestInputtipsAsyn();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position comes from the adapter, which was filled in step with tips from the
                // same answer, so the index is in range.
                Tip tip = tips.get(position);
                Intent intent = new Intent();
                intent.putExtra("lat", tip.getPoint().getLatitude());
                intent.putExtra("lon", tip.getPoint().getLongitude());
                intent.putExtra("position", tip.getName());
                intent.putExtra("adCode", tip.getAdcode());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // Both are cleared before the code is checked, so a failed search leaves an empty list and
        // the status text shows instead.
        tips.clear();
        adapter.clear();
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            tips.addAll(list);
            for (Tip tip : list) {
                adapter.add(tip.getName() + "  " + tip.getAddress());
            }
            // This text appears only when a successful answer has no rows, because the empty view
            // is hidden while the list has rows.
            emptyView.setText("没有找到相关地点");
        } else if (rCode == AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER) {
            emptyView.setText("请输入地点关键字");
        } else {
            // Any other result code is shown to the user as is.
            emptyView.setText("搜索失败，错误码：" + rCode);
        }
    }
}
