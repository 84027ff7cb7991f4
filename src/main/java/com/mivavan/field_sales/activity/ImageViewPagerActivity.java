package com.mivavan.field_sales.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.mivavan.field_sales.R;

import app.fullscreen.FullscreenImagePagerAdapter;
import app.model.LabelledValue;

import java.util.ArrayList;

/**
 * Full-screen pager over the images (and documents) a screen hands it. Extras: "image", an
 * ArrayList of LabelledValue (weight 1 = local file, 2 = file on the image server, 3 = YouTube
 * link), and "position", the page to open at.
 */
public class ImageViewPagerActivity extends AppCompatActivity implements FullscreenImagePagerAdapter.AttachmentClickListener {

    public ViewPager viewPager;
    public FullscreenImagePagerAdapter adapter;
    public ArrayList<LabelledValue> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view_pager);
        viewPager = findViewById(R.id.pager);

        Intent intent = getIntent();
        // A missing "image" extra gives an empty pager instead of a null list.
        images = intent.getParcelableArrayListExtra("image");
        if (images == null) {
            images = new ArrayList<>();
        }
        int position = intent.getIntExtra("position", 0);

        adapter = new FullscreenImagePagerAdapter(this, images);
        adapter.setListener(this);
        viewPager.setAdapter(adapter);
        // An out-of-range position is ignored and the pager opens on the first page. For example,
        // position 5 with 3 images opens page 0.
        if (position >= 0 && position < images.size()) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * A document on the image server: handed to an app that can show it.
     */
    @Override
    public void onAttachmentClick(View view, int position, Uri fileUri, LabelledValue selectedFile) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, fileUri));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Click-in-progress is reset whether or not the start succeeded, so the next tap is
            // handled.
            adapter.setClickInProgress(false);
        }
    }
}
