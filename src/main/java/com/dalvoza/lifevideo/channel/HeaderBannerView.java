/*
 * List header that inflates the slide-show layout into itself and stores the SlideShowView it
 * finds in the owning ChannelPage's bannerView, so the page can fill and scroll the banner.
 */
package com.dalvoza.lifevideo.channel;

import android.content.Context;
import android.widget.RelativeLayout;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.view.SlideShowView;

class HeaderBannerView extends RelativeLayout {

		public HeaderBannerView(ChannelPage channelPage, Context context) {
			super(context);
			
			this.channel=channelPage;
			this.context = context;
			inflate(context, R.layout.include_slideview, this);
			channel.bannerView = (SlideShowView) findViewById(R.id.slideshowView);
				
			}
		private final ChannelPage channel;
		private Context context;

	}
