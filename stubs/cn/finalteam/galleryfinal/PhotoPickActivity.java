// Stand-in for GalleryFinal's picker screen: asks the system for images (ACTION_GET_CONTENT,
// several allowed), copies each chosen one into the cache as a file, and hands the files to the
// callback of GalleryFinal.openGalleryMuti (at most its maxSize). Nothing is handed back on cancel.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoPickActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system content picker stands in for GalleryFinal's own photo grid screen, so the
        // configured ImageLoader and ThemeConfig are not used here.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, GalleryFinal.maxSize > 1);
        startActivityForResult(pick, PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GalleryFinal.OnHanlderResultCallback callback = GalleryFinal.callback;
        GalleryFinal.callback = null;
        if (resultCode == RESULT_OK && data != null && callback != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            List<PhotoInfo> photos = new ArrayList<>();
            try {
                // Picks beyond maxSize are dropped without notice, whereas GalleryFinal's grid
                // keeps the user from selecting more than maxSize.
                for (Uri uri : uris.subList(0, Math.min(uris.size(), GalleryFinal.maxSize))) {
                    PhotoInfo info = new PhotoInfo();
                    info.setPhotoPath(toFile(uri).getAbsolutePath());
                    photos.add(info);
                }
                callback.onHanlderSuccess(GalleryFinal.requestCode, photos);
            } catch (Exception e) {
                callback.onHanlderFailure(GalleryFinal.requestCode, "图片读取失败");
            }
        }
        finish();
    }

    private File toFile(Uri uri) throws Exception {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File file = File.createTempFile("pick", ".jpg", getCacheDir());
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
