// Stand-in for the device's MediaStore provider (authority "media"): an inserted image row is a file in the app's
// files dir that openFile reads and writes. The host (launcher, tests) registers it; a device has its own.
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MediaStoreStandIn extends ContentProvider {
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    private File fileOf(Uri uri) {
        File dir = new File(getContext().getFilesDir(), "mediastore");
        dir.mkdirs();
        return new File(dir, String.valueOf(ContentUris.parseId(uri)));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The values are ignored here, unlike MediaStore, which stores the columns it is given.
        Uri row = ContentUris.withAppendedId(uri, nextId++);
        try {
            fileOf(row).createNewFile();
        } catch (IOException e) {
            return null;
        }
        return row;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = fileOf(uri);
        if (!file.exists()) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // This always returns null, whereas MediaStore returns a cursor over the matching rows.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // This is fixed for every uri, whereas MediaStore gives each row its own MIME type.
        return "image/png";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return fileOf(uri).delete() ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
