package com.fenrevex.george.util.commen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.presenter.order.ImageViewPagerActivity;
import com.fenrevex.george.util.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * Grid of image tiles. Entries are remote URLs or local files written as "file://" + path.
 * <p>
 * View mode only shows the images. Edit mode adds a "+" tile while fewer than maxSize images are
 * held; it opens the gallery for the missing number. Tapping an image opens ImageViewPagerActivity
 * with this view's String tag; a deletion there comes back as TwoStringEvent(uri, tag), which the
 * screen routes to removeImage(uri).
 */
public class ImageGridView extends MyGridView {
    /**
     * Request code passed to GalleryFinal and echoed back to the callbacks, which do not check it.
     */
    private static final int REQUEST_CODE_GALLERY = 1001;
    /**
     * Longest side in pixels that compressImage aims for; power-of-two sampling can land well
     * below it, e.g. a 3000 px side becomes 750 px.
     */
    private static final int MAX_COMPRESSED_SIDE = 1280;

    private final ArrayList<String> images = new ArrayList<>();
    private final ImageAdapter adapter = new ImageAdapter();
    /**
     * Starts in view mode, so no "+" tile appears until setViewMode(false) is called.
     */
    private boolean viewMode = true;
    private boolean showNumber;
    /**
     * Limits only gallery adds; setImages does not enforce it, and lowering it below the current
     * count keeps every entry while hiding the "+" tile.
     */
    private int maxSize = 9;
    private boolean compress;
    private boolean checkImageFormat;

    public ImageGridView(Context context) {
        this(context, null);
    }

    public ImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp converted to pixels and truncated: at density 2.75 this is 22 px.
        int spacing = (int) (8 * getResources().getDisplayMetrics().density);
        setNumColumns(4);
        setHorizontalSpacing(spacing);
        setVerticalSpacing(spacing);
        setStretchMode(STRETCH_COLUMN_WIDTH);
        // A transparent selector, so a pressed tile gets no highlight.
        setSelector(android.R.color.transparent);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any position past the last image is the "+" tile, which exists only when
                // canAdd() held at the last refresh.
                if (position < images.size()) {
                    // The tag lets the pager label its deletion event so the screen can route it
                    // back to this grid; a null tag is passed as null.
                    Object tag = getTag();
                    getContext().startActivity(ImageViewPagerActivity.getIntentToMe(getContext(), getAllImageUri(),
                            position, viewMode, tag == null ? null : tag.toString()));
                } else {
                    openGallery();
                }
            }
        });
    }

    public void setViewMode(boolean viewMode) {
        this.viewMode = viewMode;
        adapter.notifyDataSetChanged();
    }

    public void setShowNumber(boolean showNumber) {
        this.showNumber = showNumber;
        adapter.notifyDataSetChanged();
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        adapter.notifyDataSetChanged();
    }

    /**
     * Picked images are scaled down and saved as JPEG in the cache before they are added.
     */
    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    /**
     * Only jpg, jpeg and png files are taken from the gallery.
     */
    public void setCheckImageFormat(boolean checkImageFormat) {
        this.checkImageFormat = checkImageFormat;
    }

    /**
     * Replaces the whole list with the given entries; null clears it.
     */
    public void setImages(ArrayList<String> images) {
        this.images.clear();
        if (images != null) {
            this.images.addAll(images);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A copy of the entries, in order.
     */
    public ArrayList<String> getAllImageUri() {
        return new ArrayList<>(images);
    }

    /**
     * Removes only the first equal entry and refreshes only when something was removed; an unknown
     * uri is ignored.
     */
    public void removeImage(String uri) {
        if (images.remove(uri)) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * getCount uses this to decide whether the extra tile exists, and that in turn decides which
     * positions reach openGallery.
     */
    private boolean canAdd() {
        return !viewMode && images.size() < maxSize;
    }

    private void openGallery() {
        // Asks for exactly the free slots, e.g. maxSize 9 with 6 images allows 3.
        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, maxSize - images.size(), new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                ArrayList<String> paths = new ArrayList<>();
                // A null result list adds nothing, but the adapter is still refreshed.
                if (resultList != null) {
                    for (PhotoInfo photoInfo : resultList) {
                        paths.add(photoInfo.getPhotoPath());
                    }
                }
                addLocalImages(paths);
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                // Gallery errors are only shown as a toast; the list is unchanged.
                ToastUtil.show(errorMsg);
            }
        });
    }

    /**
     * Adds picked files (plain paths) up to maxSize, after the format check and compression.
     */
    void addLocalImages(List<String> paths) {
        for (String path : paths) {
            // Checked for each path, so a pick larger than the free slots stops at maxSize and the
            // rest are dropped.
            if (images.size() >= maxSize) {
                break;
            }
            // A rejected file shows one toast and does not use up a slot.
            if (checkImageFormat && !isSupportedFormat(path)) {
                ToastUtil.show("仅支持jpg、png格式的图片");
                continue;
            }
            if (compress) {
                path = compressImage(path);
            }
            images.add("file://" + path);
        }
        adapter.notifyDataSetChanged();
    }

    private static boolean isSupportedFormat(String path) {
        // Locale.ROOT keeps the lower-casing independent of the device language.
        String lower = path.toLowerCase(Locale.ROOT);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
    }

    /**
     * Returns the path of a scaled JPEG copy in the cache, or the original path when it cannot be
     * decoded or written.
     */
    private String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; on failure
        // both are -1, so the loop stops at 1 and the full decode returns null.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the longest side fits: for 4000x3000 the side is 4000, then
        // 2000, then 1000, so the sample is 4.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_COMPRESSED_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File dir = new File(getContext().getCacheDir(), "compress");
        dir.mkdirs();
        // The timestamp prefix keeps repeated picks of one file apart, and the original name keeps
        // its own extension before the added .jpg.
        File out = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // JPEG at quality 80, whatever the source format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        } finally {
            // Runs on both the success and the failure path, after the stream has been closed.
            bitmap.recycle();
        }
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra slot for the "+" tile when canAdd() holds.
            return images.size() + (canAdd() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position < images.size() ? images.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so every visibility below is set again on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_image_grid, parent, false);
            }
            ImageView iv_image = convertView.findViewById(R.id.iv_image);
            TextView tv_number = convertView.findViewById(R.id.tv_number);
            View tv_add = convertView.findViewById(R.id.tv_add);
            boolean isAdd = position >= images.size();
            iv_image.setVisibility(isAdd ? GONE : VISIBLE);
            tv_add.setVisibility(isAdd ? VISIBLE : GONE);
            // The index label is 1-based and appears only on image tiles.
            tv_number.setVisibility(!isAdd && showNumber ? VISIBLE : GONE);
            if (!isAdd) {
                tv_number.setText(String.valueOf(position + 1));
                ImageLoader.loadUrlRounded(getContext(), iv_image, images.get(position));
            }
            return convertView;
        }
    }

    /**
     * A tile as high as it is wide.
     */
    public static class SquareLayout extends FrameLayout {
        public SquareLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Using the width spec for both dimensions makes each tile's height follow its column
            // width.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
