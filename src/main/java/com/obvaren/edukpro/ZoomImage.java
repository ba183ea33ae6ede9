/*
 * Shows one image full screen. onCreate reads the image index from the extras, takes that bitmap
 * from the Singleton bitmap list and puts it in the layout's TouchImageView with a maximum zoom of
 * five. Without extras the view stays empty.
 */
package com.obvaren.edukpro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;

/*
 * This Activity is used to show Image for maximum quality and panning and zooming
 */

public class ZoomImage extends Activity
{
	int RESULT_CLOSE_ALL = 1;
	int image;
	int flag =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zoomimage);
        
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) 
        {
        	 // getInt gives 0 when the key is missing, so the first bitmap is shown.
        	 image = extras.getInt("image");
        Bitmap bm = Singleton.getInstance().getMbitmap().get(image).bmap;
        TouchImageView tm = new TouchImageView(this);
        tm = (TouchImageView)findViewById(R.id.imageview1);
        tm.setImageBitmap(bm);
        tm.setMaxZoom(5f);
        }
    } // on create
    
	
	
   
}
