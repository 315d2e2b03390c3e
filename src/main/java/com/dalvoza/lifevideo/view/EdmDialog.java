/*
 * Shows the first entry of an Edm's list as an image in a dialog that only the close icon or an
 * image tap can close. Tapping the image dismisses the dialog and then routes by the entry's type.
 * Types 0, 3, 4 and 5 start an activity with the entry's related value as an extra. Types 1 and 2
 * switch pages on MainActivity, and any other type only closes the dialog.
 */
package com.dalvoza.lifevideo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.BannerActivity;
import com.dalvoza.lifevideo.activity.MainActivity;
import com.dalvoza.lifevideo.activity.ProductDetailActivity;
import com.dalvoza.lifevideo.activity.VideoActivityDetailActivity;
import com.dalvoza.lifevideo.activity.VideoDetailActivity;
import com.dalvoza.lifevideo.bean.Edm;
import com.nostra13.universalimageloader.core.ImageLoader;

/** 
* @ClassName: EdmDialog 
* @Description: 显示Edm图片的对话窗
*  
*/
public class EdmDialog extends Dialog {


	private Context context;

	public View root;
	
	/**
	 * edm.getEdm() must hold at least one entry, since both the image and the click routing read
	 * index 0.
	 */
	public EdmDialog(final Context context,final Edm edm ) {
		super(context, R.style.loading_charge_dialog);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		root = inflater.inflate(R.layout.layout_edm, null);
		setContentView(root);

        ImageView edmImage = (ImageView) root.findViewById(R.id.iv_edm);
        root.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();

            }

        });
        
		
		ImageLoader.getInstance().displayImage(edm.getEdm().get(0).getImg(), edmImage);


		edmImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                Intent i;
                // Types 1 and 2 cast context to MainActivity, so for those entries the dialog must
                // be created from that activity. Their returns skip the startActivity below. The
                // final else also returns, so the intent is always assigned when startActivity is
                // reached.
                if (edm.getEdm().get(0).getType() == 0) {
                    i = new Intent(context,BannerActivity.class);  
                    i.putExtra("url", edm.getEdm().get(0).getRelated());
                    i.putExtra("title", edm.getEdm().get(0).getEdmtitle());

                } else if (edm.getEdm().get(0).getType() == 1) {

                    ((MainActivity)context).selectPageWithRelated(1, edm.getEdm().get(0).getRelated());
                    return;
                } else if (edm.getEdm().get(0).getType() == 2) {
                    ((MainActivity)context).selectPage(2);
                    return;
                } else if (edm.getEdm().get(0).getType() == 3) {
                    i = new Intent(context, VideoDetailActivity.class);
                    i.putExtra("videoid", edm.getEdm().get(0).getRelated());
                }  else if (edm.getEdm().get(0).getType() == 4) {
                    i = new Intent(context, ProductDetailActivity.class);
                    i.putExtra("pid", edm.getEdm().get(0).getRelated());
                } else if (edm.getEdm().get(0).getType() == 5) {
                    // Type 5 passes the related value as actionid and also the entry's own
                    // videoid.
                    i = new Intent(context,VideoActivityDetailActivity.class);  
                    i.putExtra("actionid", edm.getEdm().get(0).getRelated());
                    i.putExtra("videoid",edm.getEdm().get(0).getVideoid());
                } else {
                	return;
                }
                context.startActivity(i);
            }
        });
		
		
		// The back key and outside taps are ignored, so the close icon and the image tap are the
		// only exits.
		setCanceledOnTouchOutside(false);
		setCancelable(false);



	}

}
