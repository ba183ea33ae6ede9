package com.obvaren.edukpro.gcm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvaren.edukpro.DatabaseHandler;
import com.obvaren.edukpro.GallaryModel;
import com.obvaren.edukpro.R;
import com.obvaren.edukpro.Singleton;
import com.obvaren.edukpro.ZoomImage;

import java.util.ArrayList;

/**
 * Pages through the gallery images, opened at the "imagePosition" argument. Tapping an image
 * opens it in ZoomImage.
 */
public class ImagePagerFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fr_image_pager, container, false);
		ViewPager pager = (ViewPager) v.findViewById(R.id.pager);
		pager.setAdapter(new ImageAdapter(Singleton.getmGalleryImages()));
		pager.setCurrentItem(getArguments().getInt(Constants.IMAGE_POSITION, 0));
		return v;
	}

	private class ImageAdapter extends PagerAdapter {
		private final ArrayList<GallaryModel> images;
		private final String basePath;

		ImageAdapter(ArrayList<GallaryModel> images) {
			this.images = images;
			basePath = new DatabaseHandler().getBasePath(Singleton.getmPrefs().getString("schoolcode", ""));
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView image = (ImageView) LayoutInflater.from(container.getContext())
					.inflate(R.layout.item_pager_image, container, false);
			ImageLoader.getInstance().displayImage("http://" + basePath + "/uploads/gallery_image/"
					+ images.get(position).getImageName(), image);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(getActivity(), ZoomImage.class);
					i.putExtra("image", position);
					startActivity(i);
				}
			});
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
