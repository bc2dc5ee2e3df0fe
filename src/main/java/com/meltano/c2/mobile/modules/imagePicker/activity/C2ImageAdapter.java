/*
 * Grid adapter for the image picker that shows each C2ImageItemBean as a thumbnail under a
 * tappable mask. In multiple mode, as read from the shared C2ImagePickerManager, each cell shows
 * an icon-font status glyph that reflects whether the item is in the manager's cabinet. A tap asks
 * the callback set through setEventCallback whether to deselect or select the item. Only when it
 * agrees are the cell's look and the cabinet updated, so the cabinet holds the selection across
 * scrolling and recycled views.
 */
package com.meltano.c2.mobile.modules.imagePicker.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltano.c2.mobile.R;
import com.meltano.c2.mobile.modules.imagePicker.bean.C2ImageItemBean;
import com.meltano.c2.mobile.modules.imagePicker.callback.C2PickerEventCallback;
import com.meltano.c2.mobile.modules.imagePicker.manager.C2ImagePickerManager;
import com.meltano.c2.mobile.modules.imagePicker.server.C2ImageLoadManager;
import com.facebook.react.views.text.ReactFontManager;

import java.util.List;

public class C2ImageAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater = null;
    private List<C2ImageItemBean> imageItems = null;
    /**
     * Must be set through setEventCallback before any cell is tapped, since the click handler
     * calls it without a null check.
     */
    private C2PickerEventCallback mC2PickerEventCallback;
    private C2ImageLoadManager mC2ImageLoadManager;

    public C2ImageAdapter(Context mContext, List objects) {
        this.mContext = mContext;
        this.mC2ImageLoadManager = new C2ImageLoadManager();
        this.imageItems = objects;
    }

    public void setEventCallback(C2PickerEventCallback callback) {
        this.mC2PickerEventCallback = callback;
    }

    @Override
    public int getCount() {
        return imageItems.size();
    }

    @Override
    public Object getItem(int position) {
        return imageItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are, so the status, mask, click listener and image
        // below are all set again for this position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.c2imagepickergriditem, null);
        }

        final ImageView imageView = convertView.findViewById(R.id.C2ImagePickerItemImageView);
        final RelativeLayout maskView = convertView.findViewById(R.id.C2ImagePickerItemMaskView);
        final TextView statusTextView = convertView.findViewById(R.id.C2ImagePickerItemTextView);

        // 是否是多选状态
        if (C2ImagePickerManager.sharedManager().getImagePickerBean().getMultiple()) {
            // 设置字体
            String defaultFontIconName = "C2VectorIcons";

            // The status glyphs are drawn in the C2VectorIcons font, which React Native's font
            // manager loads from the app assets.
            Typeface mTypeface = ReactFontManager.getInstance().getTypeface(
                    defaultFontIconName,
                    Typeface.NORMAL,
                    mContext.getAssets());
            statusTextView.setTypeface(mTypeface);
            statusTextView.setTextColor(Color.WHITE);

            // 根据缓存情况添加状态
            C2ImageItemBean mC2ImageItemBean = C2ImagePickerManager.sharedManager().checkC2ImageItemBeanCabinet(imageItems.get(position));

            // A non-null result means the item is already in the cabinet, so the cell shows the
            // selected state.
            if (mC2ImageItemBean != null) {
                switchStatus(statusTextView, maskView, true);
            } else {
                switchStatus(statusTextView, maskView, false);
            }
        } else {
            // In single mode the status glyph is hidden, but the mask still takes clicks.
            statusTextView.setVisibility(View.INVISIBLE);
        }

        // 设置触发事件
        maskView.setOnClickListener(new View.OnClickListener() {
            // The cabinet is checked when the click happens, not when the view was bound, so the
            // toggle follows the current selection.
            @Override
            public void onClick(View view) {
                // 获取当前item之内容
                C2ImageItemBean mC2ImageItemBean = imageItems.get(position);
                // 判断当前是否存在缓存
                C2ImageItemBean isExistence = C2ImagePickerManager.sharedManager().checkC2ImageItemBeanCabinet(mC2ImageItemBean);

                // 如果缓存中已经存在，这移除缓存
                if (isExistence != null) {
                    // 判断是否满足RN端
                    Boolean isAllowed = mC2PickerEventCallback.imageItemDelete(mC2ImageItemBean);
                    // The cell is switched and the item removed only if the callback allows it. A
                    // refused deselect leaves both unchanged.
                    if (isAllowed) {
                        switchStatus(statusTextView, maskView, false);
                        //移除缓存
                        C2ImagePickerManager.sharedManager().removeC2ImageItemBeanCabinet(mC2ImageItemBean);
                    }
                } else {
                    // 判断是否满足RN端
                    Boolean isAllowed = mC2PickerEventCallback.imageItemSelected(mC2ImageItemBean);
                    // Selecting follows the same rule: a false reply leaves the cell and the
                    // cabinet as they were.
                    if (isAllowed) {
                        switchStatus(statusTextView, maskView, true);
                        //添加缓存
                        C2ImagePickerManager.sharedManager().addC2ImageItemBeanCabinet(mC2ImageItemBean);
                    }
                }
            }
        });

        // The thumbnail loads asynchronously at size 400 from the item's absolute path.
        mC2ImageLoadManager.setAsyncBitmapFromSD(imageItems.get(position).getFileUrl().getAbsolutePath(), imageView, 400, false, true, true);

        return convertView;
    }

    // 切换ButtonStatus
    private void switchStatus(TextView mButton, RelativeLayout maskView, Boolean status) {
        // True shows the first glyph in green over the fixed mask color. False shows the second
        // glyph in white over the gradient drawable.
        if (status) {
            mButton.setText("\uE834");
            mButton.setTextColor(Color.GREEN);

            maskView.setBackgroundColor(Color.parseColor("#BD000000"));
        } else {
            mButton.setText("\uE835");
            mButton.setTextColor(Color.WHITE);

            maskView.setBackgroundColor(Color.TRANSPARENT);
            // Setting the drawable after the color leaves the gradient as the final background.
            maskView.setBackgroundResource(R.drawable.c2imagepicker_gradientmask);
        }
    }
}
