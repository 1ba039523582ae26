/*
 * Shows the image URLs passed in the launching Intent as a swipeable pager, starting at a chosen
 * index, and in edit mode lets the header's right text delete the current image. getIntentToMe
 * writes the extras that onCreate reads back. The inner adapter reads the activity's allImageUrls
 * directly, so removing from that list and calling notifyDataSetChanged is how a deletion reaches
 * the pager. Each deletion also posts a TwoStringEvent on the default EventBus with the removed
 * URL and the caller's tag, so the launching screen can drop the same image.
 */
package com.fenrevex.george.presenter.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenrevex.george.R;
import com.fenrevex.george.common.event.TwoStringEvent;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.util.commen.ImageViewItem;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ImageViewPagerActivity extends BaseHeaderActivity {
    private static final String KEY_URLS = "imageUrls";
    private static final String KEY_POSITION = "position";
    private static final String KEY_IS_VIEW_MODEL = "is_view_model";

    /**
     * Single backing list shared with the adapter: getCount and instantiateItem read it live, and
     * deletions mutate it in place.
     */
    private ArrayList<String> allImageUrls = new ArrayList<>();

    private ViewPager view_pager;
    private GridImageViewPagerAdapter adapter;


    /**
     * Opaque value supplied by the caller and echoed back unchanged in every deletion event, so a
     * listener can tell which gallery sent it.
     */
    private String tag;
    /**
     * Builds the launch Intent. Only the view-mode flag changes the header; pass false to get the
     * delete action.
     */
    public static Intent getIntentToMe(Context context, ArrayList<String> imageUrls,
                                       int position, boolean isViewMode, String tag) {
        Intent intent = new Intent(context, ImageViewPagerActivity.class);
        intent.putStringArrayListExtra(KEY_URLS, imageUrls);
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_IS_VIEW_MODEL, isViewMode);

        intent.putExtra("tag", tag);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_view_pager);

        Intent intent = getIntent();
        // The URL list extra is required: a missing extra yields null, and ArrayList.addAll(null)
        // throws NullPointerException.
        allImageUrls.addAll(intent.getStringArrayListExtra(KEY_URLS));
        int position = intent.getIntExtra(KEY_POSITION, 0);
        // Defaults to view-only when the flag is absent, so no delete button appears.
        boolean isViewMode = intent.getBooleanExtra(KEY_IS_VIEW_MODEL, true);
        tag = intent.getStringExtra("tag");
        if (isViewMode) {
            setHeaderView("图片浏览", true, false);
        } else {
            setHeaderView("图片浏览", true, true);
            setHeaderViewRightText("删除");
        }

        view_pager = (ViewPager) findViewById(R.id.view_pager);
        adapter = new GridImageViewPagerAdapter(this);
        view_pager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so nearby images are not
        // reloaded while swiping.
        view_pager.setOffscreenPageLimit(3);
        // ViewPager clamps an out-of-range index into the valid page range.
        view_pager.setCurrentItem(position);
    }

    @Override
    protected void onHeaderViewRightClick() {
        // Reads the current page index before anything is removed, so both the event and the
        // removal refer to the same image.
        int position = view_pager.getCurrentItem();

        // Posted before removal, while get(position) still returns the URL being deleted.
        EventBus.getDefault().post(new TwoStringEvent(allImageUrls.get(position),tag));

        // Deleting the only remaining image would leave an empty pager, so the activity closes
        // after removing it.
        if (position == 0 && allImageUrls.size()==1) {
            allImageUrls.remove(position);
            adapter.notifyDataSetChanged();
            finish();
        } else if (position < allImageUrls.size()) {
            allImageUrls.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    private class GridImageViewPagerAdapter extends PagerAdapter {

        public GridImageViewPagerAdapter(Context context) {
        }

        @Override
        public int getCount() {
            return allImageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged. With 3 URLs,
         * deleting index 1 rebuilds the pages, and the former index 2 shows at index 1 with no
         * stale page left behind.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Creates a fresh ImageViewItem for each page with no recycling, and returns the view
         * itself as the page key, which is why isViewFromObject compares by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageViewItem imageviewitem = new ImageViewItem(ImageViewPagerActivity.this);
            imageviewitem.setImageUrl(allImageUrls.get(position));
            container.addView(imageviewitem);
            return imageviewitem;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
