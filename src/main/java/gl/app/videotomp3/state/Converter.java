package gl.app.videotomp3.state;

/**
 * The conversion VideoConvertActivity prepares: the input video, its duration, the chosen range
 * in milliseconds and the title. It is also kept across configuration changes.
 */
public class Converter {
    private String inputPath;
    private int duration;
    private long startTime;
    private long endTime;
    private String title;

    public String getInputPath() {
        return inputPath;
    }

    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
