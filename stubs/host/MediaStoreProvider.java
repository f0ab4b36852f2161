// The host's MediaStore stand-in (authority "media"): Robolectric has no media provider, so the start command and
// the tests register this one through Robolectric (Robolectric.setupContentProvider(MediaStoreProvider.class,
// "media")); the app's manifest does not name it. It lists the real image files under the folder named by the
// system property media.root (default: the external storage directory; each folder holding images is a bucket),
// under the external storage and under its public Pictures folder (where saves go). It answers queries with one
// equality selection ("col =?") and an optional "col [ASC|DESC]" sort, inserts new files under relative_path,
// opens them for writing, and deletes rows with their files.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaStoreProvider extends ContentProvider {
    static final String[] COLUMNS = {"_id", "_data", "bucket_id", "bucket_display_name", "mime_type", "datetaken",
            "_size", "width", "height", "title", "_display_name", "date_added", "date_modified"};
    private static final Pattern SELECTION = Pattern.compile("\\s*(\\w+)\\s*=\\s*\\?\\s*");
    private static final Pattern SORT = Pattern.compile("\\s*(\\w+)(\\s+(ASC|DESC))?\\s*", Pattern.CASE_INSENSITIVE);

    // _id of each file path, given in the order files are first seen (oldest first), as a media database does.
    private final Map<String, Long> ids = new HashMap<>();
    /**
     * Ids, counted by nextId, last only as long as this provider object; the platform keeps them
     * in its database.
     */
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    static File root() {
        String root = System.getProperty("media.root");
        return root != null && !root.isEmpty() ? new File(root) : Environment.getExternalStorageDirectory();
    }

    // Where new images go: relative_path "Pictures/Aiphoto" is the public Pictures folder's "Aiphoto".
    static File publicDirectory(String relativePath) {
        String[] parts = relativePath.split("/", 2);
        File top = Environment.getExternalStoragePublicDirectory(parts[0]);
        return parts.length > 1 ? new File(top, parts[1]) : top;
    }

    private synchronized List<Object[]> rows() {
        Set<File> found = new HashSet<>();
        collect(root(), found);
        collect(Environment.getExternalStorageDirectory(), found);
        collect(publicDirectory(Environment.DIRECTORY_PICTURES), found);
        List<File> files = new ArrayList<>(found);
        files.sort(Comparator.comparingLong(File::lastModified).thenComparing(File::getPath));
        List<Object[]> rows = new ArrayList<>();
        for (File file : files) {
            String path = file.getAbsolutePath();
            Long id = ids.get(path);
            if (id == null) ids.put(path, id = nextId++);
            rows.add(row(id, file));
        }
        return rows;
    }

    private static void collect(File dir, Set<File> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) collect(child, out);
            else if (mimeType(child.getName()) != null) out.add(child.getAbsoluteFile());
        }
    }

    static String mimeType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": case "webp": case "gif": case "bmp": return "image/" + ext;
            default: return null;
        }
    }

    private static Object[] row(long id, File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        File dir = file.getParentFile();
        String name = file.getName();
        long modified = file.lastModified();
        // datetaken and date_added both come from the file's modified time here, whereas the
        // platform reads datetaken from EXIF when present.
        return new Object[]{id, file.getAbsolutePath(), (long) dir.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode(),
                dir.getName(), mimeType(name), modified, file.length(), bounds.outWidth, bounds.outHeight,
                name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name, name, modified / 1000,
                modified / 1000};
    }

    private List<Object[]> select(Uri uri, String selection, String[] selectionArgs) {
        List<Object[]> rows = rows();
        List<Object[]> out = new ArrayList<>();
        int column = -1;
        if (selection != null && !selection.isEmpty()) {
            Matcher m = SELECTION.matcher(selection);
            if (!m.matches()) throw new IllegalArgumentException("Unsupported selection: " + selection);
            column = index(m.group(1));
        }
        // Only the trailing id of the Uri is used, so every collection Uri lists the same images,
        // unlike the platform's separate tables per volume and media type.
        long id = uri.getLastPathSegment().matches("\\d+") ? ContentUris.parseId(uri) : -1;
        for (Object[] row : rows) {
            if (id != -1 && (long) row[0] != id) continue;
            if (column != -1 && !String.valueOf(row[column]).equals(selectionArgs[0])) continue;
            out.add(row);
        }
        return out;
    }

    private static int index(String column) {
        int i = Arrays.asList(COLUMNS).indexOf(column);
        if (i < 0) throw new IllegalArgumentException("Unknown column: " + column);
        return i;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Object[]> rows = select(uri, selection, selectionArgs);
        if (sortOrder != null && !sortOrder.isEmpty()) {
            Matcher m = SORT.matcher(sortOrder);
            if (!m.matches()) throw new IllegalArgumentException("Unsupported sort order: " + sortOrder);
            int column = index(m.group(1));
            Comparator<Object[]> order = Comparator.comparing(row -> (Comparable<Object>) row[column]);
            rows.sort("DESC".equalsIgnoreCase(m.group(3)) ? order.reversed() : order);
        }
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns, rows.size());
        for (Object[] row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = row[index(columns[i])];
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        List<Object[]> rows = select(uri, null, null);
        // A collection Uri gives null here, whereas the platform returns a directory type.
        return rows.size() == 1 ? (String) rows.get(0)[index("mime_type")] : null;
    }

    /** A new image: an empty file named _display_name under relative_path of the public external storage. */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String relative = values.containsKey("relative_path") ? values.getAsString("relative_path") : Environment.DIRECTORY_PICTURES;
        File file = new File(publicDirectory(relative), values.getAsString("_display_name"));
        try {
            file.getParentFile().mkdirs();
            // An existing name gives null here; the platform picks a unique name instead.
            if (!file.createNewFile()) return null;
        } catch (IOException e) {
            return null;
        }
        long id = nextId++;
        ids.put(file.getAbsolutePath(), id);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<Object[]> rows = select(uri, null, null);
        if (rows.size() != 1) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(new File((String) rows.get(0)[1]), ParcelFileDescriptor.parseMode(mode));
    }

    /** Removes the matching rows and their files. */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (Object[] row : select(uri, selection, selectionArgs)) {
            if (new File((String) row[1]).delete()) {
                ids.remove((String) row[1]);
                count++;
            }
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // No column is changed here; the platform's provider applies the values, such as a new
        // display name or a cleared is_pending.
        return 0;
    }
}
