/*
 * Opens LoadLargerViewActivity when a row's picture is tapped, passing the full image name, not
 * the thumbnail, under "loadimageurl" together with a "from" marker, and starts it from the
 * adapter's context.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvator.doctor.ui.consult.LoadLargerViewActivity;

class PictureClickListener implements View.OnClickListener {
    final MessageBoardDetailAdapter adapter;
    final String imageUrl;

    PictureClickListener(MessageBoardDetailAdapter adapter, String imageUrl) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        i.setClass(adapter.context, LoadLargerViewActivity.class);
        Bundle b = new Bundle();
        b.putString("from", "MessageBoardSecondDetailAdapter");
        b.putString("loadimageurl", this.imageUrl);
        i.putExtras(b);
        adapter.context.startActivity(i);
    }
}
