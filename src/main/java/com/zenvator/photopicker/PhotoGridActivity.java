/*
 * Fills one list of picture sources and shows it in a three-column grid. The sources come from the
 * media store when a picker type is given, or from record file names prefixed with the host. The
 * click handler branches on pickerType: null opens the full-screen preview at the tapped picture,
 * UCROP returns that one picture, and MULTI toggles it in selected, which the adapter draws faded.
 * A MULTI pick is returned only through the "完成" menu item, and every return goes through
 * finishWithSelection.
 */
package com.zenvator.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.photopicker.intent.PhotoPreviewIntent;
import com.zenvator.utils.ImageLoader;

import java.util.ArrayList;

/**
 * A grid of pictures, in one of two uses.
 * <p>
 * Picking (started by PhotoPickerIntent): the device's pictures, newest first. MULTI toggles
 * pictures up to the most allowed and hands them back with "完成"; UCROP hands back the one picture
 * tapped (no crop tool is on the device, so the picture comes back whole). The paths come back as
 * "select_result".
 * <p>
 * Showing (the extra "type" 3): the pictures of a health record, "pictureList" holding their file
 * names on the record file host; a tap opens them full screen at that picture.
 */
public class PhotoGridActivity extends Activity {

    public static final String EXTRA_PICKER_TYPE = "picker_type";
    public static final String EXTRA_MAX_COUNT = "max_count";
    public static final String EXTRA_CROP = "crop";
    public static final String EXTRA_RESULT = "select_result";
    public static final int TYPE_RECORD_PICTURES = 3;

    private final ArrayList<String> pictures = new ArrayList<String>();
    /**
     * pictures is indexed by the adapter and click positions; selected keeps chosen sources in tap
     * order and matches them by string equality.
     */
    private final ArrayList<String> selected = new ArrayList<String>();
    /**
     * Null means the record-showing use, or that neither extra was given, so a tap opens the
     * preview instead of selecting.
     */
    private PickerType pickerType;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String type = intent.getStringExtra(EXTRA_PICKER_TYPE);
        if (type != null) {
            // valueOf throws for any name other than MULTI or UCROP; PhotoPickerIntent stores
            // type.name(), so its values round-trip.
            pickerType = PickerType.valueOf(type);
            // Without the extra a pick allows up to 9 pictures.
            maxCount = intent.getIntExtra(EXTRA_MAX_COUNT, 9);
            loadDevicePictures();
        } else if (intent.getIntExtra("type", 0) == TYPE_RECORD_PICTURES) {
            ArrayList<String> names = intent.getStringArrayListExtra("pictureList");
            String host = MobileMedicalApplication.getInstance().RECORDER_IMAGE_HTTPURL;
            if (names != null) {
                for (String name : names) {
                    // The name is appended to the host as it is, so host "h/" and name "a.jpg"
                    // give "h/a.jpg".
                    pictures.add(host + name);
                }
            }
        }
        final GridView grid = new GridView(this);
        grid.setNumColumns(3);
        setContentView(grid);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public String getItem(int position) {
                return pictures.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                // Each cell is a square a third of the grid's width, e.g. a 1080 px grid gives 360
                // by 360 cells.
                int size = parent.getWidth() / 3;
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // uri turns an absolute device path into a file URI and leaves host URLs
                // unchanged.
                ImageLoader.display(image, PhotoPreviewActivity.uri(pictures.get(position)), R.drawable.default_picture);
                // Alpha 0.4 marks a chosen picture; the notifyDataSetChanged after each toggle
                // redraws it.
                image.setAlpha(selected.contains(pictures.get(position)) ? 0.4f : 1f);
                return image;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String picture = pictures.get(position);
                if (pickerType == null) {
                    PhotoPreviewIntent preview = new PhotoPreviewIntent(PhotoGridActivity.this);
                    preview.setPhotoPaths(pictures);
                    preview.setCurrentItem(position);
                    startActivity(preview);
                } else if (pickerType == PickerType.UCROP) {
                    // UCROP finishes at once with this single path and no crop step.
                    selected.add(picture);
                    finishWithSelection();
                } else if (selected.contains(picture)) {
                    selected.remove(picture);
                    adapter.notifyDataSetChanged();
                } else if (selected.size() < maxCount) {
                    selected.add(picture);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(PhotoGridActivity.this, "最多选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loadDevicePictures() {
        // Newest first by date added; column 0 is the file path (DATA).
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty instead of failing.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                pictures.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
    }

    private void finishWithSelection() {
        // Copies selected into a new list; a MULTI pick with nothing chosen still returns
        // RESULT_OK with an empty list.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, new ArrayList<String>(selected)));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only MULTI gets the item with id 1, which onOptionsItemSelected turns into the result.
        if (pickerType == PickerType.MULTI) {
            menu.add(0, 1, 0, "完成").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            finishWithSelection();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
