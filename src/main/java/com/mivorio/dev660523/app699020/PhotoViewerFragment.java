/*
 * Builds one pager page. newInstance stores the asset path, title, caption and caption visibility
 * in the fragment arguments, and onCreateView reads them back to fill the photo, the texts and the
 * caption panel. The photo comes from ImageCache, either at once or later through a
 * PhotoViewCallback. setCaptionVisible updates the arguments and, while a view exists, the panel,
 * so visibility survives view rebuilding and activity recreation.
 */
package com.mivorio.dev660523.app699020;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uk.co.senab.photoview.PhotoView;

/**
 * One page of the photo pager: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ARG_ASSET_PATH = "asset_path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTIONS_SHOWN = "captions_shown";

	private ImageCache imageCache;
	private SlidingPanel captionPanel;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsShown, ImageCache cache) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ARG_ASSET_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
		fragment.setArguments(args);
		// The cache is a plain field, not an argument, so a fragment the system recreates has
		// none; onCreateView then fetches the shared instance.
		fragment.imageCache = cache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_viewer, container, false);
		Bundle args = getArguments();
		String assetPath = args.getString(ARG_ASSET_PATH);
		// A page restored by the pager after recreation was not handed the cache.
		if (imageCache == null) {
			imageCache = ImageCache.getInstance(getActivity());
		}

		PhotoView photo = view.findViewById(R.id.photo);
		// The asset path as tag marks the photo as still waiting; it is cleared right away when
		// the cache already had the drawable.
		photo.setTag(assetPath);
		BitmapDrawable drawable = imageCache.getDrawable(assetPath, new PhotoViewCallback(photo, assetPath));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			photo.setTag(null);
		}
		// A long press opens the activity's context menu (set as wallpaper, share).
		registerForContextMenu(photo);
		// PhotoView takes every touch itself and hands a long press only to this listener.
		photo.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return v.showContextMenu();
			}
		});

		((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
		((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
		captionPanel = view.findViewById(R.id.caption_panel);
		// No animation when a page is first built, so it appears directly in its saved caption
		// state.
		captionPanel.setShown(args.getBoolean(ARG_CAPTIONS_SHOWN), false);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the panel with the view makes setCaptionVisible update only the arguments until
		// a new view is built.
		captionPanel = null;
	}

	/**
	 * Kept in the arguments, so a page whose view is built later, or restored, shows the same state.
	 */
	public void setCaptionVisible(boolean visible, boolean animate) {
		// newInstance sets the arguments and the system keeps them across recreation, so they are
		// present here.
		getArguments().putBoolean(ARG_CAPTIONS_SHOWN, visible);
		if (captionPanel != null) {
			captionPanel.setShown(visible, animate);
		}
	}
}
