/*
 * Writes solid-colour JPEGs into the app's files directory and runs ImageResizer on them, checking
 * dimensions by decoding only the image bounds. A 600×900 image resized to fit 300×300 becomes
 * 200×300. A 200×100 image keeps identical bytes, and a null path or nonexistent file neither
 * throws nor creates a file. NATIVE graphics mode runs real Android graphics code, so the JPEG
 * data and measured sizes are genuine.
 */
package homedeps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import utils.ImageResizer;

/** The photos sent and shown by the home screen: shrunk in place to fit the box, proportions kept; small ones untouched. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageResizerTest {

    private File jpeg(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Any opaque fill works; only size and bytes are checked.
        bitmap.eraseColor(0xFF3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }

    private int[] size(File file) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decoding fills only outWidth and outHeight and returns no
        // bitmap.
        options.inJustDecodeBounds = true;
        byte[] bytes = Files.readAllBytes(file.toPath());
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        return new int[] {options.outWidth, options.outHeight};
    }

    @Test
    public void shrinksToFitKeepingProportions() throws Exception {
        File tall = jpeg("tall.jpg", 600, 900);
        new ImageResizer(tall.getPath()).resize(300, 300);
        // The scale is min(300/600, 300/900), which is one third, so 600×900 becomes 200×300.
        assertArrayEquals(new int[] {200, 300}, size(tall));
    }

    @Test
    public void leavesSmallImagesAndMissingFilesAlone() throws Exception {
        File small = jpeg("small.jpg", 200, 100);
        byte[] before = Files.readAllBytes(small.toPath());
        // Both sides are already within 300, so the file must stay unchanged byte for byte.
        new ImageResizer(small.getPath()).resize(300, 300);
        assertArrayEquals(before, Files.readAllBytes(small.toPath()));

        // A null path must return without throwing.
        new ImageResizer(null).resize(300, 300);
        File missing = new File(small.getParentFile(), "missing.jpg");
        new ImageResizer(missing.getPath()).resize(300, 300);
        // Resizing a file that does not exist must not create it.
        assertEquals(false, missing.exists());
    }
}
