package gl.app.videotomp3.model;

import java.util.ArrayList;

/**
 * One MediaStore video folder: its name and its videos (VideoItem), shown as a headed section.
 * The folder's bucket id only picks out the folder; nothing reads it later, so it is not kept.
 */
public class VideoGroup {
    public String name;
    public ArrayList items;

    public VideoGroup(int bucketId, String name, ArrayList items) {
        this.name = name;
        this.items = items;
    }
}
