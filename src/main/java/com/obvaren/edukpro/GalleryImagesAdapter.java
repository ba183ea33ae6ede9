/*
 * Shows a grid of gallery images loaded from the school's server with Universal Image Loader, and
 * lets users who are not teachers like an image. The constructor creates one empty BitmapObject
 * slot per image and publishes that list through Singleton. It also sets up the shared ImageLoader
 * with a disk cache in an image folder on external storage, naming each file after its URL.
 * getView builds each image URL from the school code kept in preferences and starts the load; a
 * successful load fills that position's slot. A like tap stores the position in likedPosition and
 * runs ImageLikeBackGround, whose success marks the item liked and refreshes the grid.
 */
package com.obvaren.edukpro;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

public class GalleryImagesAdapter extends BaseAdapter {
	private Context mcon;
	private LayoutInflater minflator;
	private Holder holder;
	private ArrayList<GallaryModel> imagesNameList;
	private final DatabaseHandler dbhandler;
	private final String basePath;
	private ArrayList<BitmapObject> bmap;
	private final ImageLoader imageLoader;
	private DisplayImageOptions options;
	private int likedPosition;

	public GalleryImagesAdapter(Context con, ArrayList<GallaryModel> imagesNameList) {

		this.mcon = con;
		basePath=Environment.getExternalStorageDirectory().getAbsolutePath();
		// The cache folder sits under the external storage root, the same folder onLoadingComplete
		// later hands to the media scanner.
		File cacheDir = StorageUtils.getOwnCacheDirectory(con, basePath+ "/EduKonnectImages/");
		minflator = (LayoutInflater) mcon.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imagesNameList = imagesNameList;

		// One slot per image keeps bmap.get(position) in the load listener in range, as long as
		// the image list does not grow after construction.
		bmap=new ArrayList<BitmapObject>();
		for (int i=0;i<imagesNameList.size();i++)
		{
			bmap.add(new BitmapObject());
		}
		Singleton.getInstance().setMbitmap(bmap);
		
		imageLoader=ImageLoader.getInstance();
	 // URLFileNameGenerator is given both to the builder and to the UnlimitedDiskCache, so cached
	 // files are named after the image name rather than a hash.
	 ImageLoaderConfiguration	config = new ImageLoaderConfiguration.Builder(con).diskCacheFileNameGenerator(new URLFileNameGenerator())
        	.diskCache(new UnlimitedDiskCache(cacheDir,null,new URLFileNameGenerator())).build();

	imageLoader.init(config);
	// The same placeholder covers loading, an empty URI and a failed load; cacheOnDisk writes each
	// fetched image into the folder set up above.
	options=new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.placeholder)
	.showImageForEmptyUri(R.drawable.placeholder)
	.showImageOnFail(R.drawable.placeholder)
	.cacheOnDisk(true)
	.build();

dbhandler=new DatabaseHandler();
	}

	@Override
	public int getCount() {
		return imagesNameList.size();
	}

	@Override
	public GallaryModel getItem(int position) {
		return imagesNameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; its view lookups are kept in a
		// Holder stored as the view's tag.
		if (view==null)
        {
           view=minflator.inflate(R.layout.image_gallary_grid_item,null);
            holder=new Holder();
			assert view != null;
			holder.galimg=(ImageView) view.findViewById(R.id.image);
			holder.countTextView = (TextView) view.findViewById(R.id.count_textView);
			holder.shareImageView=(ImageView) view.findViewById(R.id.share_imageView);
			holder.progressBar=(ProgressBar)view.findViewById(R.id.progress);
			holder.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#0099CC"), PorterDuff.Mode.MULTIPLY);
            view.setTag(holder);
        }
        else
        {
            holder=(Holder) view.getTag();
        }

		
		// The host comes from dbhandler.getBasePath for the saved school code; for an image named
		// p1.jpg the URL ends in /uploads/gallery_image/p1.jpg.
		String url="http://"+ dbhandler.getBasePath(Singleton.getInstance().getmPrefs().getString("schoolcode", ""))+"/uploads/gallery_image/"+imagesNameList.get(position).getImageName();
		// The holder field is reassigned on every getView call, so the listener captures this
		// local copy to hide this row's spinner, not a later row's.
		final Holder holder1=holder;
		holder.progressBar.setVisibility(View.VISIBLE);
		imageLoader.displayImage(url, holder.galimg,options, new SimpleImageLoadingListener(){
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				holder1.progressBar.setVisibility(View.GONE);
				// Because the cache names files after the image name, this path points at the
				// cached copy; scanning it makes the image visible to the device's media apps.
				File file = new File(Environment.getExternalStorageDirectory(), "/EduKonnectImages/"+getItem(position).getImageName());
				MediaScannerConnection.scanFile(mcon, new String[] { file.getAbsolutePath() }, null, null);
				bmap.get(position).imagename=getItem(position).getImageName();
				bmap.get(position).bmap=loadedImage;
				
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				holder1.progressBar.setVisibility(View.GONE);
			}
			
		});


		
		// Recycled rows may have the share icon hidden from an earlier item
		holder.shareImageView.setVisibility(View.VISIBLE);
		String mRole=Singleton.getInstance().getmPrefs().getString("selectedRole", "");
		// The role match ignores case, so "Teacher" or "TEACHER" also hide the like icon.
		if (mRole.toLowerCase().equals("teacher")){
			holder.shareImageView.setVisibility(View.GONE);
		}

		// An item already liked, including one just marked by ImageLikeBackGround, has its like
		// icon hidden.
		if (imagesNameList.get(position).isLiked().equals("1")){
          holder.shareImageView.setVisibility(View.GONE);
		}

		// Only the exact string "0" hides the count; any other value is shown as the server sent
		// it.
		if (imagesNameList.get(position).getCount().equals("0")){
			holder.countTextView.setVisibility(View.GONE);
		} else{
			holder.countTextView.setVisibility(View.VISIBLE);
			holder.countTextView.setText(imagesNameList.get(position).getCount());
		}

		
		// The click records the position and sends the like for this image.
		holder.shareImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				likedPosition =position;
				new ImageLikeBackGround().execute(getItem(position).getImageName());
			}
		});
		return view;
	}

	public class Holder
	{
		private ImageView galimg;
		private TextView countTextView;
		private ImageView shareImageView;
		private ProgressBar progressBar;
	}

	/**
	 * Sends a like for one image name while a progress dialog blocks the screen.
	 */
	public class ImageLikeBackGround extends AsyncTask<String, Void, String> {
		private NetworkCommunications net;
		private ProgressDialog pd;

		@Override
		protected void onPostExecute(String success) {
			super.onPostExecute(success);
			if (pd!=null)
				pd.dismiss();
			if ("Successfull".equals(success)) {
				getItem(likedPosition).setIsLiked("1");
				notifyDataSetChanged();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			net = new NetworkCommunications();
			pd = new ProgressDialog(mcon);
			pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pd.setMessage("Loading Please Wait...");
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {
			JSONObject reply = net.imageLike(params[0]);
			// A null reply yields a null status, which fails the success check in onPostExecute
			// without throwing, since the literal is compared first.
			return reply == null ? null : reply.optString("status");
		}
	}

	
	// Names each cached image file after the last path segment of its URL.
	public class URLFileNameGenerator implements FileNameGenerator{
	    @Override
	    public String generate(String url) {
	    	String imageName=String.valueOf((url.substring(url.lastIndexOf("/")+1, url.length())));
	    	Log.d("NAME OF IMAGE",imageName);
	        return imageName;
	    }
	}

}
