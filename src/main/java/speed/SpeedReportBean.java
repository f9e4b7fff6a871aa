package speed;

/**
 * The load speed of a reader image, in KB/s, filled in for a report.
 */
public class SpeedReportBean {

    public float speed;

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }
}
