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

/**
 * Full-screen photo pager for one gallery. Page positions index three parallel string arrays:
 * files, titles and captions. The caption on/off state survives recreation under the
 * "CaptionState" key.
 */
public class Gallery112733_Content
  extends MivorioActivity
  implements ViewPager.OnPageChangeListener
{
  private final class PhotoWallpaperReceiver
    extends BroadcastReceiver
  {
    @Override
    public final void onReceive(Context paramContext, Intent paramIntent)
    {
      // Shows the success toast only for a wallpaper change this activity started. Changes made by
      // other apps arrive with wallpaperPending false and are ignored.
      if (Gallery112733_Content.this.wallpaperPending)
      {
        Toast.makeText(paramContext, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        // Cleared so that one request gives at most one toast.
        Gallery112733_Content.this.wallpaperPending = false;
      }
    }
  }
  
  /**
   * Keeps weak references to the live page fragments. This lets the caption toggle reach pages
   * beside the current one without keeping destroyed fragments alive.
   */
  public final class PhotoPagerAdapter
    extends FragmentStatePagerAdapter
  {
    /**
     * Keyed by page position. Entries are cleared on destroy but never removed, so a lookup can
     * return a reference whose get() gives null.
     */
    Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();
    
    public PhotoPagerAdapter(FragmentManager paramFragmentManager)
    {
      super(paramFragmentManager);
    }
    
    @Override
    public final void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
    {
      super.destroyItem(paramViewGroup, paramInt, paramObject);
      // The entry for this position stays in the map, holding an emptied reference.
      WeakReference<Fragment> localWeakReference = this.fragmentRefs.get(paramInt);
      if (localWeakReference != null) {
        localWeakReference.clear();
      }
    }
    
    @Override
    public final int getCount()
    {
      // The count comes from the files array alone. The titles and captions arrays must hold at
      // least as many entries, or getItem throws for the later positions.
      return Gallery112733_Content.this.getResources().getStringArray(R.array.Gallery112733_photo_files).length;
    }
    
    @Override
    public final Fragment getItem(int paramInt)
    {
      // Stays null when the resources or any of the three arrays are unavailable.
      PhotoViewerFragment localPhotoViewerFragment = null;
      Resources localResources = Gallery112733_Content.this.getResources();
      if (localResources != null)
      {
        String[] arrayOfString1 = localResources.getStringArray(R.array.Gallery112733_photo_files);
        String[] arrayOfString2 = localResources.getStringArray(R.array.Gallery112733_photo_titles);
        String[] arrayOfString3 = localResources.getStringArray(R.array.Gallery112733_photo_captions);
        if ((arrayOfString1 != null) && (arrayOfString2 != null) && (arrayOfString3 != null)) {
          // Asset paths are relative to the gallery folder. getPhotoPath builds the same prefix.
          localPhotoViewerFragment = PhotoViewerFragment.newInstance("Gallery112733/gallery_699020_660523_112733/" + arrayOfString1[paramInt], arrayOfString2[paramInt], arrayOfString3[paramInt], Gallery112733_Content.this.captionsShown, Gallery112733_Content.this.fragmentHelper);
        }
      }
      return localPhotoViewerFragment;
    }
    
    @Override
    public final Object instantiateItem(ViewGroup paramViewGroup, int paramInt)
    {
      // For a position whose fragment is still held, the base class returns that fragment instead
      // of calling getItem.
      Object localObject = super.instantiateItem(paramViewGroup, paramInt);
      if (localObject != null)
      {
        PhotoViewerFragment localPhotoViewerFragment = (PhotoViewerFragment)localObject;
        // Any older reference for this position is cleared before it is replaced by the returned
        // fragment.
        WeakReference<Fragment> localWeakReference = this.fragmentRefs.get(paramInt);
        if (localWeakReference != null) {
          localWeakReference.clear();
        }
        this.fragmentRefs.put(paramInt, new WeakReference<>(localPhotoViewerFragment));
      }
      return localObject;
    }
  }
  
  private static MivorioActivity.LicenseChecker licenseChecker = new MivorioActivity.LicenseChecker();
  PhotoPagerAdapter pagerAdapter;
  int pendingPosition = -1;
  PhotoViewPager viewPager;
  /**
   * Request code for the storage permission. checkPermissionAndSetWallpaper sets it to 2, the code
   * onRequestPermissionsResult matches.
   */
  private int storagePermissionRequest;
  private boolean jumpToIndexOnStart = true;
  private boolean wallpaperEnabled = !DeviceCapability.isWallpaperRestricted();
  private boolean shareEnabled = true;
  private boolean captionsDefault = true;
  private final BroadcastReceiver wallpaperChangeReceiver = new PhotoWallpaperReceiver();
  /**
   * Set just before a wallpaper is written, so the WALLPAPER_CHANGED receiver can tell this
   * activity's change from others.
   */
  private boolean wallpaperPending = false;
  private boolean captionsShown = this.captionsDefault;
  private ImageCache fragmentHelper = null;
  
  private Uri copyImageToStorage(int paramInt, boolean paramBoolean)
  {
    File localFile = null;
    String str1 = getPhotoPath(paramInt);
    if (str1 != "")
    {
      Uri localUri1 = Uri.parse(str1);
      if (localUri1 != null)
      {
        String str2 = localUri1.getLastPathSegment();
        String str3 = str2.substring(str2.lastIndexOf("."));
        if (paramBoolean)
        {
          if ((str2 != null) && (!"".equals(str2)))
          {
            str3 = str2.substring(str2.lastIndexOf("."));
            str2 = "wallpaper";
          }
          else
          {
            str2 = "wallpaper";
            str3 = ".jpg";
          }
        }
        else if ((str2 == null) || ("".equals(str2)))
        {
          str2 = "image";
          str3 = ".jpg";
        }
        File localDirectory;
        // getExternalStoragePublicDirectory exists from Froyo. Older releases build the same
        // Pictures path by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          localDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Rasta Wallpapers");
        } else {
          localDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Rasta Wallpapers");
        }
        if (!localDirectory.exists()) {
          localDirectory.mkdirs();
        }
        String str4 = localDirectory.getAbsolutePath();
        if (str4 != null) {
          str4 = buildUniqueFileUri(str4, str2, str3);
        }
        Uri localUri2;
        if (str4 != null)
        {
          localUri2 = Uri.parse(str4);
          if (localUri2 != null) {
            localFile = new File(localUri2.getPath());
          }
        }
        else
        {
          localUri2 = null;
        }
        if (localFile != null) {
          try
          {
            // openFd only works on assets stored uncompressed in the APK. A compressed asset
            // throws, which lands in the catch below.
            copyAssetToFile(getResources().getAssets().openFd(str1), localFile);
            // The media scanner broadcast makes the new file visible to gallery apps and the
            // MediaStore.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri2));
            return localUri2;
          }
          catch (IOException localIOException)
          {
            localIOException.printStackTrace();
            return null;
          }
        }
        return localUri2;
      }
    }
    return null;
  }
  
  private static String buildUniqueFileUri(String paramString1, String paramString2, String paramString3)
  {
    int i = 0;
    String str = paramString2 + paramString3;
    File localFile = new File(paramString1, str);
    for (;;)
    {
      if (!localFile.exists()) {
        return "file://" + paramString1 + File.separator + str;
      }
      i += 1;
      str = paramString2 + i + paramString3;
      localFile = new File(paramString1, str);
    }
  }
  
  /**
   * Applies caption visibility to the fragment at a position. Positions outside 0..count-1 are
   * ignored, which lets callers pass position+1 on the last page.
   */
  private void updateFragment(int paramInt, boolean paramBoolean1, boolean paramBoolean2)
  {
    if ((paramInt >= 0) && (paramInt < this.pagerAdapter.getCount()))
    {
      // Gets the fragment held for the position, or has the adapter build one.
      PhotoViewerFragment localPhotoViewerFragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.viewPager, paramInt);
      if (localPhotoViewerFragment != null) {
        localPhotoViewerFragment.setCaptionVisible(paramBoolean1, paramBoolean2);
      }
    }
  }
  
  /**
   * Copies the asset in 8 KB chunks. Any IOException is logged and rethrown. Both streams are
   * closed in finally, even after a failed read.
   */
  private static void copyAssetToFile(AssetFileDescriptor paramAssetFileDescriptor, File paramFile)
    throws IOException
  {
    BufferedInputStream localBufferedInputStream = null;
    BufferedOutputStream localBufferedOutputStream = null;
    try
    {
      byte[] arrayOfByte = new byte[8192];
      localBufferedInputStream = new BufferedInputStream(paramAssetFileDescriptor.createInputStream());
      localBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(paramFile));
      int i;
      // Only the byte count returned by read is written, so a short last chunk adds no stale
      // bytes.
      while ((i = localBufferedInputStream.read(arrayOfByte)) != -1) {
        localBufferedOutputStream.write(arrayOfByte, 0, i);
      }
    }
    catch (IOException localIOException1)
    {
      localIOException1.printStackTrace();
      throw localIOException1;
    }
    finally
    {
      try
      {
        if (localBufferedInputStream != null) {
          localBufferedInputStream.close();
        }
        if (localBufferedOutputStream != null) {
          localBufferedOutputStream.close();
        }
      }
      catch (IOException localIOException2)
      {
        localIOException2.printStackTrace();
        throw localIOException2;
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
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    initializeActivity();
    // A saved caption state takes priority over the default. A missing key falls back to true.
    if (paramBundle != null) {
      this.captionsShown = paramBundle.getBoolean("CaptionState", true);
    } else {
      this.captionsShown = this.captionsDefault;
    }
    this.fragmentHelper = ImageCache.getInstance(this);
    IntentFilter localIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered here and unregistered in onDestroy; the two calls must stay paired.
    registerReceiver(this.wallpaperChangeReceiver, localIntentFilter);
    this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    this.viewPager = findViewById(R.id.pager);
    // The 16dp gap between pages is 32 px at density 2.0.
    this.viewPager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics()));
    this.viewPager.setAdapter(this.pagerAdapter);
    this.viewPager.setOnPageChangeListener(this);
    if (this.jumpToIndexOnStart)
    {
      Bundle localBundle = getIntent().getExtras();
      int i;
      if (localBundle != null) {
        // -1, or no extras at all, means no start position was passed and the pager keeps its
        // first page.
        i = localBundle.getInt("index_position", -1);
      } else {
        i = -1;
      }
      if (i != -1) {
        this.viewPager.setCurrentItem(i, false);
      }
    }
    AdManager.showBanner(this, findViewById(R.id.contentAdLayout), AdSettings.AdPlacement.CONTENT);
  }
  
  /**
   * Group ids carry the action: 1 sets the wallpaper and 3 shares. onContextItemSelected
   * dispatches on these ids.
   */
  @Override
  public void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo)
  {
    super.onCreateContextMenu(paramContextMenu, paramView, paramContextMenuInfo);
    paramContextMenu.setHeaderTitle(R.string.photo_context_menu_title);
    if (this.wallpaperEnabled) {
      paramContextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    }
    if (this.shareEnabled) {
      paramContextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu paramMenu)
  {
    getMenuInflater().inflate(R.menu.photo_viewer_options_menu, paramMenu);
    if (paramMenu != null)
    {
      if (!this.captionsDefault) {
        paramMenu.removeItem(R.id.captions);
      }
      if (!this.wallpaperEnabled) {
        paramMenu.removeItem(R.id.set_as_wallpaper);
      }
    }
    if (this.shareEnabled)
    {
      // Added here, not in the menu resource. Its id R.id.share routes it to the share case in
      // onOptionsItemSelected.
      MenuItem localMenuItem = paramMenu.add(0, R.id.share, 0, R.string.options_menu_share);
      if (localMenuItem != null)
      {
        // SHOW_AS_ACTION_ALWAYS keeps the share button in the action bar.
        localMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        localMenuItem.setIcon(R.drawable.ic_share_black_24dp);
      }
    }
    return super.onCreateOptionsMenu(paramMenu);
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Pairs with the registration in onCreate.
    unregisterReceiver(this.wallpaperChangeReceiver);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    boolean bool = true;
    switch (paramMenuItem.getItemId())
    {
    case R.id.share: 
      startActivity(createShareIntent(this.viewPager.getCurrentItem()));
      break;
    case R.id.captions: 
    {
      // Flips the flag. The current page animates the change; every other live page switches
      // without animation.
      this.captionsShown ^= true;
      int i = this.viewPager.getCurrentItem();
      updateFragment(i, this.captionsShown, true);
      for (int j = 0; j < this.pagerAdapter.getCount(); j++)
      {
        // Only pages whose fragment is still referenced are updated. Pages created later read
        // captionsShown through getItem.
        WeakReference<Fragment> localWeakReference = this.pagerAdapter.fragmentRefs.get(j);
        PhotoViewerFragment localPhotoViewerFragment = (PhotoViewerFragment)(localWeakReference != null ? localWeakReference.get() : null);
        if ((j != i) && (localPhotoViewerFragment != null)) {
          localPhotoViewerFragment.setCaptionVisible(this.captionsShown, false);
        }
      }
      break;
    }
    case R.id.set_as_wallpaper: 
      checkPermissionAndSetWallpaper();
      break;
    default: 
      bool = super.onOptionsItemSelected(paramMenuItem);
      break;
    }
    return bool;
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
  }
  
  @Override
  public void onRequestPermissionsResult(int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt)
  {
    switch (paramInt)
    {
    // Code 2 is the wallpaper storage request. An empty result array means the request was
    // interrupted, so nothing is set.
    case 2: 
      if ((paramArrayOfInt.length > 0) && (paramArrayOfInt[0] == PackageManager.PERMISSION_GRANTED)) {
        setWallpaperAt(this.viewPager.getCurrentItem());
      }
      break;
    default: 
      super.onRequestPermissionsResult(paramInt, paramArrayOfString, paramArrayOfInt);
      break;
    }
  }
  
  @Override
  protected void onRestoreInstanceState(Bundle paramBundle)
  {
    if (paramBundle != null) {
      // Same key and default as in onCreate.
      this.captionsShown = paramBundle.getBoolean("CaptionState", true);
    }
    super.onRestoreInstanceState(paramBundle);
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
  }
  
  @Override
  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    if (paramBundle != null) {
      // Read back in onCreate and onRestoreInstanceState under the same key.
      paramBundle.putBoolean("CaptionState", this.captionsShown);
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
  public boolean onContextItemSelected(MenuItem paramMenuItem)
  {
    int i = this.viewPager.getCurrentItem();
    boolean bool;
    if (i != -1)
    {
      switch (paramMenuItem.getGroupId())
      {
      case 1: 
        if (this.wallpaperEnabled) {
          checkPermissionAndSetWallpaper();
        }
        break;
      // No items are added to group 2; it is consumed with no action.
      case 2: 
        break;
      case 3: 
        if (this.shareEnabled)
        {
          Intent localIntent = createShareIntent(i);
          if (localIntent != null) {
            startActivity(localIntent);
          }
        }
        break;
      default: 
        return super.onContextItemSelected(paramMenuItem);
      }
      bool = true;
    }
    else
    {
      bool = super.onContextItemSelected(paramMenuItem);
    }
    return bool;
  }
  
  @Override
  public final void onPageScrollStateChanged(int paramInt) {}
  
  /**
   * Applies the caption state without animation to the page at the position and to the page after
   * it. updateFragment ignores the second past the last page.
   */
  @Override
  public final void onPageScrolled(int paramInt, float paramFloat, int paramInt2)
  {
    updateFragment(paramInt, this.captionsShown, false);
    updateFragment(paramInt + 1, this.captionsShown, false);
  }
  
  @Override
  public final void onPageSelected(int paramInt)
  {
    this.viewPager.zoomedPhoto = null;
    updateFragment(paramInt, this.captionsShown, false);
  }
  
  /**
   * Builds a chooser for sending the photo as image/jpeg through the app's FileAssetProvider
   * content URI, which names the asset by path. Returns null when sharing is off or the position
   * has no photo.
   */
  private Intent createShareIntent(int paramInt)
  {
    Intent localObject = null;
    if (this.shareEnabled)
    {
      Intent localIntent;
      if (this.shareEnabled)
      {
        localIntent = new Intent(Intent.ACTION_SEND);
        localIntent.setType("image/jpeg");
        String str = getPhotoPath(paramInt);
        if (str != "") {
          localIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev660523.app699020.provider.FileAssetProvider/" + str));
        } else {
          localIntent = null;
        }
      }
      else
      {
        localIntent = null;
      }
      if (localIntent != null) {
        localObject = Intent.createChooser(localIntent, getString(R.string.share_using));
      }
    }
    return localObject;
  }
  
  /**
   * Returns the asset path for a position, or an empty string when the position is outside the
   * files array.
   */
  private String getPhotoPath(int paramInt)
  {
    String[] arrayOfString = getResources().getStringArray(R.array.Gallery112733_photo_files);
    if ((paramInt >= 0) && (paramInt < arrayOfString.length) && (arrayOfString[paramInt] != "")) {
      return "Gallery112733/gallery_699020_660523_112733/" + arrayOfString[paramInt];
    }
    return "";
  }
  
  /**
   * Sets the photo at a position as wallpaper. Before Gingerbread with no chooser support, the asset is
   * written straight to WallpaperManager. Otherwise it is copied to storage, given a MediaStore
   * entry and offered to other apps through an ATTACH_DATA chooser.
   */
  private void setWallpaperAt(int paramInt)
  {
    Uri localUri = null;
    if (this.wallpaperEnabled)
    {
      if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperFallback.isChooserSupported()))
      {
        String str1 = getPhotoPath(paramInt);
        if (str1 != "") {
          try
          {
            // Raised before setStream so the WALLPAPER_CHANGED broadcast it causes shows the
            // success toast. Lowered again if the write fails.
            this.wallpaperPending = true;
            try (InputStream localInputStream1 = getResources().getAssets().open(str1))
            {
              WallpaperManager.getInstance(this).setStream(localInputStream1);
            }
          }
          catch (IOException localIOException1)
          {
            this.wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
      else if (this.wallpaperEnabled)
      {
        String str2 = getPhotoPath(paramInt);
        if (str2 != "")
        {
          // Copied under the "wallpaper" base name, because wallpaperEnabled is true on this path.
          Uri localUri1 = copyImageToStorage(paramInt, this.wallpaperEnabled);
          if (localUri1 == null)
          {
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
          }
          File localFile = new File(localUri1.getPath());
          String str3 = localFile.getAbsolutePath();
          // Reuses an existing MediaStore row found by file path. A new row is inserted only when
          // none exists and the file is on disk. The ATTACH_DATA target gets the resulting content
          // URI, not the file path.
          Cursor localCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, "_data=? ", new String[] { str3 }, null);
          if ((localCursor != null) && (localCursor.moveToFirst()))
          {
            int i = localCursor.getInt(localCursor.getColumnIndex(MediaStore.MediaColumns._ID));
            localUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(i));
          }
          else if (localFile.exists())
          {
            ContentValues localContentValues = new ContentValues();
            localContentValues.put(MediaStore.Images.Media.DATA, str3);
            localUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
          }
          if (localCursor != null) {
            localCursor.close();
          }
          if (localUri != null)
          {
            Intent localIntent1 = new Intent(Intent.ACTION_ATTACH_DATA);
            localIntent1.setDataAndType(localUri, "image/*");
            localIntent1.putExtra("mimeType", "image/*");
            Intent localIntent2 = Intent.createChooser(localIntent1, getString(R.string.set_as_chooser_title));
            // NEW_TASK lets the chooser start as its own task.
            localIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try
            {
              startActivity(localIntent2);
            }
            catch (ActivityNotFoundException localActivityNotFoundException)
            {
              // If no app handles ATTACH_DATA, WallpaperFallback is tried first, then a direct
              // setStream of the asset.
              if (WallpaperFallback.isAvailable())
              {
                WallpaperFallback.show(this);
              }
              else
              {
                try
                {
                  if (str2 != "") {
                    try
                    {
                      this.wallpaperPending = true;
                      try (InputStream localInputStream2 = getResources().getAssets().open(str2))
                      {
                        WallpaperManager.getInstance(this).setStream(localInputStream2);
                      }
                    }
                    catch (IOException localIOException2)
                    {
                      this.wallpaperPending = false;
                      Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                  }
                }
                catch (NullPointerException localNullPointerException) {}
              }
            }
          }
        }
      }
    }
  }
  
  /**
   * Writing to the public Pictures folder needs WRITE_EXTERNAL_STORAGE. If it is already granted,
   * the wallpaper is set at once. Otherwise the result arrives in onRequestPermissionsResult under
   * code 2, after a rationale dialog if the user declined before.
   */
  private void checkPermissionAndSetWallpaper()
  {
    this.storagePermissionRequest = 2;
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
    {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
      {
        String str = getString(R.string.file_save_permission_request);
        DialogInterface.OnClickListener local1 = new DialogInterface.OnClickListener()
        {
          @Override
          public final void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
          {
            switch (paramAnonymousInt)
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
        new AlertDialog.Builder(this).setMessage(str).setPositiveButton(android.R.string.ok, local1).setNegativeButton(android.R.string.cancel, local1).create().show();
        return;
      }
      ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
      return;
    }
    setWallpaperAt(this.viewPager.getCurrentItem());
  }
}
