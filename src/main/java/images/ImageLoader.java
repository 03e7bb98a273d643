package images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import requests.LoadOptions;

/**
 * Shows the placeholder in an ImageView, then the image from the URL, fetched off the main thread.
 */
public class ImageLoader {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private String url;
    private LoadOptions options;

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader apply(LoadOptions options) {
        this.options = options;
        return this;
    }

    public void into(final ImageView imageView) {
        final String url = this.url;
        final Handler handler = new Handler(Looper.getMainLooper());
        if (options != null) {
            imageView.setImageResource(options.placeholder);
        }
        // A recycled list item may be bound to another app before this image arrives.
        imageView.setTag(url);
        executor.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                handler.post(() -> {
                    if (bitmap != null && url.equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            } catch (IOException e) {
                // The placeholder stays.
            }
        });
    }
}
