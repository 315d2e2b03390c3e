// Replacement for the shop's tab indicator: the same title strip as TabPageIndicator.
package viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

public class ShopPageIndicator extends TabPageIndicator {

    public ShopPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
