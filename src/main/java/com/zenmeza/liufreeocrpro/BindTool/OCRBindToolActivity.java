/*
 * Shows every ScreenEnum action in a list with a check mark for whether it is bound, and a tap
 * flips that binding. Bindings live in DataUtil under each constant's name; these are the same
 * flags MyApp.showMenu reads to fill the floating panel. After each flip the adapter is refreshed
 * so the mark updates.
 */
package com.zenmeza.liufreeocrpro.BindTool;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeza.liufreeocrpro.Activity.BaseActivity;
import com.zenmeza.liufreeocrpro.R;
import com.zenmeza.liufreeocrpro.ScreenAction.ScreenEnum;
import com.zenmeza.liufreeocrpro.Util.DataUtil;

/**
 * Lists every action; a tap binds or unbinds it on the main grid.
 */
public class OCRBindToolActivity extends BaseActivity {

    ListView mIdList;
    private MyAdapter mMyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ocrty_bind_tool);
        initView();
        initTitleBar("添加动作");
        mMyAdapter = new MyAdapter();
        mIdList.setAdapter(mMyAdapter);
        mIdList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter lists ScreenEnum.values() in order, so the row position picks the
                // same constant that was drawn there.
                String name = ScreenEnum.values()[position].toString();
                // Reads the current flag and stores its opposite, so an unbound action becomes
                // bound and a bound one becomes unbound.
                DataUtil.setHasChose(OCRBindToolActivity.this, name, !DataUtil.getHasChose(OCRBindToolActivity.this, name));
                mMyAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Draws straight from ScreenEnum.values() and DataUtil on every call and keeps no list of its
     * own.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return ScreenEnum.values().length;
        }

        @Override
        public Object getItem(int position) {
            return ScreenEnum.values()[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemview = View.inflate(OCRBindToolActivity.this, R.layout.ocr_item_bind, null);
            ImageView idIcon = itemview.findViewById(R.id.id_icon);
            TextView idName = itemview.findViewById(R.id.id_name);
            TextView idDetail = itemview.findViewById(R.id.id_detail);
            ImageView idCheck = itemview.findViewById(R.id.id_check);
            ScreenEnum screenEnum = ScreenEnum.values()[position];
            idIcon.setImageResource(screenEnum.getImg());
            idName.setText(screenEnum.getName());
            idDetail.setText(screenEnum.getDetial());
            // The check icon reflects the saved flag at draw time, which is why
            // notifyDataSetChanged alone refreshes it.
            idCheck.setImageResource(DataUtil.getHasChose(OCRBindToolActivity.this, screenEnum.toString()) ? R.drawable.icon_checked : R.drawable.icon_unchecked);
            return itemview;
        }
    }

    private void initView() {
        mIdList = findViewById(R.id.id_list);
    }
}
