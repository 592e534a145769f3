/*
 * Backs a device list view. setDevices copies the given list into a private list sorted by
 * DeviceComparator, and getView draws each row, showing an icon on the row whose name matches
 * selectedName. Both setters call notifyDataSetChanged so the view redraws.
 */
package com.belnenex.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalletia.escreen.util.DeviceComparator;
import com.mmxcanvasplus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

    private ArrayList<Device> devices = new ArrayList<Device>();
    private LayoutInflater inflater;
    private String selectedName = "";

    public DeviceListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setSelectedName(String name) {
        selectedName = name;
        notifyDataSetChanged();
    }

    /**
     * A null or empty argument just clears the list. The caller's list is copied, so later changes
     * to it are not seen until setDevices runs again.
     */
    public void setDevices(List<Device> devices) {
        this.devices.clear();
        if (devices != null && devices.size() > 0) {
            this.devices.addAll(devices);
            Collections.sort(this.devices, new DeviceComparator());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new row is inflated only when none is passed in, and its views are
        // kept in a ViewHolder tag so reused rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.box_item, null);
            holder = new ViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.text1);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.selected_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Device device = devices.get(position);
        // Access-point entries show the scan result's SSID, which the scan-result constructor also
        // stored as name.
        if (device.isAp) {
            holder.nameView.setText(device.scanResult.SSID);
        } else {
            holder.nameView.setText(device.name);
        }

        // The match ignores case. With the initial empty selectedName, only a device with an empty
        // name shows the icon.
        if (device.name.equalsIgnoreCase(selectedName)) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

}
