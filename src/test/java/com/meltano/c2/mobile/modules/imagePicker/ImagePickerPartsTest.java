/*
 * Tests image picker parts outside the picker screen: the cabinet of picked images kept by
 * C2ImagePickerManager, tap handling in the grid adapter, the album adapter's title and the
 * navigation bar item's layout. The helper picked writes a small file under the app's files folder
 * and describes it as a 4 by 3 PNG whose size equals its name length. The manager's cabinet is
 * emptied before each test so that picks from one test don't carry into the next.
 */
package com.meltano.c2.mobile.modules.imagePicker;

import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.meltano.c2.mobile.R;
import com.meltano.c2.mobile.modules.imagePicker.activity.C2AlbumsAdapter;
import com.meltano.c2.mobile.modules.imagePicker.activity.C2ImageAdapter;
import com.meltano.c2.mobile.modules.imagePicker.bean.C2ImageItemBean;
import com.meltano.c2.mobile.modules.imagePicker.bean.C2ImagePickerBean;
import com.meltano.c2.mobile.modules.imagePicker.callback.C2PickerEventCallback;
import com.meltano.c2.mobile.modules.imagePicker.manager.C2ImagePickerManager;
import com.meltano.c2.mobile.modules.navigationBar.view.C2NavigationBarItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerPartsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The cabinet lives in this manager, so emptyCabinet clears it before every test.
     */
    private final C2ImagePickerManager manager = C2ImagePickerManager.sharedManager().setContext(app);
    private boolean allowed;

    @Before
    public void emptyCabinet() {
        manager.removeAllC2ImageItemBeanCabinet();
    }

    private C2ImageItemBean picked(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        Files.write(file.toPath(), name.getBytes());
        C2ImageItemBean item = new C2ImageItemBean();
        item.setFileName(name);
        item.setFileUrl(file);
        item.setMimeType("image/png");
        // The file holds its own name, so its size is the name length; p5.png gives 6.
        item.setFileSize(name.length());
        item.setWidth(4);
        item.setHeight(3);
        return item;
    }

    @Test
    public void theCabinetCopiesFindsRemovesAndKeepsPickOrder() throws Exception {
        // The names are out of order, so the check below shows the cabinet keeps pick order and
        // doesn't sort.
        String[] names = {"p5.png", "p0.png", "p9.png", "p2.png", "p7.png", "p1.png"};
        for (String name : names) {
            manager.addC2ImageItemBeanCabinet(picked(name));
        }
        ReadableArray cabinet = manager.getC2ImageItemBeanCabinet();
        File copy = new File(app.getExternalCacheDir(), "imageTemp/p5.png");
        // Adding copies the file into imageTemp in the external cache and the map points at that
        // copy; fileSize is a string while width and height are numbers.
        assertEquals(JavaOnlyMap.of("fileName", "p5.png", "uri", "file://" + copy, "type", "image/png",
                "simpleType", "image", "fileSize", "6", "width", 4, "height", 3), cabinet.getMap(0));
        assertEquals("p5.png", new String(Files.readAllBytes(copy.toPath())));
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], cabinet.getMap(i).getString("fileName"));
        }
        // A new bean for an already picked file is still found, so lookup doesn't need the same
        // object.
        C2ImageItemBean again = picked("p9.png");
        assertEquals("p9.png", manager.checkC2ImageItemBeanCabinet(again).getFileName());
        manager.removeC2ImageItemBeanCabinet(again);
        assertNull(manager.checkC2ImageItemBeanCabinet(again));
        // Only that one entry is removed.
        assertEquals(names.length - 1, manager.getC2ImageItemBeanCabinet().size());
    }

    @Test
    public void aGridTapChangesTheSelectionOnlyWhenTheCallbackAllows() throws Exception {
        // Multiple selection mode, in which each cell shows a selection mark.
        manager.setImagePickerBean(new C2ImagePickerBean().setMultiple(true));
        C2ImageItemBean item = picked("grid.png");
        C2ImageAdapter adapter = new C2ImageAdapter(app, Arrays.asList(item));
        adapter.setEventCallback(new C2PickerEventCallback() {
            public Boolean imageItemSelected(C2ImageItemBean selected) {
                return allowed;
            }

            public Boolean imageItemDelete(C2ImageItemBean deleted) {
                return allowed;
            }
        });
        View cell = adapter.getView(0, null, new FrameLayout(app));
        View mask = cell.findViewById(R.id.C2ImagePickerItemMaskView);
        TextView mark = cell.findViewById(R.id.C2ImagePickerItemTextView);
        // While the callback returns false, a tap leaves the cabinet unchanged.
        mask.performClick();
        assertNull(manager.checkC2ImageItemBeanCabinet(item));
        allowed = true;
        mask.performClick();
        // Once allowed, a tap adds the same bean object and turns the mark green; the next tap
        // removes it and turns the mark white.
        assertSame(item, manager.checkC2ImageItemBeanCabinet(item));
        assertEquals(Color.GREEN, mark.getCurrentTextColor());
        mask.performClick();
        assertNull(manager.checkC2ImageItemBeanCabinet(item));
        assertEquals(Color.WHITE, mark.getCurrentTextColor());

        // In single selection mode a newly built cell hides its mark.
        manager.setImagePickerBean(new C2ImagePickerBean().setMultiple(false));
        cell = adapter.getView(0, null, new FrameLayout(app));
        assertEquals(View.INVISIBLE, cell.findViewById(R.id.C2ImagePickerItemTextView).getVisibility());
    }

    @Test
    public void anAlbumCellShowsTheBucketName() throws Exception {
        C2ImageItemBean album = picked("cover.png");
        album.setBucketName("Camera");
        View cell = new C2AlbumsAdapter(app, 0, Arrays.asList(album)).getView(0, null, new FrameLayout(app));
        assertEquals("Camera", ((TextView) cell.findViewById(R.id.albumsTitleTextView)).getText().toString());
    }

    @Test
    public void theNavigationItemPlacesItsIconLeftOfItsTitle() {
        C2NavigationBarItem item = new C2NavigationBarItem(app);
        item.setIcon("\uE834");
        item.setText("返回");
        item.setTextColor(Color.BLUE);
        // An unspecified width lets the item size itself to its content; the height is fixed at
        // 100.
        item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        View icon = item.getChildAt(0);
        TextView title = (TextView) item.getChildAt(1);
        // The width is 40 on each side plus the icon and title widths; an icon of 30 and a title
        // of 50 would give 40 + 30 + 50 + 40 = 160.
        assertEquals(2 * 40 + icon.getMeasuredWidth() + title.getMeasuredWidth(), item.getMeasuredWidth());
        item.layout(0, 0, item.getMeasuredWidth(), 100);
        // The icon starts at 40 and keeps its measured width; the title starts right after the
        // icon with no gap.
        assertEquals(40 + " " + icon.getMeasuredWidth() + " " + (40 + icon.getWidth()),
                icon.getLeft() + " " + icon.getWidth() + " " + title.getLeft());
        assertEquals(Color.BLUE, title.getCurrentTextColor());
    }
}
