/*
 * Lets the user pick up to max image paths from the device, or take one photo with the camera.
 * onCreate reads the PickConfig extras, loads every image path into photos, and then attaches an
 * adapter whose positions run over an optional camera tile followed by photos. Taps on photo tiles
 * toggle paths in picked and refresh the done button. A camera photo is appended to picked and
 * ends the picker immediately. Every exit with a result goes through done, which returns picked
 * under EXTRA_STRING_ARRAYLIST.
 */
package com.bravara.smart.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bravara.smart.R;
import com.bravara.smart.databinding.ActivityPickPhotoBinding;
import com.bravara.smart.databinding.ItemPickphotoViewBinding;
import com.bravara.smart.util.MyUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * The photo picker PickConfig starts: a grid of the device's images (MediaStore), newest first; with hasCamera,
 * a camera tile first, whose photo is returned like the picked ones.
 */
public class PickPhotoActivity extends AppCompatActivity {

    /**
     * Every image path found at startup, newest first; it is not reloaded while the activity
     * lives.
     */
    private final ArrayList<String> photos = new ArrayList<>();
    /**
     * Selected paths in the order they were picked; this list is what done returns.
     */
    private final ArrayList<String> picked = new ArrayList<>();
    private ActivityPickPhotoBinding bind;
    private int max;
    /**
     * 1 with a camera tile and 0 without. It is both the number of leading non-photo positions and
     * the offset subtracted to reach photos.
     */
    private int camera;
    /**
     * Target file of the pending camera capture, checked in onActivityResult.
     */
    private File shot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bind = DataBindingUtil.setContentView(this, R.layout.activity_pick_photo);
        Intent intent = getIntent();
        // 9 when the caller never called maxPickSize.
        max = intent.getIntExtra(PickConfig.EXTRA_MAX_SIZE, 9);
        camera = intent.getBooleanExtra(PickConfig.EXTRA_HAS_CAMERA, false) ? 1 : 0;
        // 0 means no toolbarColor was given, so the layout's own background stays.
        int color = intent.getIntExtra(PickConfig.EXTRA_TOOLBAR_COLOR, 0);
        if (color != 0) {
            bind.appToolbar.setBackgroundColor(ContextCompat.getColor(this, color));
        }
        bind.appToolbar.setNavigationIcon(R.mipmap.ic_toolbar_return);
        bind.appToolbar.setNavigationOnClickListener(v -> finish());
        bind.appDone.setOnClickListener(v -> done());
        bind.appRecycler.setLayoutManager(new GridLayoutManager(this, intent.getIntExtra(PickConfig.EXTRA_SPAN_COUNT, 3)));
        // Runs before setAdapter, so the adapter's first count already includes all photos.
        loadPhotos();
        bind.appRecycler.setAdapter(new Adapter());
        // Sets the initial label and disables the button, because nothing is picked yet.
        updateDone();
    }

    private void loadPhotos() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves photos empty, so the grid shows only the camera tile, if any.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Rows without a file path are skipped rather than added as null.
            if (path != null) {
                photos.add(path);
            }
        }
        cursor.close();
    }

    private void updateDone() {
        // For example, 2 picked of 9 shows (2/9).
        bind.appDone.setText("完成(" + picked.size() + "/" + max + ")");
        // Disabled at zero, so the button never returns an empty list.
        bind.appDone.setEnabled(!picked.isEmpty());
    }

    private void done() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAYLIST, picked));
        finish();
    }

    /** Whether max photos are picked already; says so if they are. */
    private boolean full() {
        // For example, with max 9 and 9 picked, a tenth pick is refused and the toast is shown.
        boolean full = picked.size() >= max;
        if (full) {
            Toast.makeText(this, "最多只能选择" + max + "张图片", Toast.LENGTH_SHORT).show();
        }
        return full;
    }

    private void takePhoto() {
        // Checked first, so the camera photo added in onActivityResult never takes picked past
        // max.
        if (full()) {
            return;
        }
        shot = new File(getCacheDir(), "camera/" + System.currentTimeMillis() + ".jpg");
        try {
            startActivityForResult(MyUtil.captureIntent(this, shot), PickConfig.PICK_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    /** The camera's photo joins the picked ones and the picker returns. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result also arrives under PICK_REQUEST_CODE, and shot is only set after a
        // camera tap. A cancelled capture leaves the picker open with its picks unchanged.
        if (requestCode == PickConfig.PICK_REQUEST_CODE && resultCode == RESULT_OK && shot != null) {
            picked.add(shot.getPath());
            done();
        }
    }

    /** Toggles the photo at the grid's position. */
    private void toggle(int position, RecyclerView.Adapter adapter) {
        // position - camera maps a grid position to photos; for example, with a camera tile,
        // position 3 is photos index 2.
        String path = photos.get(position - camera);
        // remove returning true means the path was already picked and is now unpicked; otherwise
        // it is added only if there is room.
        if (!picked.remove(path)) {
            if (full()) {
                return;
            }
            picked.add(path);
        }
        // Rebinds just this tile so its check icon switches.
        adapter.notifyItemChanged(position);
        updateDone();
    }

    private class Holder extends RecyclerView.ViewHolder {
        final ItemPickphotoViewBinding bind;

        Holder(ItemPickphotoViewBinding bind) {
            super(bind.getRoot());
            this.bind = bind;
        }
    }

    private class Adapter extends RecyclerView.Adapter<Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemPickphotoViewBinding item = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_pickphoto_view, parent, false);
            return new Holder(item);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // The camera tile has no check mark; photo tiles show it. Setting this on every bind
            // matters because holders are recycled between the two kinds of tile.
            holder.bind.ipvCheck.setVisibility(position < camera ? View.GONE : View.VISIBLE);
            if (position < camera) {
                holder.bind.ipvImage.setImageResource(android.R.drawable.ic_menu_camera);
                // The click listener is replaced on every bind, so a recycled holder never keeps
                // its previous tile's action.
                holder.bind.getRoot().setOnClickListener(v -> takePhoto());
                return;
            }
            String path = photos.get(position - camera);
            holder.bind.ipvImage.setImageURI(Uri.fromFile(new File(path)));
            // The icon is decided by membership in picked, so it stays correct after scrolling and
            // rebinding.
            holder.bind.ipvCheck.setImageResource(picked.contains(path) ? R.mipmap.ic_pay_c : R.mipmap.ic_pay_u);
            holder.bind.getRoot().setOnClickListener(v -> toggle(position, this));
        }

        @Override
        public int getItemCount() {
            // For example, 20 photos with a camera tile give 21 positions, and position 0 is the
            // camera tile.
            return camera + photos.size();
        }
    }
}
