package tr.gov.norverix.uekae.esya.api.common.tools;

/**
 * Times one run of a named piece of work, for the logs.
 */
public class Chronometer {
    private final String mName;
    private long mStart;

    public Chronometer(String aName) {
        mName = aName;
    }

    public void start() {
        mStart = System.nanoTime();
    }

    /** The name and the time since start, in milliseconds. */
    public String stopSingleRun() {
        // Integer division truncates: 1,999,999 ns shows as "1 ms". Nothing is reset, so later
        // calls still count from the same start.
        return mName + " " + (System.nanoTime() - mStart) / 1000000 + " ms";
    }
}
