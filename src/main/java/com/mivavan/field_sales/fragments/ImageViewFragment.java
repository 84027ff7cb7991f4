/*
 * Shows a single image full screen. The path comes from the "retailerImagePath" argument, and the
 * optional "isSync" flag chooses the source. With isSync false the path is read as a local file;
 * otherwise it is appended to the image server URL. If there are no arguments, isSync defaults to
 * true, and an empty path starts no load at all.
 */
package com.mivavan.field_sales.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.util.CommonUtils;
import app.util.StringUtils;

import java.io.File;

public class ImageViewFragment extends Fragment {

    @BindView(R.id.imgFullScreen)
    public ImageView imgFullScreen;

    /**
     * Android recreates fragments through a public no-argument constructor, so all input has to
     * arrive through the arguments Bundle.
     */
    public ImageViewFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        ButterKnife.bind(this, view);
        Bundle bundle = this.getArguments();
        String image;
        // Defaults to the server source when the flag is missing or there are no arguments at all.
        boolean isSync =  true;
        if (bundle != null) {
            image = bundle.getString("retailerImagePath");
            if (bundle.containsKey("isSync")) {
                isSync = bundle.getBoolean("isSync");
            }
        } else {
            image = null;
        }
        // When the sanitized path is empty, Glide is never called and imgFullScreen keeps whatever
        // the layout gives it.
        if (!StringUtils.sanitize(image).equalsIgnoreCase("")) {
            if (!isSync) {
                // Not yet synced: load the local file
                Uri uri = Uri.fromFile(new File(image));
                // The same drawable serves as placeholder and error image. DATA caches the fetched
                // source data on disk.
                Glide.with(this).load(uri).placeholder(R.drawable.ic_attno_img).error(R.drawable.ic_attno_img).diskCacheStrategy(DiskCacheStrategy.DATA).into(imgFullScreen);
            } else {
                // Synced: load from the image server
                Glide.with(this)
                        .load(CommonUtils.getImageServerUrl() + image)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .centerCrop()
                        .placeholder(R.drawable.ic_no_image_found_big)
                        .error(R.drawable.ic_no_image_found_big)
                        .into(imgFullScreen);
            }
        }
        return view;
    }
}
