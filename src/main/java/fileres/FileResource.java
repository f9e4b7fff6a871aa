/*
 * Wraps a File as a Glide resource so that a file can pass through Glide's resource pipeline.
 */
package fileres;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.File;

public class FileResource extends SimpleResource<File> {

    public FileResource(File data) {
        super(data);
    }

}
