/*
 * Feeds AppInstance entries to an AdapterView: the caller fills the public appInstances list, and
 * getView binds one cell per entry. Each cell's icon loads through Picasso, and a tap opens that
 * app's store listing.
 */
package com.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.control.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid adapter of the cross-promotion block: title and icon of each app; a tap opens the app's
 * store listing.
 */
public class AppsAdapter extends BaseAdapter {

    Activity activity;
    /**
     * The caller fills this list; after changing it, notifyDataSetChanged is needed for the view
     * to update.
     */
    public ArrayList<AppInstance> appInstances = new ArrayList<>();

    public AppsAdapter(Activity activity) {
        this.activity = activity;
    }

    public int getCount() {
        return appInstances.size();
    }

    public Object getItem(int position) {
        return appInstances.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; its title, icon and click listener are all set again
        // below, so no earlier entry's data stays.
        View cell = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.app_layout_1, parent, false);
        AppInstance app = appInstances.get(position);
        ((TextView) cell.findViewById(R.id.grid_text)).setText(app.title);
        // Picasso loads the icon asynchronously into the cell's image view.
        Picasso.get().load(app.icon).into((ImageView) cell.findViewById(R.id.grid_image));
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsApp.openPlayStoreListing(activity, app.package_name);
            }
        });
        return cell;
    }
}
