/*
 * The same adapter with each item inflated from item_page, set in the constructor so it holds
 * before any view holder exists.
 */
package unnamed;

import android.content.Context;

import com.britemex.photocam.R;

/** One image a page, for ViewPager2. */
public class ImagePagerAdapter extends ImageListAdapter {

    public ImagePagerAdapter(Context context) {
        super(context);
        itemLayoutResId = R.layout.item_page;
    }
}
