/*
 * List adapter that shows one row per album, each row a thumbnail and a bucket name taken from a
 * C2ImageItemBean. Rows reuse inflated views through a ViewHolder stored as the view's tag.
 * Thumbnails load asynchronously through the single C2ImageLoadManager that the adapter owns.
 */
package com.meltano.c2.mobile.modules.imagePicker.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltano.c2.mobile.R;
import com.meltano.c2.mobile.modules.imagePicker.bean.C2ImageItemBean;
import com.meltano.c2.mobile.modules.imagePicker.server.C2ImageLoadManager;

import java.util.List;

public class C2AlbumsAdapter extends ArrayAdapter {
    private LayoutInflater layoutInflater = null;
    /**
     * This is the same list handed to ArrayAdapter, and the count and items are read from this
     * field.
     */
    private List<C2ImageItemBean> albumsItems = null;

    private C2ImageLoadManager mC2ImageLoadManager = new C2ImageLoadManager();

    public C2AlbumsAdapter(Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        this.layoutInflater = LayoutInflater.from(context);
        this.albumsItems = objects;
    }

    @Override
    public int getCount() {
        return albumsItems.size();
    }

    @Override
    public Object getItem(int position) {
        return albumsItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated and its child views are cached only when no recycled view is
        // given. Otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.c2imagepickeralbumscell, null);
            holder = new ViewHolder();

            // 获取控件对象
            holder.thumbnailImageView = convertView.findViewById(R.id.albumsImageView);
            holder.titleTextView = convertView.findViewById(R.id.albumsTitleTextView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Loads from the item's absolute file path at size 300, with the three boolean flags
        // passed as they stand. The row may be recycled, so the image and the title are set again
        // on every call.
        mC2ImageLoadManager.setAsyncBitmapFromSD(albumsItems.get(position).getFileUrl().getAbsolutePath(),
                holder.thumbnailImageView, 300, false, true, true);
        holder.titleTextView.setText(albumsItems.get(position).getBucketName());

        return convertView;
    }

    private static class ViewHolder {
        private ImageView thumbnailImageView;
        private TextView titleTextView;
    }
}
