/*
 * Lists installed apps. Each row shows an icon loaded from a store URL, the app name, and buttons
 * that open or uninstall the app through a command handler. setApplist replaces the whole list and
 * refreshes the views. Uninstalling asks for confirmation, sends the command, then removes the
 * entry locally by package name and refreshes. Rows reuse an AppListHolder kept as the view tag,
 * and their listeners are set again on each bind so they follow the current position.
 */
package com.zalletia.belnenex.tvremote;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalletia.apkmanager.ApkInstatlledInfo;
import com.zalletia.belnenex.ContextApp;
import com.zalletia.escreen.util.LogUtil;
import com.belnenex.vst.util.UIUtil;
import com.belnenex.znyy.manager.AppStoreURLManager;
import com.mmxcanvasplus.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class AppAdapter extends BaseAdapter {

    /**
     * Row order; the click listeners use these positions as indices into this list.
     */
    ArrayList<ApkInstatlledInfo> apps = new ArrayList<ApkInstatlledInfo>();
    private LayoutInflater inflater;
    private Context context;

    private FinalBitmap imageLoader;
    CommandHanler commandHandler;

    public AppAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // The application context must be a ContextApp, or this cast throws ClassCastException.
        ContextApp app = (ContextApp) this.context.getApplicationContext();
        this.commandHandler = new CommandHanler(app);

        this.imageLoader = UIUtil.createImageLoader(context, R.drawable.shafa_posters_default);
    }

    /**
     * An empty array returns null without calling the decoder; BitmapFactory also returns null for
     * bytes it cannot decode.
     */
    private Bitmap decodeBitmap(byte[] data) {
        Bitmap bitmap = null;
        if (data.length != 0) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return bitmap;
    }

    /**
     * Removes only the first entry with a matching package name. The break right after remove
     * stops the for-each from going on and throwing ConcurrentModificationException.
     */
    private void removeApp(String pkg) {
        for (ApkInstatlledInfo item : this.apps) {
            if (item.getPackage_name().equals(pkg)) {
                this.apps.remove(item);
                break;
            }
        }
    }

    final void showUninstallDialog(String appName, final String packageName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        // uninstall_tip is used as a format string, with the app name as its only argument.
        builder.setTitle(appName).setMessage(String.format(this.context.getString(R.string.uninstall_tip), appName))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // The local list is changed right after the command is sent, without
                        // waiting for any result from it.
                        commandHandler.uninstallApp(packageName);
                        removeApp(packageName);
                        notifyDataSetChanged();

                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * Tests the lowest bit: 0x81 and 0x01 give true, 0x80 gives false.
     */
    public static boolean isBit0Set(int value) {
        return (value & 0x01) != 0;
    }

    /**
     * Tests bit 7 (value 128): 0x80 and 0xFF give true, 0x7F gives false.
     */
    public static boolean isBit7Set(int value) {
        return (value & 0x80) != 0;
    }

    @Override
    public int getCount() {
        return this.apps.size();
    }

    @Override
    public Object getItem(int position) {

        return this.apps.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ApkInstatlledInfo apk = this.apps.get(position);
        apk.getApkinfo_flag();

        AppListHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.appitem, null);
            holder = new AppListHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.appstore_app_icon);
            holder.name = (TextView) convertView.findViewById(R.id.ItemText);
            holder.firstButton = (Button) convertView.findViewById(R.id.btn_app_open);
            holder.secondButton = (Button) convertView.findViewById(R.id.btn_app_uninstall);
            convertView.setTag(holder);
        }
        else {
            holder = (AppListHolder) convertView.getTag();

        }

        // Recycled rows would otherwise keep listeners bound to their old position.
        holder.secondButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.logError("clcik uninstall");
                // The app is looked up when the button is clicked, so the dialog shows whatever
                // entry is at this index at that moment.
                showUninstallDialog(AppAdapter.this.apps.get(position).getApp_name(),
                        AppAdapter.this.apps.get(position).getPackage_name());
            }
        });
        this.imageLoader.display(holder.icon, AppStoreURLManager.toFullUrl(apk.getIcon_url()));

        holder.name.setText(apk.getApp_name());

        holder.firstButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppAdapter.this.commandHandler.openApp(AppAdapter.this.apps.get(position).getPackage_name());

            }
        });

        return convertView;
    }

    public void setApplist(ArrayList<ApkInstatlledInfo> appList) {
        // Clearing comes first, so a null list leaves the adapter empty.
        this.apps.clear();
        if (appList != null) {
            this.apps.addAll(appList);
        }
        this.notifyDataSetChanged();
    }

}
