/*
 * Shows the shared app list in a ListView and sends the package of a tapped row to the store page.
 * The adapter does not copy the list: each of its calls reads DefJalnotiaApp.appList again. While
 * that list is null, the activity shows no rows. This activity only displays the list; it does not
 * load it.
 */
package com.jalnotia.learningchinese.awabeapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.learningchinese.HomeActivity;
import com.jalnotia.learningchinese.R;

import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.UtilLanguage;

/**
 * Lists the developer's other apps from DefJalnotiaApp.appList; a row opens the app's store page.
 */
public class JalnotiaAppActivity extends Activity {
    ListView list;
    AppAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated, so the language it sets applies to the inflated
        // texts.
        UtilLanguage.updateLanguage(this);
        setContentView(R.layout.activity_jalnotia_app);

        list = (ListView) findViewById(R.id.list_app);
        adapter = new AppAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as the index into the shared list, because the
                // adapter shows the entries in list order.
                UtilFunction.gotoAppMarket(JalnotiaAppActivity.this, DefJalnotiaApp.appList.get(position).getStrpackage());
            }
        });
    }

    /**
     * Rows over DefJalnotiaApp.appList: icon, name and description.
     */
    static class AppAdapter extends BaseAdapter {
        Context mContext;

        AppAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, so the screen can open before the list is loaded
            // without failing here.
            return DefJalnotiaApp.appList == null ? 0 : DefJalnotiaApp.appList.size();
        }

        @Override
        public Object getItem(int position) {
            // Called only for positions below getCount, so the list is not null when this runs.
            return DefJalnotiaApp.appList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the entry's id from the database, not its position.
            return DefJalnotiaApp.appList.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row is reused as it is. A new row is inflated without being attached,
                // so the ListView can add it itself.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_jalnotia_app, parent, false);
            }
            AppEntry entry = DefJalnotiaApp.appList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(entry.getName());
            ((TextView) convertView.findViewById(R.id.tv_description)).setText(entry.getDescription());
            // The shared loader exists only once HomeActivity has been created.
            if (HomeActivity.imageloader != null)
                HomeActivity.imageloader.displayImage(entry.getIcon(), (ImageView) convertView.findViewById(R.id.img_icon));
            return convertView;
        }
    }
}
