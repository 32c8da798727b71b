/*
 * Shows bundled asset images as square thumbnails in a grid or list, opens a content screen when
 * one is tapped, and offers long-press actions to set an image as wallpaper or to share it.
 * onCreate sizes the thumbnails from the display and attaches PhotoAdapter, which loads each
 * thumbnail through ImageCache. The wallpaper action first checks the storage write permission.
 * pendingItemId carries the chosen position across the permission request, and setAsWallpaper then
 * copies the asset to public storage, looks up or inserts its MediaStore row and offers a set-as
 * chooser. When no chooser can be started it writes the asset straight to WallpaperManager, and
 * wallpaperPending lets the WALLPAPER_CHANGED receiver registered in onCreate confirm that change
 * with a toast.
 */
package com.mivorio.dev660523.app699020;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery112733 extends MivorioActivity {

    /**
     * Stays -1 until onCreate resolves it; onCreate asks ActivityUtils.getActivityIndex only while
     * the value is still -1.
     */
    int galleryId = -1;
    private int selectedPosition = -1;
    /**
     * Evaluated once per instance from DeviceCapability. It gates the wallpaper menu entry,
     * registration of the context-menu listener and both wallpaper code paths.
     */
    private boolean wallpaperEnabled = !DeviceCapability.isWallpaperRestricted();
    private boolean shareEnabled = true;
    /**
     * Set just before a direct WallpaperManager.setStream call, and cleared by the receiver after
     * its toast or on IOException. Wallpaper changes made through the chooser leave it false, so
     * they get no toast.
     */
    private boolean wallpaperPending = false;
    /**
     * A single final instance, so the object unregistered in onDestroy is the one registered in
     * onCreate.
     */
    private final WallpaperSetReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Edge length in pixels of each square thumbnail. ThumbnailHolder reads it when each view is
     * created, so onCreate computes it before attaching the adapter.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Static, so every instance of this activity shares one checker.
     */
    private static MivorioActivity.LicenseChecker licenseHelper = new MivorioActivity.LicenseChecker();
    /**
     * Any value other than 0 or 1 falls back to a linear list; only grid mode adds
     * SpacingItemDecoration.
     */
    private int layoutMode = 1; // 0 = list, 1 = grid
    PhotoAdapter adapter;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Holds the context-menu item id, which is the adapter position, so onRequestPermissionsResult
     * can finish the wallpaper action after the permission dialog.
     */
    private int pendingItemId;
    /**
     * Set to 2 before the rationale dialog asks for permission; onRequestPermissionsResult reacts
     * only to code 2.
     */
    int requestCode;

    /**
     * Binds each name in the index-files array to a thumbnail cell; the item count is that array's
     * length.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private Context context;
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        int fileArrayId = R.array.Gallery112733_photo_index_files;
        Resources resources = Gallery112733.this.getResources();
        /**
         * Field initializers run at construction, so the names are read once from the outer
         * activity's resources and fixed for the adapter's lifetime.
         */
        String[] fileNames = resources.getStringArray(fileArrayId);

        public PhotoAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every holder comes from onCreateViewHolder, so the cast always targets
            // ThumbnailHolder.
            ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;
            if (thumbHolder != null && thumbHolder.thumbnail != null) {
                // Uses the same asset folder prefix as getAssetPath, but it indexes the
                // index-files array rather than the photo-files array. Position n must mean the
                // same image in both arrays.
                String assetPath = "Gallery112733/gallery_699020_660523_112733/" + fileNames[position];
                ImageViewCallback callback = new ImageViewCallback(thumbHolder.thumbnail, assetPath);
                // The view is tagged with the path it now expects before the lookup. If
                // getDrawable returns a drawable at once, the tag is cleared. If it returns null,
                // the tag stays and the image is left to the callback.
                thumbHolder.thumbnail.setTag(assetPath);

                BitmapDrawable drawable = imageCache.getDrawable(assetPath, callback);

                if (drawable != null) {
                    thumbHolder.thumbnail.setImageDrawable(drawable);
                    thumbHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every view type inflates the same entry layout; layoutMode changes only the layout
            // manager, not the cell.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view);
        }

        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public ThumbnailHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                // The menu listener is attached only when at least one action is enabled, so a
                // long press never opens an empty menu.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Fixes the image to a thumbnailSize square, so each cell matches the column
                    // width that onCreate computed.
                    ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(params);
                }

            }

            @Override
            public final void onClick(final View view) {
                // getAdapterPosition returns NO_POSITION (-1) while an item is being removed; that
                // value is passed on unchanged as the extra.
                int position = getAdapterPosition();

                try {
                    // The content activity is looked up by name at run time; if the class cannot
                    // be loaded, the tap does nothing.
                    Class<?> contentClass = Class.forName("com.mivorio.dev660523.app699020.Gallery112733_Content");
                    Intent intent = new Intent(Gallery112733.this, contentClass);
                    // If that activity is already on the back stack, the activities above it are
                    // closed and it is reused instead of stacked again.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    Navigator.startActivity(Gallery112733.this, intent);
                } catch (ClassNotFoundException e) { }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();

                // Group ids 1 (wallpaper) and 3 (share) drive the switch in onContextItemSelected,
                // and the item id carries the adapter position.
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if (shareEnabled)
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }

    }

    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
		public final void onReceive(final Context context, final Intent intent) {
            // Reacts only while a direct set from this screen is pending; the flag is cleared
            // after one toast, so a second broadcast shows nothing.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private Uri copyImageToStorage(int position, boolean isWallpaper) {
        File targetFile = null;
        String assetPath = getAssetPath(position);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    fileExtension = ".jpg";
                }
                File targetDir;
                // From FROYO on, the public Pictures directory comes from the API; older releases
                // build the same path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Rasta Wallpapers");
                } else {
                    targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Rasta Wallpapers");
                }
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }

                String targetPath = targetDir.getAbsolutePath();
                if (targetPath != null) {
                    targetPath = makeUniqueFileUri(targetPath, fileName, fileExtension);
                }

                Uri targetUri = null;
                if (targetPath != null) {
                    targetUri = Uri.parse(targetPath);
                    if (targetUri != null) {
                        targetFile = new File(targetUri.getPath());
                    }
                }
                if (targetFile != null) {
                    try {
                        // Any IOException from opening or copying returns null, which
                        // setAsWallpaper reports with a failure toast.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(afd, targetFile);

                        // Make sure a broadcast is sent for the new image!
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(targetUri);
                        this.sendBroadcast(mediaScanIntent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                return targetUri;
            }
        }
        return null;
    }

    /**
     * Maps an adapter position to a path inside the shared asset folder; position must lie within
     * the photo-files array.
     */
    private String getAssetPath(int position) {
        Resources res = getResources();
        String[] fileArray = res.getStringArray(R.array.Gallery112733_photo_files);

        if (fileArray[position] != "")
            return "Gallery112733/gallery_699020_660523_112733/" + fileArray[position];

        return "";
    }

    // Builds a "file://" path in the directory that does not collide with an existing file
    private static String makeUniqueFileUri(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int counter = 0;
        while (file.exists()) {
            counter++;
            fileName = baseName + counter + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the asset into file through 8 KB buffers; errors are logged and rethrown to the
     * caller. Closing the output stream flushes its buffer to disk, so the copy is complete only
     * after the finally block.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException {
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            Uri uri = null;

            // From GINGERBREAD on, or when WallpaperFallback reports chooser support, the image is
            // copied and handed to a set-as chooser; otherwise the else branch sets it directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.isChooserSupported()) {
                if (wallpaperEnabled) {
                    String assetPath = getAssetPath(position);

                    if (assetPath != "") {
                        // wallpaperEnabled is true on this path, so the copy is named "wallpaper"
                        // plus the asset's extension.
                        Uri copiedImage = copyImageToStorage(position, wallpaperEnabled);
                        if (copiedImage == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File copiedFile = new File(copiedImage.getPath());
                        String copiedImagePath = copiedFile.getAbsolutePath();

                        String[] projection = new String[]{MediaStore.Images.Media._ID};
                        // Looks for an existing MediaStore row whose DATA column equals the copy's
                        // absolute path, for example one already created by the media scan.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA + "=? ", new String[]{copiedImagePath}, null);

                        if (cursor != null && cursor.moveToFirst()) {
                            int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                        } else if (copiedFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, copiedImagePath);

                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (uri != null) {
                            // ACTION_ATTACH_DATA with a content Uri and an image type lets apps
                            // that accept images, such as wallpaper setters, appear in the
                            // chooser.
                            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            wallpaperIntent.setDataAndType(uri, "image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");

                            Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chosen app start in its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                this.startActivity(chooser);
                            } catch (ActivityNotFoundException ex) {
                                if (WallpaperFallback.isAvailable()) {
                                    WallpaperFallback.show(this);
                                } else {
                                    // No chooser available: set the wallpaper directly from the asset
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                // The flag is set before setStream, so the
                                                // WALLPAPER_CHANGED broadcast triggered by that call
                                                // finds it and shows the success toast.
                                                wallpaperPending = true;
                                                try (InputStream is = getResources().getAssets().open(assetPath)) {
                                                    WallpaperManager.getInstance(this).setStream(is);
                                                }
                                            } catch (IOException e) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e) {

                                    }
                                }
                            }
                        }
                    }
                }

            } else {
                // Older devices: set the wallpaper directly from the asset
                String assetPath = getAssetPath(position);

                // Older devices skip the copy and MediaStore steps and stream the asset straight
                // into WallpaperManager, with the same pending-flag handling.
                if (assetPath != "") {

                    try {
                        wallpaperPending = true;
                        try (InputStream is = getResources().getAssets().open(assetPath)) {
                            WallpaperManager.getInstance(this).setStream(is);
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    protected final boolean shouldShowAds() { return false; }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery112733_activity_title);
    }

    @Override
    protected final boolean checkLicense() {
        // Delegates to the shared static checker with the argument "none".
        return licenseHelper.check(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Group 1 asks for storage permission before setting a wallpaper, group 3 shares, and group 2
     * is consumed without action. The item id is the adapter position; an id of -1 or any other
     * group goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean selected = true;
        int itemId = item.getItemId();

        if (itemId != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        requestCode = 2; // MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE;

                        pendingItemId = itemId;

                        // If permission is already granted, the wallpaper is set at once;
                        // otherwise the request flow below runs, and onRequestPermissionsResult
                        // resumes the action.
                        if (ContextCompat.checkSelfPermission(Gallery112733.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // Shows an explanation first; only OK sends the permission request.
                            // Cancel drops the action, and pendingItemId keeps its value.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery112733.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String dialogMessage = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int button) {
                                        switch (button) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery112733.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        requestCode);
                                                break;
                                            default:
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(Gallery112733.this).setMessage(dialogMessage).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();

                            } else {
                                ActivityCompat.requestPermissions(Gallery112733.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2); // MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                            }
                        } else {
                            setAsWallpaper(pendingItemId);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        boolean shareIntentCreated = false;
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String assetPath = getAssetPath(itemId);
                            if (assetPath != "") {
                                // The stream Uri names the app's asset provider plus the asset
                                // path, so the receiving app reads the image through that provider
                                // without any file copy. The type is always image/jpeg, whatever
                                // the file extension.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev660523.app699020.provider.FileAssetProvider" + "/" + assetPath));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                                shareIntentCreated = true;
                            }
                        }
                        // No chooser starts when getAssetPath gives no path for the item.
                        if (shareIntentCreated) {
                            startActivity(shareIntent);
                        }

                    }
                    break;
                default:
                    selected = super.onContextItemSelected(item);
                    break;
            }
        } else {
            selected = super.onContextItemSelected(item);
        }
        return selected;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver keeps listening while the
        // activity is stopped.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (galleryId == -1) {
            galleryId = ActivityUtils.getActivityIndex(this);
        }

        initializeActivity();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // A third of the shorter screen side. On 1080x1920 this gives min(360, 640) = 360,
            // 1080 / 360 = 3 columns, and thumbnails of 1080 / 3 = 360. On 1920x1080 it gives 360,
            // 1920 / 360 = 5, rounded up to 6 columns, and thumbnails of 1920 / 6 = 320.
            thumbnailSize = Math.min((display.getWidth() / 3), (display.getHeight() / 3));

            columnCount = display.getWidth() / thumbnailSize;
            // Rounds the column count up when the width is not an exact multiple of the first
            // thumbnail size.
            if (columnCount < ((double) display.getWidth() / (double) thumbnailSize))
                ++columnCount;
            // Recomputed from the final column count, so the columns span the display width, up to
            // integer-division remainder.
            thumbnailSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                }
            }

            recyclerView.setLayoutManager(layoutManager);
            // Created only after thumbnailSize is final, because each holder sizes its image from
            // that field.
            adapter = new PhotoAdapter(this);
            if (layoutMode == 1)
                recyclerView.addItemDecoration(new SpacingItemDecoration(this));
            recyclerView.setAdapter(adapter);
        }
        // set on screen Ad layout
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // The ad container is passed to AdManager whether or not the recycler was found.
        AdManager.setupAdLayout(Gallery112733.this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registration in onCreate; unregistering a receiver that was never registered
        // would throw.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only code 2, the storage request made from the wallpaper menu, is handled here; other
        // codes go to the superclass.
        switch (requestCode) {
            case 2: // MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Resumes the wallpaper action for the position saved in
                    // onContextItemSelected. A denied or empty result drops the action silently.
                    setAsWallpaper(pendingItemId);
                }

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
                break;}
    }

    @Override
    protected void onResume() {
        // onPause, onResume, onStart and onStop only delegate, so no state here is saved or
        // restored across these lifecycle steps.
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
	protected void onStop() {
        super.onStop();
    }
}
