/*
 * Keeps its own list of picture names and builds a square image cell for each one in a grid. Each
 * image is loaded from the application's record image URL prefix joined with the name. setData
 * replaces the whole list and refreshes the grid. getPicList returns the live list, so any change
 * made through it is not shown until the next notify.
 */
package picture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.utils.ImageLoader;
import com.zenvator.widget.OnItemButtonClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of a record's pictures (file names on the record file host). Each cell is a square of
 * the grid's width divided by columns; a tap goes to the listener with the cell's view and position.
 */
public class PictureAdapter extends BaseAdapter {

    private final Context context;
    private final int columns;
    private final OnItemButtonClickListener listener;
    /**
     * Filled by copying in setData, so later changes to the caller's list do not reach the grid.
     */
    private final ArrayList<String> picList = new ArrayList<String>();

    public PictureAdapter(Context context, int columns, OnItemButtonClickListener listener) {
        this.context = context;
        this.columns = columns;
        this.listener = listener;
    }

    /**
     * Passing null clears the grid rather than failing, and the grid is notified in every case.
     */
    public void setData(List<String> pictures) {
        picList.clear();
        if (pictures != null) {
            picList.addAll(pictures);
        }
        notifyDataSetChanged();
    }

    /**
     * This returns the internal list itself, not a copy.
     */
    public ArrayList<String> getPicList() {
        return picList;
    }

    @Override
    public int getCount() {
        return picList.size();
    }

    @Override
    public String getItem(int position) {
        return picList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay with a picture across setData or
        // reordering.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false);
        }
        // Math.max guards against division by zero when columns is 0 or negative; both are treated
        // as one column. For example, width 720 with 3 columns gives 240-pixel squares. Integer
        // division truncates, so 1000/3 gives 333 and leaves a pixel unused.
        int size = parent.getWidth() / Math.max(1, columns);
        // Before the grid is laid out its width is 0. The size then comes out 0, and the cell
        // keeps the layout params it was inflated with.
        if (size > 0) {
            convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.item_photo);
        // The URL is plain string concatenation, so each name must be relative to that prefix.
        ImageLoader.display(image, MobileMedicalApplication.getInstance().RECORDER_IMAGE_HTTPURL + picList.get(position),
                R.drawable.image_default);
        // A new listener is set on each bind so a recycled cell reports its current position. Taps
        // are ignored when no listener was given.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemButtonClick(v, position);
                }
            }
        });
        return convertView;
    }
}
