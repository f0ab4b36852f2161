package app.callbacks;

import android.content.Intent;
import android.net.Uri;

import com.dalnotro.editor.image.enhancer.R;

import app.adapter.MediaAdapter;

/**
 * Shares a scanned creation through a chooser, as ShareImageTask does for the save screen; the
 * content URI is used when present, else the path.
 */
public final class MediaShareTask implements Runnable {
    public final MediaAdapter adapter;
    public final Uri imageUri;
    public final String imagePath;

    public MediaShareTask(MediaAdapter adapter, Uri imageUri, String imagePath) {
        this.adapter = adapter;
        this.imageUri = imageUri;
        this.imagePath = imagePath;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(
                Intent.EXTRA_TEXT, "Hey, Check it out awesome  " +
                        adapter.context.getResources().getText(R.string.app_name) +
                        " App, Download it with using given link "
                        + "\nhttps://play.google.com/store/apps/details?id=" + adapter.context.getPackageName());
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (imageUri == null) {
            intent.putExtra(Intent.EXTRA_STREAM, imagePath);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        }
        adapter.context.startActivity(Intent.createChooser(intent, "Share image using"));
    }
}
