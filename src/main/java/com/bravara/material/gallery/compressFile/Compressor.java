/*
 * Shrinks an image file so it fits within a maximum width and height without enlarging it, then
 * writes it in the chosen format and quality into a destination folder. A Builder sets the fields
 * on one instance, and build returns that same instance. getDefault gives 612 by 816, JPEG,
 * quality 80 and an images folder under the app cache. compressToFile does the whole job on the
 * calling thread: it reads the bounds, decodes with a power-of-two sample size, then scales
 * exactly to the target and saves. compressToFileAsObservable wraps that call so it runs when
 * subscribed.
 */
package com.bravara.material.gallery.compressFile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Scales an image file down to fit maxWidth x maxHeight (aspect kept) and
 * writes it in the chosen format and quality to the destination folder under the same base name.
 */
public class Compressor {

    private float maxWidth = 612;
    private float maxHeight = 816;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int quality = 80;
    private String destinationDirectoryPath;

    /**
     * The default destination is an images folder inside the app cache directory; compressToFile
     * creates it on first use if it is absent.
     */
    private Compressor(Context context) {
        destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + "images";
    }

    public static Compressor getDefault(Context context) {
        return new Builder(context).build();
    }

    /**
     * Returns the new file and leaves the input file as it is. Throws IOException when the image
     * cannot be decoded, the folder cannot be made or writing fails.
     */
    public File compressToFile(File file) throws IOException {
        String path = file.getAbsolutePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size into options.outWidth and outHeight without
        // allocating pixels; the sample-size loop below still relies on those values.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) throw new IOException("Cannot decode image " + path);
        // Taking the smaller of the two ratios keeps the aspect ratio, and the cap at 1 means
        // small images are never enlarged. Example: 2448 by 3264 against 612 by 816 gives
        // min(0.25, 0.25) = 0.25, so the target is 612 by 816.
        float ratio = Math.min(1f, Math.min(maxWidth / options.outWidth, maxHeight / options.outHeight));
        // Rounding is floored at 1 so an extreme aspect ratio never gives a zero-sized bitmap.
        int width = Math.max(1, Math.round(options.outWidth * ratio));
        int height = Math.max(1, Math.round(options.outHeight * ratio));
        options.inSampleSize = 1;
        // Doubles the sample size while a decode at twice that size would still meet the target in
        // both directions, so the decode is never smaller than needed. For 2448 by 3264 down to
        // 612 by 816 it goes 1, 2, 4 and stops, because 2448 / 8 = 306 is under 612.
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) throw new IOException("Cannot decode image " + path);

        Matrix matrix = new Matrix();
        // The sampled decode is only near the target, so this matrix scales it to exactly width by
        // height, with filtering.
        matrix.postScale((float) width / decoded.getWidth(), (float) height / decoded.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);

        File directory = new File(destinationDirectoryPath);
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists.
        if (!directory.isDirectory() && !directory.mkdirs()) throw new IOException("Cannot create " + directory);
        String name = file.getName();
        // The base name drops only the last extension, so photo.png becomes photo.jpg. A leading
        // dot (dot at 0) is kept as part of the name, and an existing file with the same name is
        // overwritten.
        int dot = name.lastIndexOf('.');
        File out = new File(directory, (dot > 0 ? name.substring(0, dot) : name) + "." + extension());
        // The stream is closed in finally so the file handle is released even if compress throws.
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(compressFormat, quality, stream);
        } finally {
            stream.close();
        }
        // createBitmap can hand back its source when nothing changes, so the scaled copy is
        // recycled only when it is a separate object; otherwise the same bitmap would be recycled
        // twice.
        if (bitmap != decoded) bitmap.recycle();
        decoded.recycle();
        return out;
    }

    /**
     * Nothing runs until subscription. The work then happens on the subscribing thread unless a
     * scheduler is applied, and an IOException reaches onError.
     */
    public Observable<File> compressToFileAsObservable(final File file) {
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return compressToFile(file);
            }
        });
    }

    /**
     * WEBP gives webp; every other format gives jpg.
     */
    private String extension() {
        return compressFormat == Bitmap.CompressFormat.WEBP ? "webp" : "jpg";
    }

    /**
     * Setters write straight into the compressor created in the constructor. build therefore
     * returns the same instance each time, and setter calls made after build still change it.
     */
    public static class Builder {
        private final Compressor compressor;

        public Builder(Context context) {
            compressor = new Compressor(context);
        }

        public Builder setMaxWidth(float maxWidth) {
            compressor.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            compressor.maxHeight = maxHeight;
            return this;
        }

        public Builder setQuality(int quality) {
            compressor.quality = quality;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            compressor.compressFormat = compressFormat;
            return this;
        }

        public Builder setDestinationDirectoryPath(String destinationDirectoryPath) {
            compressor.destinationDirectoryPath = destinationDirectoryPath;
            return this;
        }

        public Compressor build() {
            return compressor;
        }
    }
}
