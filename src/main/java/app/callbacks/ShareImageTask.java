/*
 * Builds and launches an ACTION_SEND chooser for one saved image, with a promotional text naming
 * the app and its store listing. The stream is the given content Uri when present, otherwise a
 * FileProvider Uri for the file path. The action code is stored, but both branches build the same
 * intent, so every value gives the same result.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.dalnotro.editor.image.enhancer.R;
import android.app.Activity;

import java.io.File;

/**
 * Shares the saved image through a chooser; the content URI is used when present, else the path
 * through the FileProvider.
 */
public final class ShareImageTask implements Runnable {
    /**
     * Only 0 is matched explicitly; every other value goes to the default branch, which performs
     * the same share.
     */
    public final int action;
    public final Activity activity;
    public final Uri imageUri;
    /**
     * Used only when imageUri is null; it must then name a file under the paths configured for
     * this package's FileProvider.
     */
    public final String imagePath;

    /**
     * imageUri may be null, in which case imagePath is shared through the FileProvider instead.
     */
    public ShareImageTask(Activity activity, Uri imageUri, String imagePath, int action) {
        this.action = action;
        this.activity = activity;
        this.imageUri = imageUri;
        this.imagePath = imagePath;
    }

    @Override
    public final void run() {
        switch (this.action) {

            case 0: {

                Activity saveShareActivity = this.activity;
                Uri uri = this.imageUri;
                String uriString = this.imagePath;

                Intent intent = new Intent(Intent.ACTION_SEND);
                // The MIME type is fixed to JPEG whatever the file actually holds.
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(
                        Intent.EXTRA_TEXT, "Hey, Check it out awesome  " +
                                saveShareActivity.getResources().getText(R.string.app_name) +
                                " App, Download it with using given link "
                                + "\nhttps://play.google.com/store/apps/details?id=" + saveShareActivity.getPackageName());
                // setFlags replaces any earlier flags; the read grant lets the receiving app open
                // the content Uri placed in EXTRA_STREAM.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Without a content URI from the scan, EXTRA_STREAM carries the file's FileProvider
                // Uri.
                if (uri == null) {
                    // The authority is the package name plus '.provider' and must match the
                    // provider declared for the app; a null imagePath makes new File throw
                    // NullPointerException, and a file outside the provider's paths makes
                    // getUriForFile throw IllegalArgumentException.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(saveShareActivity, saveShareActivity.getPackageName() + ".provider", new File(uriString)));
                } else {
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                }
                Activity activity = this.activity;
                // The chooser makes the user pick a target app on each share.
                activity.startActivity(Intent.createChooser(intent, "Share image using"));
                return;
            }

            default: {
                Activity activity = this.activity;
                Uri shareImageUri = this.imageUri;
                String shareImagePath = this.imagePath;

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(
                        Intent.EXTRA_TEXT, "Hey, Check it out awesome  " +
                                activity.getResources().getText(R.string.app_name) +
                                " App, Download it with using given link "
                                + "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                if (shareImageUri == null) {
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(shareImagePath)));
                } else {
                    intent.putExtra(Intent.EXTRA_STREAM, shareImageUri);
                }
                activity.startActivity(Intent.createChooser(intent, "Share image using"));
            }
        }
    }
}
