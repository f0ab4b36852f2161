package app.editor;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.dalnotro.editor.image.enhancer.model.PhotoCategory;
import com.dalnotro.editor.image.enhancer.model.PhotoLibrary;
import com.dalnotro.editor.image.enhancer.model.SizeImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint({"WrongConstant"})
public class PhotoSaver {
    // Categories are found by name. saveBitmap appends to the one named Aiphoto, or creates it if
    // there is none.
    public static ArrayList<PhotoCategory> photoCategories = new ArrayList<>();
    // Starts null and is created on the first non-temporary save. Newest photos go in at index 0.
    public static ArrayList<PhotoLibrary> photoLibraries = null;

    // Reads only the image bounds, without decoding the pixels.
    public static SizeImage getImageSize(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Both decodes fill the same options. The stream decode runs second, so its bounds are
            // the ones returned whenever it can read the image.
            BitmapFactory.decodeFile(uri.getPath(), options);
            BitmapFactory.decodeStream(in, null, options);
            return new SizeImage(options.outWidth, options.outHeight);
        } catch (IOException e) {
            // Only an IOException from opening or closing the stream gives null. An image that
            // cannot be decoded still yields a SizeImage built from whatever the options hold.
            return null;
        }
    }

    public static String saveBitmap(Context context, Bitmap bitmap, String format, String prefix) {
        // With prefix "Temp" and format "png" at millisecond 12345 this gives
        // "TempAiphoto_12345.png". A null prefix adds nothing.
        String fileName = (prefix != null ? prefix : "") + "Aiphoto_" + System.currentTimeMillis() + "." + format;
        String path = null;

        if (Build.VERSION.SDK_INT >= 29) {
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put("_display_name", fileName);
            // The MIME type is built from format as given, so "jpg" becomes "image/jpg".
            contentValues.put("mime_type", "image/" + format);
            contentValues.put("relative_path", Environment.DIRECTORY_PICTURES+"/Aiphoto");
            // The path is assembled from the public Pictures directory and the file name, not read
            // back from the inserted row. It is what the gallery entry and the return value use.
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Aiphoto/" + fileName;
            Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (uri != null) {
                try {
                    FileOutputStream fileOutputStream = (FileOutputStream) contentResolver.openOutputStream(uri);
                    // Any format other than "png" is compressed as JPEG, at quality 100.
                    bitmap.compress(format.equals("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.close();
                } catch (IOException e) {
                    // Nothing was written: the empty row goes and the method returns null.
                    e.printStackTrace();
                    // The inserted MediaStore row is removed so no empty entry is left behind.
                    contentResolver.delete(uri, null, null);
                    path = null;
                }
            }
        } else {
            // Before API 29 the target is a folder named Aiphoto directly under the external
            // storage root, created with its parents if missing.
            File file = new File(new StringBuilder()
                    .append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append("Aiphoto").toString());
            if (!file.exists()) {
                file.mkdirs();
            }
            File imageFile = new File(file.getAbsolutePath(), fileName);
            try {
                FileOutputStream fileOutputStream2 = new FileOutputStream(imageFile);
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                if (format.equals("png")) {
                    compressFormat = Bitmap.CompressFormat.PNG;
                }
                bitmap.compress(compressFormat, 100, fileOutputStream2);
                // The path is set only after compress returns, so a failing FileOutputStream
                // constructor leaves it null.
                path = imageFile.getAbsolutePath();
                try {
                    // A failure to close is only logged. The path stays set and the save counts as
                    // done.
                    fileOutputStream2.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
                path = null;
            }

        }
        if (path == null) {
            return null;
        } else {
            // Temporary files are not added to the in-memory gallery.
            if (prefix == null || !prefix.contains("Temp")) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // The thumbnail is a PNG round trip of the full bitmap. PNG is lossless and
                // ignores the quality value 50, so the result keeps the source's pixel size.
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, byteArrayOutputStream);
                Bitmap thumbnail = BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
                if (photoLibraries == null) {
                    photoLibraries = new ArrayList<>();
                }
                PhotoLibrary photoLibrary = new PhotoLibrary("", path, Intrinsics.stringPlus("file://", path), thumbnail, "Aiphoto");
                photoLibraries.add(0, photoLibrary);
                // Linear search for the Aiphoto category. The first match gets the photo appended
                // at its end. Reaching the end without a match adds a new category holding just
                // this photo.
                Iterator<PhotoCategory> iterator = photoCategories.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        ArrayList<PhotoLibrary> photos = new ArrayList<>();
                        photos.add(photoLibrary);
                        photoCategories.add(new PhotoCategory("Aiphoto", photos));
                        break;
                    }
                    PhotoCategory category = iterator.next();
                    if (category.getName().equals("Aiphoto")) {
                        category.getPhotos().add(photoLibrary);
                        break;
                    }
                }
            }
            return Intrinsics.stringPlus("file://", path);
        }
    }
}
