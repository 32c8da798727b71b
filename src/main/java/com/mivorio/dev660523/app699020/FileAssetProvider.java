/*
 * Read-only content provider serving the app's assets. The URI path without its leading slash
 * names an asset, opened through the AssetManager set in onCreate. query returns a single row with
 * name, optional size, a fixed JPEG MIME type and the last path segment. Inserts, updates and
 * deletes change nothing.
 */
package com.mivorio.dev660523.app699020;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	private AssetManager assetManager;

	public FileAssetProvider() {
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI is reported as JPEG, whatever the asset holds.
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {

		// A path of /images/a.jpg names the asset images/a.jpg; a null or empty path fails with
		// FileNotFoundException.
		String fileName = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
		if (fileName != null) {
			try {
				// openFd throws IOException for assets stored compressed in the package, which
				// surfaces here as FileNotFoundException.
				return assetManager.openFd(fileName);
			} catch (IOException e) {
				throw new FileNotFoundException(unableToOpenMessage(uri));
			}
		} else {
			throw new FileNotFoundException(unableToOpenMessage(uri));
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		// Reads go through openAssetFile, which is overridden above, so this returns no
		// descriptor.
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		String fileName = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
		if (fileName != null) {
			try {
				return assetManager.openFd(fileName);
			} catch (IOException e) {
				throw new FileNotFoundException(unableToOpenMessage(uri));
			}
		} else {
			throw new FileNotFoundException(unableToOpenMessage(uri));
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
						String[] selectionArgs, String sortOrder) {
		// A failed open leaves 0, so a missing asset, an unreadable one and an empty one all
		// produce the row without a size.
		long assetLength = 0;
		String fileName = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
		if (fileName != null) {
			try {
				AssetFileDescriptor fd = assetManager.openFd(fileName);
				if (fd != null) {
					assetLength = fd.getLength();
					// Closed right away, since only the length is needed.
					fd.close();
				}
			} catch (IOException e) {
			}
		}

		// The size column is only reported when the asset length is known
		String[] projectionNames;
		if (assetLength == 0) {
			projectionNames = new String[]{
					OpenableColumns.DISPLAY_NAME,
					MediaStore.MediaColumns.MIME_TYPE,
					MediaStore.MediaColumns.DATA
			};
		} else {
			projectionNames = new String[]{
					OpenableColumns.DISPLAY_NAME,
					OpenableColumns.SIZE,
					MediaStore.MediaColumns.MIME_TYPE,
					MediaStore.MediaColumns.DATA
			};
		}

		MatrixCursor cursor = new MatrixCursor(projectionNames);
		if (assetLength == 0) {
			cursor.addRow(new Object[]{
					uri.getLastPathSegment(),
					"image/jpeg",
					uri.getLastPathSegment()
			});
		} else {
			cursor.addRow(new Object[]{
					uri.getLastPathSegment(),
					assetLength,
					"image/jpeg",
					uri.getLastPathSegment()
			});
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
					  String[] selectionArgs) {
		return 0;
	}

	/**
	 * Relies on MivorioApplication.onCreate having run, since it reads the static resources.
	 */
	private static String unableToOpenMessage(Uri uri) {
		return MivorioApplication.getAppResources().getString(R.string.unable_to_open_file, uri);
	}
}
