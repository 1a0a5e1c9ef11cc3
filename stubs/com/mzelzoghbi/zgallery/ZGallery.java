package com.mzelzoghbi.zgallery;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mzelzoghbi.zgallery.entities.ZColor;

import java.io.File;
import java.util.ArrayList;

/** Stand-in for the gallery library: show() opens a full screen with the images under the title. */
public class ZGallery {

    private final Activity activity;
    private final ListView images;
    private final TextView title;

    private ZGallery(Activity activity, ArrayList<String> imagePaths) {
        this.activity = activity;
        images = new ListView(activity);
        title = new TextView(activity);
        images.addHeaderView(title);
        images.setAdapter(new ArrayAdapter<String>(activity, 0, imagePaths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                image.setAdjustViewBounds(true);
                image.setImageURI(Uri.fromFile(new File(getItem(position))));
                return image;
            }
        });
    }

    public static ZGallery with(Activity activity, ArrayList<String> imagePaths) {
        return new ZGallery(activity, imagePaths);
    }

    public ZGallery setToolbarTitleColor(ZColor color) {
        title.setTextColor(color.color);
        return this;
    }

    public ZGallery setGalleryBackgroundColor(ZColor color) {
        images.setBackgroundColor(color.color);
        return this;
    }

    public ZGallery setToolbarColorResId(int colorResId) {
        title.setBackgroundResource(colorResId);
        return this;
    }

    public ZGallery setTitle(String title) {
        this.title.setText(title);
        return this;
    }

    /**
     * Shows a full-screen Dialog over the caller here, while the library starts its own gallery
     * Activity.
     */
    public void show() {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(images);
        dialog.show();
    }
}
