/*
 * Loads image file paths from the device media store into the album screen's pathList, or shows
 * them in a grid, depending on the mode given at construction. Mode 0 runs loadImages, and any
 * other mode runs showImages. Both work on public fields of the same AlbumActivity. showImages
 * reads pathList, so a mode-0 run must finish before a display run for the grid to reflect the
 * newly loaded paths.
 */
package app.callbacks;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnotro.editor.image.enhancer.activity.AlbumActivity;

import java.util.ArrayList;

import app.adapter.ImageAdapter;
import app.ads.InterstitialAds;
import kotlin.jvm.internal.Intrinsics;

public final class AlbumLoader implements Runnable {



    public final AlbumActivity activity;
    public final int mode;

    public AlbumLoader(AlbumActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }




    @Override
    public final void run() {
        // For example, mode 0 loads paths, while 1 or -1 both fall to the display branch.
        switch (mode) {
            case 0:
                loadImages(activity);
                break;
            default:
                showImages(activity);
                break;
        }
    }

    // Collects image paths, newest first, optionally limited to one bucket
    private final void loadImages(AlbumActivity _this) {
        Intrinsics.checkNotNullParameter(_this, "this$0");
        ArrayList<String> arrayList = new ArrayList<>();
        String[] strArr = {"_data"};
        // An empty selectedBucketId means all images. Otherwise it is bound as the bucket_id selection
        // argument rather than joined into the query text.
        if (Intrinsics.areEqual(_this.selectedBucketId, "")) {
            // A null selection returns every external image. stringPlus builds the sort order
            // "date_modified DESC", so the newest images come first.
            Cursor query = _this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, strArr, null, null, Intrinsics.stringPlus("date_modified", " DESC"));
            while (true) {
                // checkNotNull throws if the resolver returned no cursor. It is checked on each
                // pass before moveToNext.
                Intrinsics.checkNotNull(query);
                if (!query.moveToNext()) {
                    break;
                }
                String string = query.getString(query.getColumnIndex("_data"));
                if (string == null) {
                    continue;
                }
                arrayList.add(string);
            }
            query.close();
        } else {
            Cursor query2 = _this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, strArr, "bucket_id =?", new String[]{_this.selectedBucketId}, Intrinsics.stringPlus("date_modified", " DESC"));
            while (true) {
                Intrinsics.checkNotNull(query2);
                if (!query2.moveToNext()) {
                    break;
                }
                String string2 = query2.getString(query2.getColumnIndex("_data"));
                // A row with a null path is skipped.
                if (string2 == null) {
                    continue;
                }
                arrayList.add(string2);
            }
            query2.close();
        }
        // The field is replaced rather than appended to, so a query with no rows leaves an empty
        // list.
        _this.pathList = arrayList;
    }

    private final void showImages(AlbumActivity _this) {
        Intrinsics.checkNotNullParameter(_this, "this$0");
        // A new adapter is built on each display run from the current pathList. AlbumItemListener
        // handles item events.
        _this.photoAdapter = new ImageAdapter(_this, _this.pathList, new AlbumItemListener(_this));
        RecyclerView recyclerView = _this.photoRecyclerView;
        Intrinsics.checkNotNull(recyclerView);
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(_this, 3));
        RecyclerView recyclerView2 = _this.photoRecyclerView;
        Intrinsics.checkNotNull(recyclerView2);
        recyclerView2.setAdapter(_this.photoAdapter);
        // The bottom frame is shown only when a network is available and at least three paths were
        // loaded. For example, 2 images with a network gives GONE, and 5 images with no network
        // also gives GONE.
        if (InterstitialAds.isNetworkAvailable(_this)) {
            if (_this.pathList.size() >= 3) {
                if ("AD_UNIT_ID_ALBUM".length() > 0) {
                    FrameLayout frameLayout = _this.relativeBottom;
                    Intrinsics.checkNotNull(frameLayout);
                    frameLayout.setVisibility(View.VISIBLE);
                } else {
                    FrameLayout frameLayout2 = _this.relativeBottom;
                    Intrinsics.checkNotNull(frameLayout2);
                    frameLayout2.setVisibility(View.GONE);
                }
            } else {
                FrameLayout frameLayout3 = _this.relativeBottom;
                Intrinsics.checkNotNull(frameLayout3);
                frameLayout3.setVisibility(View.GONE);
            }
        } else {
            FrameLayout frameLayout4 = _this.relativeBottom;
            Intrinsics.checkNotNull(frameLayout4);
            frameLayout4.setVisibility(View.GONE);
        }
    }
}
