// Replacement for PhotoView's tap listener: a tap on the photo (position relative to it) or beside it.
package photoview;

import android.view.View;

public interface PhotoViewListener {

    void onPhotoTap(View view, float x, float y);

    void onBack();
}
