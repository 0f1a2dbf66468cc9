package com.evnerel;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.ImageDecoder;
import android.os.Build;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.appizona.yehiahd.fastsave.FastSave;
import com.evnerel.utils.AppConstants;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubserver.StubServer;

/** Starts the stub server once, and gives each test fresh server state and an empty FastSave. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.FileImageDecoder.class)
public abstract class AppTest {
    /** Lets ImageView.setImageURI show a picked file: legacy graphics has no file-descriptor decoder from SDK 30 on. */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false, minSdk = Build.VERSION_CODES.P)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation(minSdk = Build.VERSION_CODES.R)
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) throws IOException {
            byte[] b = new FileInputStream(fd).readAllBytes();
            return ImageDecoder_nCreateByteArray(b, 0, b.length, src);
        }
    }

    static StubServer server;
    private static int port;
    private static Path storage;

    /** Starts the stub server, on the port the app already has after the first start. */
    static void startServer() throws IOException {
        server = StubServer.start(port);
        port = server.port();
        System.setProperty("evnerel.server", "http://127.0.0.1:" + port + "/");
    }

    /** Calls fail from here on, as with the server down; the next test starts it again. */
    static void stopServer() {
        server.stop();
        server = null;
    }

    @Before
    public void setUpServer() throws Exception {
        if (server == null) startServer();
        server.reset();
        Robolectric.setupContentProvider(PicassoProvider.class);
        FastSave.getInstance().clearSession();
        // As on a device, Pictures lies under the external storage root (FileProvider's
        // external-path); one root for the run, since FileProvider keeps the first root it builds.
        // Emptied before each test.
        if (storage == null) storage = Files.createTempDirectory("storage");
        try (Stream<Path> saved = Files.walk(storage)) {
            saved.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(storage)).forEach(p -> p.toFile().delete());
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
    }

    /** Keeps the demo user's fields as LoginActivity does after a sign-in. */
    static void signIn() {
        FastSave f = FastSave.getInstance();
        f.saveString(AppConstants.USER_ID, "1");
        f.saveString(AppConstants.USER_NAME, "Demo User");
        f.saveString(AppConstants.USER_MNo, "9999999999");
        f.saveString(AppConstants.access_token, "token-1");
    }

    /** Opens the home screen once its first tab has loaded (the slider answers last). */
    static DrawerMain1Activity openHome() {
        DrawerMain1Activity home = Robolectric.buildActivity(DrawerMain1Activity.class).setup().get();
        ViewPager slider = home.findViewById(R.id.viewPager);
        waitFor(() -> slider.getAdapter() != null);
        return home;
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        if (!condition.getAsBoolean()) throw new AssertionError("condition not met in time");
    }
}
