/*
 * Sends a file's raw bytes as the request body with the given MIME type; the packet text is only
 * the file name. Until prepare reads the file, the body is empty and the description reports 0
 * bytes.
 */
package requests;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import transmission.TransmissionListener;
import transmission.TransmissionRequest;

/** Uploads a file (the profile photo) as the request body; prepare() reads it. */
public class ImageUploadRequest extends TransmissionRequest {
    private final String path;
    private final String mimeType;
    private byte[] content = new byte[0];

    public ImageUploadRequest(TransmissionListener listener, String path, String mimeType) {
        super(listener, System.currentTimeMillis());
        this.path = path;
        this.mimeType = mimeType;
    }

    @Override
    public void prepare() throws IOException {
        // Reads the whole file into memory; a missing or unreadable file throws IOException and
        // keeps the previous content.
        content = Files.readAllBytes(new File(path).toPath());
    }

    @Override
    public String getDescription() {
        return "ImageUploadRequest " + new File(path).getName() + " (" + content.length + " bytes)";
    }

    @Override
    public String getPacket() {
        return new File(path).getName();
    }

    @Override
    public String getContentType() {
        return mimeType;
    }

    @Override
    public byte[] getBody() {
        return content;
    }
}
