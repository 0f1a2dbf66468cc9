// Stand-in for ImagePicker (com.github.dhaval2404:imagepicker): start() opens the system's picker for an image.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {

    public static final int REQUEST_CODE = 2404;
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Builder with(Activity activity) {
            return new Builder(activity);
        }
    }

    public static final class Builder {
        private final Activity activity;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public void start() {
            // Skips the library's own camera-or-gallery screen and asks the system content picker.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
