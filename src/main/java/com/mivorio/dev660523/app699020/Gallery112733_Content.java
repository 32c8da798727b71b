/*
 * Shows a swipeable pager of photos whose asset names, titles and captions come from three
 * parallel string arrays, with one PhotoViewerFragment per page built by the inner adapter. The
 * adapter keeps weak references to live fragments by position, so the caption toggle, page
 * scrolling and page selection can push the shared captionsShown flag into them. That flag is
 * saved and restored under "CaptionState". Share wraps an ACTION_SEND for the current asset in a
 * chooser. Wallpaper first checks the storage permission (request code 2), then either copies the
 * asset to public storage and offers it through an ATTACH_DATA chooser, or writes it straight to
 * WallpaperManager. A receiver registered in onCreate and removed in onDestroy shows a toast when
 * such a direct write completes.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery112733_Content
  extends MivorioActivity
  implements ViewPager.OnPageChangeListener
{
  /**
   * Listens for ACTION_WALLPAPER_CHANGED. It reacts only while wallpaperPending is set, which
   * happens just before this activity writes a wallpaper stream, so changes made by other apps
   * show no toast. Clearing the flag limits the toast to one per attempt.
   */
  private final class PhotoWallpaperReceiver
    extends BroadcastReceiver
  {
    @Override
    public final void onReceive(Context context, Intent intent)
    {
      if (Gallery112733_Content.this.wallpaperPending)
      {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        Gallery112733_Content.this.wallpaperPending = false;
      }
    }
  }
  
  public final class PhotoPagerAdapter
    extends FragmentStatePagerAdapter
  {
    /**
     * Maps a page position to the last fragment instantiated there. destroyItem clears the
     * reference but leaves the entry in the map, so a lookup can return a reference whose get() is
     * null. onOptionsItemSelected walks this map to reach off-screen pages that are still alive.
     */
    Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();
    
    public PhotoPagerAdapter(FragmentManager fragmentManager)
    {
      super(fragmentManager);
    }
    
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
      super.destroyItem(container, position, object);
      WeakReference<Fragment> fragmentRef = this.fragmentRefs.get(position);
      if (fragmentRef != null) {
        fragmentRef.clear();
      }
    }
    
    @Override
    public final int getCount()
    {
      // The page count is the length of the file-name array only. getItem indexes the title and
      // caption arrays with the same position, so those arrays need at least as many entries.
      return Gallery112733_Content.this.getResources().getStringArray(R.array.Gallery112733_photo_files).length;
    }
    
    @Override
    public final Fragment getItem(int position)
    {
      // Stays null if the resources or any of the arrays are null. A new fragment gets the current
      // caption flag and the shared image cache, so a recreated page opens in the same caption
      // state as the rest.
      PhotoViewerFragment fragment = null;
      Resources resources = Gallery112733_Content.this.getResources();
      if (resources != null)
      {
        String[] files = resources.getStringArray(R.array.Gallery112733_photo_files);
        String[] titles = resources.getStringArray(R.array.Gallery112733_photo_titles);
        String[] captions = resources.getStringArray(R.array.Gallery112733_photo_captions);
        if ((files != null) && (titles != null) && (captions != null)) {
          // The asset path is the same fixed folder prefix plus file name that getPhotoPath
          // builds.
          fragment = PhotoViewerFragment.newInstance("Gallery112733/gallery_699020_660523_112733/" + files[position], titles[position], captions[position], Gallery112733_Content.this.captionsShown, Gallery112733_Content.this.imageCache);
        }
      }
      return fragment;
    }
    
    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
      // super.instantiateItem returns the fragment already attached for this position, or creates
      // one through getItem. The map entry is then replaced so that it tracks the newest fragment.
      // updateFragment also calls this method to fetch the fragment for a position.
      Object item = super.instantiateItem(container, position);
      if (item != null)
      {
        PhotoViewerFragment fragment = (PhotoViewerFragment)item;
        WeakReference<Fragment> fragmentRef = this.fragmentRefs.get(position);
        if (fragmentRef != null) {
          fragmentRef.clear();
        }
        this.fragmentRefs.put(position, new WeakReference<>(fragment));
      }
      return item;
    }
  }
  
  /**
   * Static, so every instance of this activity shares one checker.
   */
  private static MivorioActivity.LicenseChecker licenseChecker = new MivorioActivity.LicenseChecker();
  PhotoPagerAdapter pagerAdapter;
  int pendingPosition = -1;
  PhotoViewPager viewPager;
  /**
   * Set to 2 in checkPermissionAndSetWallpaper and used by the rationale dialog as the request
   * code. onRequestPermissionsResult matches that same 2.
   */
  private int storagePermissionRequest;
  private boolean jumpToIndexOnStart = true;
  /**
   * When false, the wallpaper items are left out of both menus and setWallpaperAt does nothing.
   */
  private boolean wallpaperEnabled = !DeviceCapability.isWallpaperRestricted();
  private boolean shareEnabled = true;
  /**
   * When false, onCreateOptionsMenu removes the captions toggle, and pages start without captions
   * unless a saved state says otherwise.
   */
  private boolean captionsDefault = true;
  private final BroadcastReceiver wallpaperChangeReceiver = new PhotoWallpaperReceiver();
  /**
   * Raised just before WallpaperManager.setStream so that the receiver can attribute the change to
   * this activity. It is lowered again on IOException.
   */
  private boolean wallpaperPending = false;
  private boolean captionsShown = this.captionsDefault;
  private ImageCache imageCache = null;
  
  private Uri copyImageToStorage(int position, boolean isWallpaper)
  {
    File targetFile = null;
    String assetPath = getPhotoPath(position);
    if (assetPath != "")
    {
      Uri assetUri = Uri.parse(assetPath);
      if (assetUri != null)
      {
        String fileName = assetUri.getLastPathSegment();
        // The extension keeps its dot: "sunset.png" gives ".png".
        String fileExtension = fileName.substring(fileName.lastIndexOf("."));
        if (isWallpaper)
        {
          if ((fileName != null) && (!"".equals(fileName)))
          {
            fileExtension = fileName.substring(fileName.lastIndexOf("."));
            fileName = "wallpaper";
          }
          else
          {
            fileName = "wallpaper";
            fileExtension = ".jpg";
          }
        }
        else if ((fileName == null) || ("".equals(fileName)))
        {
          fileName = "image";
          fileExtension = ".jpg";
        }
        File targetDir;
        // getExternalStoragePublicDirectory exists from Froyo. Older releases build the same
        // Pictures path by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Rasta Wallpapers");
        } else {
          targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Rasta Wallpapers");
        }
        // The mkdirs result is not checked. If the folder is still missing, opening the
        // FileOutputStream throws, and the catch below returns null.
        if (!targetDir.exists()) {
          targetDir.mkdirs();
        }
        String targetPath = targetDir.getAbsolutePath();
        if (targetPath != null) {
          targetPath = buildUniqueFileUri(targetPath, fileName, fileExtension);
        }
        Uri targetUri;
        if (targetPath != null)
        {
          targetUri = Uri.parse(targetPath);
          if (targetUri != null) {
            targetFile = new File(targetUri.getPath());
          }
        }
        else
        {
          targetUri = null;
        }
        if (targetFile != null) {
          try
          {
            // openFd only works for assets stored uncompressed in the package. Otherwise it
            // throws, and null is returned.
            copyAssetToFile(getResources().getAssets().openFd(assetPath), targetFile);
            // Asks the media scanner to index the new file. The scan runs asynchronously, which is
            // why setWallpaperAt falls back to inserting its own MediaStore row when its query
            // finds none.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
            return targetUri;
          }
          catch (IOException e)
          {
            e.printStackTrace();
            return null;
          }
        }
        return targetUri;
      }
    }
    return null;
  }
  
  private static String buildUniqueFileUri(String directory, String baseName, String extension)
  {
    int counter = 0;
    String fileName = baseName + extension;
    File file = new File(directory, fileName);
    for (;;)
    {
      if (!file.exists()) {
        return "file://" + directory + File.separator + fileName;
      }
      counter += 1;
      fileName = baseName + counter + extension;
      file = new File(directory, fileName);
    }
  }
  
  /**
   * Out-of-range positions are ignored, which lets onPageScrolled pass position+1 on the last
   * page. instantiateItem returns the live fragment for the position, creating it if needed.
   */
  private void updateFragment(int position, boolean visible, boolean animate)
  {
    if ((position >= 0) && (position < this.pagerAdapter.getCount()))
    {
      PhotoViewerFragment fragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.viewPager, position);
      if (fragment != null) {
        fragment.setCaptionVisible(visible, animate);
      }
    }
  }
  
  /**
   * Copies through an 8 KB buffer. Both streams are closed in finally, input first. Any
   * IOException from copying or closing is printed and rethrown to the caller.
   */
  private static void copyAssetToFile(AssetFileDescriptor descriptor, File file)
    throws IOException
  {
    BufferedInputStream input = null;
    BufferedOutputStream output = null;
    try
    {
      byte[] buffer = new byte[8192];
      input = new BufferedInputStream(descriptor.createInputStream());
      output = new BufferedOutputStream(new FileOutputStream(file));
      int read;
      while ((read = input.read(buffer)) != -1) {
        output.write(buffer, 0, read);
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      throw e;
    }
    finally
    {
      try
      {
        if (input != null) {
          input.close();
        }
        if (output != null) {
          output.close();
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
        throw e;
      }
    }
  }
  
  @Override
  protected final boolean shouldShowAds()
  {
    return true;
  }
  
  @Override
  protected final boolean checkLicense()
  {
    return licenseChecker.check(this, "none");
  }
  
  @Override
  public final String[] getActivityClasses()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }
  
  @Override
  protected final String getActivityTitle()
  {
    return getString(R.string.Gallery112733_activity_title);
  }
  
  @Override
  protected final void setContentLayout()
  {
    setContentView(R.layout.photo_main);
  }
  
  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // initializeActivity runs right after super.onCreate and before the captions, receiver and
    // pager are set up.
    initializeActivity();
    if (savedInstanceState != null) {
      // Defaults to showing captions if the key is absent.
      this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
    } else {
      this.captionsShown = this.captionsDefault;
    }
    this.imageCache = ImageCache.getInstance(this);
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Paired with unregisterReceiver in onDestroy.
    registerReceiver(this.wallpaperChangeReceiver, filter);
    this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    this.viewPager = findViewById(R.id.pager);
    // The 16dp gap between pages is 32 px at density 2.0.
    this.viewPager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics()));
    // The adapter has to be attached before setCurrentItem below, or there would be no pages to
    // jump to.
    this.viewPager.setAdapter(this.pagerAdapter);
    this.viewPager.setOnPageChangeListener(this);
    if (this.jumpToIndexOnStart)
    {
      Bundle extras = getIntent().getExtras();
      int position;
      if (extras != null) {
        // Example: index_position 5 opens the sixth photo without a scroll animation. The default
        // of -1 leaves the pager on the first page.
        position = extras.getInt("index_position", -1);
      } else {
        position = -1;
      }
      if (position != -1) {
        this.viewPager.setCurrentItem(position, false);
      }
    }
    AdManager.showBanner(this, findViewById(R.id.contentAdLayout), AdSettings.AdPlacement.CONTENT);
  }
  
  /**
   * Every item has id 0, so onContextItemSelected tells them apart by group: 1 is wallpaper and 3
   * is share.
   */
  @Override
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
  {
    super.onCreateContextMenu(menu, view, menuInfo);
    menu.setHeaderTitle(R.string.photo_context_menu_title);
    if (this.wallpaperEnabled) {
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    }
    if (this.shareEnabled) {
      menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
    if (menu != null)
    {
      if (!this.captionsDefault) {
        menu.removeItem(R.id.captions);
      }
      if (!this.wallpaperEnabled) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }
    if (this.shareEnabled)
    {
      // Share is added in code with the R.id.share id, so onOptionsItemSelected handles it like
      // the inflated items.
      MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
      if (shareItem != null)
      {
        // SHOW_AS_ACTION_ALWAYS keeps the share button in the action bar.
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        shareItem.setIcon(R.drawable.ic_share_black_24dp);
      }
    }
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver(this.wallpaperChangeReceiver);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean handled = true;
    switch (item.getItemId())
    {
    case R.id.share: 
      // Shares the photo on the page currently shown.
      startActivity(createShareIntent(this.viewPager.getCurrentItem()));
      break;
    case R.id.captions: 
    {
      // The current page animates its change and other live pages switch at once. Pages whose
      // fragment is gone get the new flag through getItem when they are rebuilt.
      this.captionsShown ^= true;
      int current = this.viewPager.getCurrentItem();
      updateFragment(current, this.captionsShown, true);
      for (int j = 0; j < this.pagerAdapter.getCount(); j++)
      {
        WeakReference<Fragment> fragmentRef = this.pagerAdapter.fragmentRefs.get(j);
        PhotoViewerFragment fragment = (PhotoViewerFragment)(fragmentRef != null ? fragmentRef.get() : null);
        if ((j != current) && (fragment != null)) {
          fragment.setCaptionVisible(this.captionsShown, false);
        }
      }
      break;
    }
    case R.id.set_as_wallpaper: 
      checkPermissionAndSetWallpaper();
      break;
    default: 
      handled = super.onOptionsItemSelected(item);
      break;
    }
    return handled;
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
  }
  
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    switch (requestCode)
    {
    // Code 2 is the wallpaper storage request. An empty result array means the request was
    // interrupted, so nothing is set.
    case 2: 
      if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
        // Uses whichever page is current when the result arrives.
        setWallpaperAt(this.viewPager.getCurrentItem());
      }
      break;
    default: 
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      break;
    }
  }
  
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {
    if (savedInstanceState != null) {
      // Reads the same key and default as onCreate, which ran earlier.
      this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
    }
    super.onRestoreInstanceState(savedInstanceState);
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    if (outState != null) {
      // Read back in onCreate and onRestoreInstanceState.
      outState.putBoolean("CaptionState", this.captionsShown);
    }
  }
  
  @Override
  protected void onStart()
  {
    super.onStart();
  }
  
  @Override
  protected void onStop()
  {
    super.onStop();
  }
  
  @Override
  public boolean onContextItemSelected(MenuItem item)
  {
    int position = this.viewPager.getCurrentItem();
    boolean handled;
    if (position != -1)
    {
      // Group 2 is never added to the menu here, and it is consumed without action.
      switch (item.getGroupId())
      {
      case 1: 
        if (this.wallpaperEnabled) {
          checkPermissionAndSetWallpaper();
        }
        break;
      case 2: 
        break;
      case 3: 
        if (this.shareEnabled)
        {
          Intent shareIntent = createShareIntent(position);
          if (shareIntent != null) {
            startActivity(shareIntent);
          }
        }
        break;
      default: 
        // Unknown groups go to the base class, which skips the handled = true below.
        return super.onContextItemSelected(item);
      }
      handled = true;
    }
    else
    {
      handled = super.onContextItemSelected(item);
    }
    return handled;
  }
  
  @Override
  public final void onPageScrollStateChanged(int state) {}
  
  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
    // During a swipe both the page at position and the next one are visible, so both get the
    // current caption state without animation.
    updateFragment(position, this.captionsShown, false);
    updateFragment(position + 1, this.captionsShown, false);
  }
  
  @Override
  public final void onPageSelected(int position)
  {
    // The pager's zoomedPhoto is reset whenever a new page becomes current.
    this.viewPager.zoomedPhoto = null;
    updateFragment(position, this.captionsShown, false);
  }
  
  private Intent createShareIntent(int position)
  {
    Intent chooser = null;
    if (this.shareEnabled)
    {
      Intent shareIntent;
      if (this.shareEnabled)
      {
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        String assetPath = getPhotoPath(position);
        if (assetPath != "") {
          shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev660523.app699020.provider.FileAssetProvider/" + assetPath));
        } else {
          shareIntent = null;
        }
      }
      else
      {
        shareIntent = null;
      }
      if (shareIntent != null) {
        chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
      }
    }
    return chooser;
  }
  
  /**
   * Returns "" for positions outside the file array, such as -1 or the page count, and for empty
   * entries. Every caller tests for that empty result before using the path.
   */
  private String getPhotoPath(int position)
  {
    String[] files = getResources().getStringArray(R.array.Gallery112733_photo_files);
    if ((position >= 0) && (position < files.length) && (files[position] != "")) {
      return "Gallery112733/gallery_699020_660523_112733/" + files[position];
    }
    return "";
  }
  
  /**
   * Sets the photo at a position as wallpaper. Before Gingerbread with no chooser support, the asset is
   * written straight to WallpaperManager. Otherwise it is copied to storage, given a MediaStore
   * entry and offered to other apps through an ATTACH_DATA chooser.
   */
  private void setWallpaperAt(int position)
  {
    // Stays null unless the MediaStore lookup or insert below produces a content Uri.
    Uri uri = null;
    if (this.wallpaperEnabled)
    {
      if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperFallback.isChooserSupported()))
      {
        String assetPath = getPhotoPath(position);
        if (assetPath != "") {
          try
          {
            this.wallpaperPending = true;
            // try-with-resources closes the asset stream whether or not setStream succeeds.
            try (InputStream is = getResources().getAssets().open(assetPath))
            {
              WallpaperManager.getInstance(this).setStream(is);
            }
          }
          catch (IOException e)
          {
            this.wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
      else if (this.wallpaperEnabled)
      {
        String assetPath = getPhotoPath(position);
        if (assetPath != "")
        {
          // wallpaperEnabled is true on this path, so the copy is named "wallpaper".
          Uri copiedImage = copyImageToStorage(position, this.wallpaperEnabled);
          if (copiedImage == null)
          {
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
          }
          File copiedFile = new File(copiedImage.getPath());
          String copiedImagePath = copiedFile.getAbsolutePath();
          // Looks for an existing MediaStore row with this exact file path. A scan from an earlier
          // run may already have indexed it, and reusing that row avoids a duplicate entry.
          Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, "_data=? ", new String[] { copiedImagePath }, null);
          if ((cursor != null) && (cursor.moveToFirst()))
          {
            // Example: _ID 42 gives the Uri of EXTERNAL_CONTENT_URI followed by /42.
            int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
          }
          else if (copiedFile.exists())
          {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, copiedImagePath);
            // Registers the copied file directly, since the scan requested in copyImageToStorage
            // may not have finished.
            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
          }
          if (cursor != null) {
            // Closed on both branches once the Uri has been chosen.
            cursor.close();
          }
          if (uri != null)
          {
            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            wallpaperIntent.setDataAndType(uri, "image/*");
            wallpaperIntent.putExtra("mimeType", "image/*");
            Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try
            {
              startActivity(chooser);
            }
            catch (ActivityNotFoundException ex)
            {
              // If no activity accepts the chooser, the fallback screen is used when available.
              // Otherwise the asset is written straight to WallpaperManager, as on the
              // old-platform path.
              if (WallpaperFallback.isAvailable())
              {
                WallpaperFallback.show(this);
              }
              else
              {
                try
                {
                  if (assetPath != "") {
                    try
                    {
                      this.wallpaperPending = true;
                      try (InputStream is = getResources().getAssets().open(assetPath))
                      {
                        WallpaperManager.getInstance(this).setStream(is);
                      }
                    }
                    catch (IOException e)
                    {
                      this.wallpaperPending = false;
                      Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                  }
                }
                catch (NullPointerException e) {}
              }
            }
          }
        }
      }
    }
  }
  
  /**
   * Has three outcomes. With permission already granted, the current page is set at once. When a
   * rationale is due, a dialog is shown and OK requests the permission. Otherwise the permission
   * is requested directly. The latter two continue in onRequestPermissionsResult with code 2.
   */
  private void checkPermissionAndSetWallpaper()
  {
    this.storagePermissionRequest = 2;
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
    {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
      {
        String dialogMessage = getString(R.string.file_save_permission_request);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
        {
          @Override
          public final void onClick(DialogInterface dialog, int button)
          {
            switch (button)
            {
            // Any other button closes the dialog without a request.
            case DialogInterface.BUTTON_POSITIVE: 
              ActivityCompat.requestPermissions(Gallery112733_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Gallery112733_Content.this.storagePermissionRequest);
              break;
            default: 
              break;
            }
          }
        };
        // Both buttons share one listener, and only the positive button leads to a request.
        new AlertDialog.Builder(this).setMessage(dialogMessage).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
        return;
      }
      ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
      return;
    }
    setWallpaperAt(this.viewPager.getCurrentItem());
  }
}
